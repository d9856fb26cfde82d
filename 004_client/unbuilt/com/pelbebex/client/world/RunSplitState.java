/*
 * Persists, per world, where the player stood at each match split, every death point and a
 * beginner spawn, stored under the name "run_splits". fromServer obtains the instance from the
 * storage of the world returned by method_30002, and every mutator calls method_80 after changing
 * data. method_77 reads the same keys that method_75 writes: one compound per split under its
 * lower-cased enum name, a "death_points" list and an optional "beginner_spawn" compound. addSplit
 * raises updateBeginnerSpawn and setBeginnerSpawn clears it, so callers can poll
 * shouldUpdateBeginnerSpawn between the two.
 */
package com.pelbebex.client.world;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.info.match.MatchSplit;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1657;
import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3545;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public class RunSplitState extends class_18 {

    /**
     * Immutable snapshot of a player's dimension, position, pitch and yaw, used both for split
     * positions and for death points.
     */
    public static class PlayerPosition {

        private final WorldTypes world;
        private final class_243 pos;
        private final float pitch;
        private final float yaw;

        private PlayerPosition(class_1657 player) {
            this.world = WorldTypes.fromDimension(player.field_6002.method_8597());
            this.pos = player.method_19538();
            this.pitch = player.field_5965;
            this.yaw = player.method_5791();
        }

        private PlayerPosition(class_2487 tag) {
            // Indexes WorldTypes.values() by the saved ordinal, so saved data depends on the enum
            // order; an out-of-range ordinal throws ArrayIndexOutOfBoundsException.
            this.world = WorldTypes.values()[tag.method_10550("dimension")];
            this.pos = new class_243(tag.method_10574("x"), tag.method_10574("y"), tag.method_10574("z"));
            this.pitch = tag.method_10583("pitch");
            this.yaw = tag.method_10583("yaw");
        }

        /**
         * The keys here must match those read by the tag constructor.
         */
        class_2487 toTag() {
            class_2487 tag = new class_2487();
            tag.method_10569("dimension", this.world.ordinal());
            tag.method_10549("x", this.pos.method_10216());
            tag.method_10549("y", this.pos.method_10214());
            tag.method_10549("z", this.pos.method_10215());
            tag.method_10548("pitch", this.pitch);
            tag.method_10548("yaw", this.yaw);
            return tag;
        }

        public WorldTypes getWorld() {
            return world;
        }

        public class_243 getPos() {
            return pos;
        }

        public float getPitch() {
            return pitch;
        }

        public float getYaw() {
            return yaw;
        }
    }

    public static RunSplitState fromServer(MinecraftServer server) {
        class_3218 serverWorld = server.method_30002();
        // RunSplitState::new is the factory, and "run_splits" matches the name passed to the
        // superclass constructor.
        return serverWorld.method_17983().method_17924(RunSplitState::new, "run_splits");
    }

    /**
     * ConcurrentHashMap accepts no null keys or values; CopyOnWriteArrayList lets method_75
     * iterate over a snapshot while deaths are added.
     */
    private final Map<MatchSplit, PlayerPosition> splitPairMap = new ConcurrentHashMap<>();
    private final List<PlayerPosition> deathPointList = new CopyOnWriteArrayList<>();

    // For beginner run
    private class_3545<class_5321<class_1937>, class_2338> beginnerSpawn = null;
    /**
     * Not written by method_75, so it is false again after a reload.
     */
    private boolean updateBeginnerSpawn = false;

    public RunSplitState() {
        super("run_splits");
    }

    public Map<MatchSplit, PlayerPosition> getSplitPosMap() {
        return splitPairMap;
    }

    /**
     * First position wins: adding the same split twice keeps the first position and raises the
     * flag only on the first call, though method_80 runs both times.
     */
    public void addSplit(MatchSplit split, class_1657 player) {
        // For new beginner spawn
        if (split != MatchSplit.STARTED && split != MatchSplit.ENTER_END && !getSplitPosMap().containsKey(split)) {
            this.updateBeginnerSpawn = true;
        }

        getSplitPosMap().putIfAbsent(split, new PlayerPosition(player));
        this.method_80();
    }

    public List<PlayerPosition> getDeathPointList() {
        return deathPointList;
    }

    public void addDeathPoint(class_1657 player) {
        // Deaths are appended in order, with no duplicate check.
        getDeathPointList().add(new PlayerPosition(player));
        this.method_80();
    }

    public class_3545<class_5321<class_1937>, class_2338> getBeginnerSpawn() {
        return beginnerSpawn;
    }

    /**
     * The flag is cleared only once the new spawn is stored.
     */
    public void setBeginnerSpawn(class_5321<class_1937> dimensionKey, class_2338 blockPos) {
        this.beginnerSpawn = new class_3545<>(dimensionKey, blockPos);
        this.method_80();
        this.updateBeginnerSpawn = false;
    }

    public boolean shouldUpdateBeginnerSpawn() {
        return this.updateBeginnerSpawn;
    }

    /**
     * Entries present in the tag overwrite split entries, while death points are appended to the
     * current list rather than replacing it.
     */
    public void method_77(class_2487 tag) {
        for (MatchSplit split : MatchSplit.values()) {
            if (tag.method_10545(split.name().toLowerCase(Locale.ROOT))) {
                class_2487 splitTag = tag.method_10562(split.name().toLowerCase(Locale.ROOT));
                getSplitPosMap().put(split, new PlayerPosition(splitTag));
            }
        }

        for (class_2520 deathTag : tag.method_10554("death_points", new class_2487().method_10711())) {
            class_2487 splitTag = (class_2487) deathTag;
            getDeathPointList().add(new PlayerPosition(splitTag));
        }

        // The spawn is read only when "beginner_spawn" is present with type id 10.
        if (tag.method_10573("beginner_spawn", 10)) {
            class_2487 beginnerTag = tag.method_10562("beginner_spawn");
            // The saved world string goes through class_2960.method_12829 and becomes a key of
            // registry field_25298.
            this.beginnerSpawn = new class_3545<>(class_5321.method_29179(class_2378.field_25298, class_2960.method_12829(beginnerTag.method_10558("world"))),
                    new class_2338(beginnerTag.method_10550("x"), beginnerTag.method_10550("y"), beginnerTag.method_10550("z")));
        }
    }

    public class_2487 method_75(class_2487 tag) {
        for (Map.Entry<MatchSplit, PlayerPosition> entry : getSplitPosMap().entrySet()) {
            // Locale.ROOT keeps the key independent of the default locale, so method_77 finds it
            // again.
            tag.method_10566(entry.getKey().name().toLowerCase(Locale.ROOT), entry.getValue().toTag());
        }

        class_2499 listTag = new class_2499();
        for (PlayerPosition deathPoint : getDeathPointList()) {
            listTag.add(deathPoint.toTag());
        }
        // The list is written even when empty; the spawn below is omitted while null.
        tag.method_10566("death_points", listTag);

        if (this.beginnerSpawn != null) {
            class_2487 beginnerTag = new class_2487();
            beginnerTag.method_10582("world", this.beginnerSpawn.method_15442().method_29177().toString());
            beginnerTag.method_10569("x", this.beginnerSpawn.method_15441().method_10263());
            beginnerTag.method_10569("y", this.beginnerSpawn.method_15441().method_10264());
            beginnerTag.method_10569("z", this.beginnerSpawn.method_15441().method_10260());
            tag.method_10566("beginner_spawn", beginnerTag);
        }

        return tag;
    }
}

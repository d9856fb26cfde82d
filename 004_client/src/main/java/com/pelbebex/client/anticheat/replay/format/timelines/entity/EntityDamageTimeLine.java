/*
 * Records that an entity took damage and replays it as a brief visual effect. The builder takes
 * the damaged entity's replay id, maps the attacker to NO_ENTITY, PLAYER or its own id, and copies
 * the sound and knockback from static state that setAttack and clearAttack set around an attack.
 * toBytes appends these ten bytes after the world prefix, and the factory reads them back in the
 * same order. On playback, runTimeLine turns the id into a UUID through EntityTimeLine and sets
 * field_6235 to 10 on the tracked target.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.entity;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldUUIDIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.WorldTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;

import java.nio.ByteBuffer;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.server.MinecraftServer;

/**
 * An entity took damage. Layout: world byte, entity id int, attacker id int (NO_ENTITY, PLAYER or a
 * replay id), attack sound byte (NO_SOUND or an AttackSound ordinal), knockback byte.
 */
public class EntityDamageTimeLine extends WorldTimeLine<WorldUUIDIdentifier> {

    /**
     * These are sentinels for attackerId. NO_ENTITY is also the builder's default when setAttacker
     * is never called.
     */
    private static final int NO_ENTITY = -1;
    private static final int PLAYER = -2;
    /**
     * getAttackSound treats any negative byte as no sound, so this value decodes to null.
     */
    private static final byte NO_SOUND = -1;

    /**
     * Attack of the player that is running right now, set around the damage call of an attack.
     */
    private static AttackSound currentSound = null;
    /**
     * This is shared static state that build reads. setAttack must run before the damage entry is
     * built and clearAttack after it; otherwise a damage entry built later would keep the earlier
     * sound and knockback.
     */
    private static boolean currentKnockback = false;

    /**
     * Entries store the ordinal as a byte, so reordering or inserting constants changes what
     * stored bytes mean.
     */
    public enum AttackSound {
        WEAK, STRONG, CRITICAL, SWEEP
    }

    private final int entityId;
    private final int attackerId;
    private final byte sound;
    private final boolean knockback;

    protected EntityDamageTimeLine(WorldTypes world, int entityId, int attackerId, byte sound, boolean knockback) {
        super(TimeLineType.ENTITY_DAMAGE, world);
        this.entityId = entityId;
        this.attackerId = attackerId;
        this.sound = sound;
        this.knockback = knockback;
    }

    public static void setAttack(AttackSound sound, boolean knockback) {
        currentSound = sound;
        currentKnockback = knockback;
    }

    public static void clearAttack() {
        currentSound = null;
        currentKnockback = false;
    }

    /**
     * The parameter is a boxed Integer so that a null attacker id returns false instead of failing
     * on unboxing.
     */
    public static boolean isPlayerAttacker(Integer attackerId) {
        return attackerId != null && attackerId == PLAYER;
    }

    public int getEntityId() {
        return entityId;
    }

    public int getAttackerId() {
        return attackerId;
    }

    /**
     * Null when the damage did not come from an attack of the player.
     */
    public AttackSound getAttackSound() {
        // The byte indexes the enum directly. For example, 2 gives CRITICAL and -1 gives null.
        return sound < 0 ? null : AttackSound.values()[sound];
    }

    public boolean isKnockback() {
        return knockback;
    }

    @Override
    public WorldUUIDIdentifier getIdentifier() {
        // The key is the damaged entity, not the attacker, so the entry groups with that entity's
        // other entries.
        return new WorldUUIDIdentifier(getWorld(), EntityTimeLine.getEntityUUIDById(entityId));
    }

    /**
     * Starts the red hurt flash of the damaged entity.
     */
    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // A silenced run leaves the entity untouched.
        if (silence) return;
        ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(EntityTimeLine.getEntityUUIDById(entityId));
        // Entities that are untracked, hidden, or whose target is not a class_1309 get no effect.
        if (entityTracker == null || !entityTracker.isVisible() || !(entityTracker.getTarget() instanceof class_1309)) return;
        ((class_1309) entityTracker.getTarget()).field_6235 = 10;
    }

    @Override
    public ByteBuffer toBytes() {
        // rewind puts the position back to 0 after the parent's writes, so remaining() counts the
        // parent's bytes and put copies all of them.
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        // The 10 extra bytes are two ints (8) plus the sound byte and the knockback byte.
        return ByteBuffer.allocate(superBuffer.remaining() + 10)
                .put(superBuffer)
                .putInt(entityId)
                .putInt(attackerId)
                .put(sound)
                .put((byte) (knockback ? 1 : 0));
    }

    public static class EntityDamageTimeLineFactory implements TimeLineFactorySingleton<WorldUUIDIdentifier> {
        public static final EntityDamageTimeLineFactory INSTANCE = new EntityDamageTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            return new TimeLineType[0];
        }

        @Override
        public EntityDamageTimeLineBuilder getBuilder() {
            return new EntityDamageTimeLineBuilder();
        }

        @Override
        public EntityDamageTimeLine getFromBytes(ByteBuffer buffer) {
            // Java evaluates arguments from left to right, which makes the reads follow the write
            // order: world, entity, attacker, sound, knockback.
            return new EntityDamageTimeLine(WorldTypes.values()[buffer.get()], buffer.getInt(), buffer.getInt(), buffer.get(), buffer.get() != 0);
        }
    }

    public static class EntityDamageTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        private int entityId;
        /**
         * If setAttacker is never called, the entry records no attacker.
         */
        private int attackerId = NO_ENTITY;

        public EntityDamageTimeLineBuilder setWorld(WorldTypes world) {
            this.world = world;
            return this;
        }

        public EntityDamageTimeLineBuilder setEntity(class_1297 entity) {
            this.entityId = entity.method_5628();
            return this;
        }

        /**
         * Any player is stored as PLAYER, as the recorded player is the only one in the world.
         */
        public EntityDamageTimeLineBuilder setAttacker(class_1297 attacker) {
            // For example, a null attacker is stored as -1 and any class_1657 as -2; any other
            // entity keeps the value returned by method_5628.
            this.attackerId = attacker == null ? NO_ENTITY : attacker instanceof class_1657 ? PLAYER : attacker.method_5628();
            return this;
        }

        /**
         * The attack sound and knockback are taken from the attack running while the entry is built.
         */
        @Override
        public EntityDamageTimeLine build() {
            // A null current sound becomes NO_SOUND; otherwise the ordinal is narrowed to a byte,
            // which fits because there are four constants.
            return new EntityDamageTimeLine(world, entityId, attackerId,
                    currentSound == null ? NO_SOUND : (byte) currentSound.ordinal(), currentKnockback);
        }
    }
}

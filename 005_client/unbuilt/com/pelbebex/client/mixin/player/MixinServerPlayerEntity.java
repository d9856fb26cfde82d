/*
 * Extends the class_3222 player to run an online match. When a player is constructed it applies
 * the match flag loadouts. Each tick it runs the match's setup commands once per world, reports
 * inventory changes, detects the blind split, tracks the last overworld position and records a
 * beginner spawn spot. Dimension changes store the departure position in the static lastPortalPos,
 * and the tick's blind check needs that field to be non-null. Deaths go to the socket timeline and
 * to RunSplitState. Three spawn point getters can be redirected to the recorded beginner spawn
 * when the RESPAWN_AT_MAJOR_SPLIT gamerule is on.
 */
package com.pelbebex.client.mixin.player;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.InventoryParser;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.world.BlindState;
import com.pelbebex.client.world.CommandSetupState;
import com.pelbebex.client.world.RunSplitState;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3442;
import net.minecraft.class_3468;
import net.minecraft.class_3545;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.include.com.google.common.collect.Lists;

@Mixin(class_3222.class)
public abstract class MixinServerPlayerEntity extends class_1657 {

    @Shadow @Final public class_3225 field_13974;

    @Shadow @Final private class_3442 field_13966;

    @Shadow @Final public MinecraftServer field_13995;

    @Shadow private class_5321<class_1937> field_23191;

    @Shadow @Nullable private class_2338 field_23192;

    /**
     * Exists only so the class compiles against the superclass constructor; Mixin never runs a
     * mixin class's own constructor.
     */
    public MixinServerPlayerEntity(class_1937 world, class_2338 blockPos, GameProfile gameProfile) {
        super(world, blockPos, gameProfile);
    }

    @Shadow public abstract void method_5859(double destX, double destY, double destZ);

    @Shadow public abstract void method_9203(class_2561 message, UUID senderUuid);

    @Shadow protected abstract void method_5623(double d, boolean onGround, class_2680 blockState, class_2338 blockPos);

    @Shadow public abstract class_3218 method_14220();

    @Shadow @Nullable public abstract class_2338 method_26280();

    /**
     * Static, so it is shared by every player instance and outlives a single world. In the shown
     * code it is assigned only in onChangeDimension and is never cleared.
     */
    private static @Unique class_2338 lastPortalPos = null;
    /**
     * Countdown in ticks that throttles inventory reports. After each emit it is set to 100, so at
     * most one report is sent per 100 ticks.
     */
    private @Unique int inventoryUpdateTick = 0;
    /**
     * Holds the last inventory string that was emitted. A new emit happens only when a fresh parse
     * differs from this value.
     */
    private @Unique String lastInventoryParse = "";

    @Inject(method = "<init>", at = @At("TAIL"))
    public void onInit(MinecraftServer server, class_3218 world, GameProfile profile, class_3225 interactionManager, CallbackInfo ci) {
        // Runs at the constructor's TAIL, so the inventory and attributes already exist when they
        // are overwritten. Nothing happens without a match whose status is playing.
        PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
            if (!onlineMatch.getStatus().isPlaying())
                return;

            if (onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.ICARUS)) {
                class_1799 elytra = new class_1799(class_1802.field_8833);
                elytra.method_7948().method_10556("Unbreakable", true);
                // Slot 2 of field_7548 receives an item tagged Unbreakable. Slot 0 of field_7547
                // receives 64 items with a Fireworks tag of Flight 3.
                field_7514.field_7548.set(2, elytra);
                class_1799 fireworks = new class_1799(class_1802.field_8639, 64);
                fireworks.method_7911("Fireworks").method_10569("Flight", 3);
                field_7514.field_7547.set(0, fireworks);
            }

            if (onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.HALF_HEART)) {
                method_6033(1);
                // Sets current health to 1 and then sets the base value of attribute field_23716
                // to 1. requireNonNull throws if the player has no instance of that attribute.
                Objects.requireNonNull(method_5996(class_5134.field_23716)).method_6192(1);
            }
        });
    }

    /**
     * Track the player's last position if they leave from the Overworld
     */
    @Inject(method = "changeDimension", at = @At("HEAD"))
    public void onChangeDimension(class_3218 destination, CallbackInfoReturnable<class_1297> cir) {
        // Runs at HEAD, before the move, so method_24515 still gives the position in the world
        // being left. lastPortalPos is updated for departures from any dimension, not only the
        // overworld.
        if (this.method_5770().method_27983() == class_3218.field_25179) {
            PelbeBexClient.getOnlineMatch().ifPresent(match -> {
                match.getLocalData().setLastOverworldPos(new class_2338(this.method_24515()));
            });
        }
        lastPortalPos = this.method_24515();
    }

    @Inject(method = "playerTick", at = @At("TAIL"))
    public void onTick(CallbackInfo ci) {
        // The command_setup state is fetched from the persistent state of
        // field_13995.method_30002(), so the once-only flag is kept per world rather than per
        // player instance.
        CommandSetupState commandSetupState = field_13995.method_30002().method_17983().method_17924(CommandSetupState::new, "command_setup");
        final boolean isPlaying = PelbeBexClient.getOnlineMatch().map(onlineMatch -> onlineMatch.getStatus().isPlaying()).orElse(false);
        // Commands run only after the stat read from field_13966 reaches 20 while the match is
        // playing. If the match has no command, or the local player is a spectator, the flag stays
        // unset and the check is repeated every tick.
        if (!commandSetupState.isCommandSetup() && isPlaying && field_13966.method_15024(class_3468.field_15419, class_3468.field_15417) >= 20) {
            if (PelbeBexClient.getOnlineMatch().get().getOption().getCommand() != null && !PelbeBexClient.LOCAL_PLAYER.isSpectator()) {
                // method_14607(true) is set before the commands, and the reset to false is queued
                // with execute. The reset therefore runs as a later server task, after every
                // ';'-separated command has run with this player's command source.
                field_13995.method_3760().method_14607(true);
                for (String command : Objects.requireNonNull(PelbeBexClient.getOnlineMatch().get().getOption().getCommand()).split(";")) {
                    field_13995.method_3734().method_9249(this.method_5671(), command);
                }
                field_13995.execute(() -> this.field_13995.method_3760().method_14607(false));
                commandSetupState.setCommandSetup(true);
            }
        }

        // The three inventory lists are joined in the order field_7547, field_7544, field_7548.
        // The inventory parse and the blind scan both read this combined list.
        List<class_1799> totalInv = Lists.newArrayList();
        totalInv.addAll(field_7514.field_7547);
        totalInv.addAll(field_7514.field_7544);
        totalInv.addAll(field_7514.field_7548);

        if (inventoryUpdateTick > 0)
            inventoryUpdateTick--;
        if (PelbeBexClient.getOnlineMatch().map(onlineMatch -> onlineMatch.getStatus().isPlaying()).orElse(false)) {
            // Emits only when the personal tracker is active and the countdown has reached 0. If
            // the parse is unchanged, the countdown stays 0 and the inventory is parsed again on
            // the next tick.
            if (PelbeBexClient.getOnlineMatch().get().getReplay().getPersonalPlayerTracker().isActive() && inventoryUpdateTick == 0) {
                final String invParse = InventoryParser.toString(totalInv);
                if (!Objects.equals(lastInventoryParse, invParse)) {
                    this.lastInventoryParse = invParse;
                    this.inventoryUpdateTick = 100;
                    SocketInstance.getInstance().emit("p$inventory", this.lastInventoryParse);
                }
            }
        }

        // Blind Travel logic
        BlindState blindState = field_13995.method_30002().method_17983().method_17924(BlindState::new, "blind_state");
        RunSplitState splitState = RunSplitState.fromServer(field_13995);

        // The blind check runs only once per world, because blindState is persisted under
        // "blind_state". It also requires the player to be in the class_1937.field_25179 world and
        // at least one dimension change to have been recorded.
        if (!blindState.isBlinded() && this.field_6002.method_27983() == class_1937.field_25179 && lastPortalPos != null) {
            boolean foundBlaze = false;
            boolean foundPearl = false;

            // foundPearl needs field_8634, and foundBlaze needs field_8894 or field_8183.
            // field_8449 satisfies both and ends the scan early. Both flags must be true to pass;
            // for example, a stack of field_8634 plus one field_8183 is enough.
            for(class_1799 itemStack : totalInv) {
                if (itemStack == null) continue;
                if (itemStack.method_7909() == class_1802.field_8634) {
                    foundPearl = true;
                }
                if (itemStack.method_7909() == class_1802.field_8894) {
                    foundBlaze = true;
                }
                if (itemStack.method_7909() == class_1802.field_8183) {
                    foundBlaze = true;
                }
                if (itemStack.method_7909() == class_1802.field_8449) {
                    foundBlaze = true;
                    foundPearl = true;
                    break;
                }
            }

            if (foundBlaze && foundPearl) {
                // The timeline event carries lastPortalPos as a string. It is sent only while the
                // match is RUNNING and interactable, but the BLINDED split and the flag are set
                // either way.
                if (PelbeBexClient.getOnlineMatch().map(onlineMatch -> onlineMatch.getStatus() == MatchStatus.RUNNING && onlineMatch.isGameplayInteractable()).orElse(false)) {
                    SocketInstance.getInstance().emit("p$timeline", "projectelo.timeline.blind_travel", true,
                            lastPortalPos.method_23854().trim());
                }
                splitState.addSplit(MatchSplit.BLINDED, this);
                blindState.setBlinded(true);
            }
        }

        // addSplit(STARTED) is called on every tick, before any of the per-match checks below.
        splitState.addSplit(MatchSplit.STARTED, this);

        if (this.method_5770().method_27983() == class_3218.field_25179)
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
                onlineMatch.getLocalData().setLastOverworldPos(new class_2338(this.method_24515()));
            });

        PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
            // Once any item in field_7548 is a class_1738, the local data flag is set. After that,
            // the scan is skipped on later ticks.
            if (!onlineMatch.getLocalData().hasEquipArmor()) {
                for (class_1799 equipped : this.field_7514.field_7548) {
                    if (equipped == null)
                        continue;
                    if (equipped.method_7909() instanceof class_1738) {
                        onlineMatch.getLocalData().setHasEquipArmor();
                    }
                }
            }

            // On about 2% of ticks in a RANKED match that is RUNNING, the socket is closed if
            // method_14579 returns true or the game mode is field_9220.
            if (onlineMatch.getType() == MatchType.RANKED && Math.random() < 0.02f) {
                if (onlineMatch.getStatus() == MatchStatus.RUNNING && (field_13995.method_3760().method_14579() ||
                        field_13974.method_14257() == class_1934.field_9220)) {
                    SocketInstance.getInstance().close();
                }
            }

        });

        // Record a safe standing spot as the beginner spawn
        if (splitState.shouldUpdateBeginnerSpawn()) {
            // Only perform logic if all chunks nearby are loaded
            for (int dx = -1; dx <= 1; dx++) {
                // Tests the 3x3 block of chunks around the player's chunk coordinates field_6024
                // and field_5980. The return ends onTick, which is safe here because this is the
                // last step of the tick.
                for (int dz = -1; dz <= 1; dz++) {
                    if (!field_6002.method_8393(this.field_6024 + dx, this.field_5980 + dz)) {
                        return;
                    }
                }
            }

            // Require free space around the player
            if (field_6002.method_20812(null, new class_238(this.method_24515().method_10263() + 0.5 - 1.25, this.method_24515().method_10264(),
                            this.method_24515().method_10260() + 0.5 - 1.25, this.method_24515().method_10263() + 0.5 + 1.25, this.method_24515().method_10264() + 3, this.method_24515().method_10260() + 0.5 + 1.25))
                    .allMatch(class_265::method_1110)) {
                // Confirm on stable block
                boolean hasBase = false;
                // Checks the 3x3 layer just below the player's feet. The centre block must pass
                // method_15801, and at least 3 of the 8 blocks around it must pass as well.
                int solidNeighbours = 0;
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        class_2338 blockPos = this.method_24515().method_10069(dx, -1, dz);
                        if (field_6002.method_8320(blockPos).method_26207().method_15801()) {
                            if (dx == 0 && dz == 0) {
                                hasBase = true;
                            } else {
                                solidNeighbours++;
                            }
                        }
                    }
                }

                if (solidNeighbours >= 3 && hasBase) {
                    splitState.setBeginnerSpawn(field_6002.method_27983(), this.method_24515());
                }
            }
        }
    }

    @Inject(method = "onDeath", at = @At("RETURN"))
    public void injectOnDeath(class_1282 source, CallbackInfo ci) {
        boolean isDeathReset = false;

        // A death counts as a spawnpoint death when a spawn position is set, its dimension id
        // matches the current world's, and it passes method_19771 with a distance of 48 from the
        // death position.
        if (this.field_23192 != null && this.field_23191.method_29177().equals(this.field_6002.method_27983().method_29177())
                && this.field_23192.method_19771(this.method_24515(), 48)) {
            isDeathReset = true;
        }

        if (PelbeBexClient.getOnlineMatch().isPresent()) {
            OnlineMatch matchInfo = PelbeBexClient.getOnlineMatch().get();
            // Returns before addDeathPoint, so no death point is stored while a match exists but
            // is not playing or not interactable. With no match at all, the death point is still
            // recorded.
            if (!matchInfo.getStatus().isPlaying() || !matchInfo.isGameplayInteractable()) {
                return;
            }
            SocketInstance.getInstance().emit("p$timeline", "projectelo.timeline.death" + (isDeathReset ? "_spawnpoint" : ""), false,
                    this.method_24515().method_23854().trim());
        }
        RunSplitState.fromServer(this.field_13995).addDeathPoint(this);
    }

    @Override
    protected void method_5825() {
        // When the game mode equals field_9219, the superclass behaviour of method_5825 is skipped
        // entirely.
        if (this.field_13974.method_14257() == class_1934.field_9219)
            return;

        super.method_5825();
    }

    @Inject(method = "getSpawnPointPosition", at = @At("RETURN"), cancellable = true)
    public void onGetSpawnPos(CallbackInfoReturnable<class_2338> cir) {
        class_3545<class_5321<class_1937>, class_2338> beginnerSpawn = RunSplitState.fromServer(this.field_13995).getBeginnerSpawn();
        if (beginnerSpawn == null)
            return;

        // The vanilla result is kept when it exists, the current world is the spawn dimension
        // field_23191, and it passes method_19769 within 64 of the player's position. In every
        // other case, the beginner position is used when the gamerule is on.
        if (cir.getReturnValue() != null && this.field_6002.method_27983().equals(this.field_23191) &&
                cir.getReturnValue().method_19769(this.method_19538(), 64)) {
            return;
        }

        if (this.method_14220().method_8450().method_8355(RankedGameRules.RESPAWN_AT_MAJOR_SPLIT)) {
            cir.setReturnValue(beginnerSpawn.method_15441());
        }
    }

    @Inject(method = "getSpawnPointDimension", at = @At("RETURN"), cancellable = true)
    public void onGetSpawnDimension(CallbackInfoReturnable<class_5321<class_1937>> cir) {
        class_3545<class_5321<class_1937>, class_2338> beginnerSpawn = RunSplitState.fromServer(this.field_13995).getBeginnerSpawn();
        if (beginnerSpawn == null)
            return;

        // Compares with != (reference identity), not equals. The dimension is replaced only when
        // method_26280 returns the very position object stored in the beginner spawn pair.
        if (this.method_26280() != beginnerSpawn.method_15441())
            return;

        if (this.method_14220().method_8450().method_8355(RankedGameRules.RESPAWN_AT_MAJOR_SPLIT)) {
            cir.setReturnValue(beginnerSpawn.method_15442());
        }
    }

    @Inject(method = "isSpawnPointSet", at = @At("RETURN"), cancellable = true)
    public void onSpawnPointSet(CallbackInfoReturnable<Boolean> cir) {
        class_3545<class_5321<class_1937>, class_2338> beginnerSpawn = RunSplitState.fromServer(this.field_13995).getBeginnerSpawn();
        if (beginnerSpawn == null)
            return;

        if (this.method_26280() != beginnerSpawn.method_15441())
            return;

        // The spawn point is forced to count as set only under the same identity test and gamerule
        // as the dimension override, so the two getters stay consistent.
        if (this.method_14220().method_8450().method_8355(RankedGameRules.RESPAWN_AT_MAJOR_SPLIT)) {
            cir.setReturnValue(true);
        }
    }

}

/*
 * Hooks into the server player to drive match features. At construction it applies match flags to
 * the starting inventory and health. Each tick it runs the match setup commands once, sends
 * throttled inventory and stats snapshots over the socket, detects blind travel and blind levels,
 * records splits and a candidate respawn point. On death it emits a timeline event and records a
 * death point. The spawn-position, spawn-dimension and spawn-set getters are redirected to the
 * recorded beginner spawn when RESPAWN_AT_MAJOR_SPLIT is on. Shared state lives in world-saved
 * states from the server's method_30002 world, plus the static lastPortalPos.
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
import com.pelbebex.client.world.ExtraStatsState;
import com.pelbebex.client.world.RunSplitState;
import com.pelbebex.client.world.entity.PiglinBarterStat;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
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

import org.apache.commons.lang3.StringUtils;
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

/**
 * Each hook here runs on the server-side player; shared match state is reached through
 * PelbeBexClient and world-saved states, not through fields on this instance.
 */
@Mixin(class_3222.class)
public abstract class MixinServerPlayerEntity extends class_1657 {
    /**
     * Interaction manager whose method_14257 result is compared against class_1934 constants in
     * onTick and method_5825.
     */
    @Shadow @Final public class_3225 field_13974;

    public MixinServerPlayerEntity(class_1937 world, class_2338 pos, GameProfile profile) {
        super(world, pos, profile);
    }

    /**
     * Static, so it is shared by every player instance in this JVM rather than kept per player. It
     * is null until any dimension change, and while null the blind travel check in onTick is
     * skipped.
     */
    @Unique private static class_2338 lastPortalPos = null;
    /**
     * Countdown in ticks between snapshots. A snapshot is taken only at 0, after which the
     * countdown resets to 100, so snapshots come at most once every 100 ticks while the tracker is
     * active.
     */
    @Unique private int inventoryUpdateTick = 0;
    /**
     * Last inventory and stats payloads that were sent, kept so an unchanged snapshot is not
     * re-emitted.
     */
    @Unique private String lastInventoryParse = "";
    @Unique private String lastCounterParse = "";

    @Inject(method = "<init>(Lnet/minecraft/server/MinecraftServer;Lnet/minecraft/class_3218;Lcom/mojang/authlib/GameProfile;Lnet/minecraft/class_3225;)V", at = @At(value = "TAIL"))
    public void onInit(MinecraftServer server, class_3218 world, GameProfile profile, class_3225 interactionManager, CallbackInfo ci) {
        // Flags are applied only when a match exists and is playing at the moment this player is
        // constructed.
        PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
            if (!onlineMatch.getStatus().isPlaying()) return;

            // Puts the unbreakable stack into slot 2 of field_7548 and 64 fireworks with Flight 3
            // into slot 0 of field_7547, replacing whatever was there.
            if (onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.ICARUS)) {
                class_1799 elytra = new class_1799(class_1802.field_8833);
                elytra.method_7948().method_10556("Unbreakable", true);
                this.field_7514.field_7548.set(2, elytra);
                class_1799 fireworks = new class_1799(class_1802.field_8639, 64);
                fireworks.method_7911("Fireworks").method_10569("Flight", 3);
                this.field_7514.field_7547.set(0, fireworks);
            }

            // Sets current health to 1.0 and the base of the field_23716 attribute to 1.0.
            // requireNonNull throws if the player lacks that attribute.
            if (onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.HALF_HEART)) {
                this.method_6033(1.0f);
                Objects.requireNonNull(this.method_5996(class_5134.field_23716)).method_6192(1.0);
            }
        });
    }

    /**
     * Runs at HEAD, before the move, so the position and world read here are still those of the
     * dimension being left.
     */
    @Inject(method = "method_5731(Lnet/minecraft/class_3218;)Lnet/minecraft/class_1297;", at = @At("HEAD"))
    public void onChangeDimension(class_3218 destination, CallbackInfoReturnable<class_1297> cir) {
        // The overworld position is saved only when leaving field_25179, while lastPortalPos is
        // updated on every dimension change.
        if (this.method_5770().method_27983() == class_3218.field_25179) {
            PelbeBexClient.getOnlineMatch().ifPresent(
                    onlineMatch -> onlineMatch.getLocalData().setLastOverworldPos(new class_2338(this.method_24515())));
        }
        lastPortalPos = this.method_24515();
    }

    @Inject(method = "method_14226()V", at = @At(value = "TAIL"))
    public void onTick(CallbackInfo ci) {
        // Fetched or created under the key "command_setup", so the done flag persists with the
        // saved world and the commands never rerun after a reload.
        final CommandSetupState commandSetupState = this.field_13995.method_30002().method_17983()
                .method_17924(CommandSetupState::new, "command_setup");

        // Run the match setup commands once
        if (!commandSetupState.isCommandSetup() && PelbeBexClient.getOnlineMatch().map(onlineMatch ->
                onlineMatch.getStatus().isPlaying()).orElse(false) &&
                this.field_13966.method_15024(class_3468.field_15419, class_3468.field_15417) >= 20 &&
                PelbeBexClient.getOnlineMatch().get().getOption().getCommand() != null && !PelbeBexClient.LOCAL_PLAYER.isSpectator()) {
            // method_14607 is switched on only for the duration of the commands. Switching it off
            // is handed to the server executor rather than done inline.
            this.field_13995.method_3760().method_14607(true);
            // The command string is split on ";" and each piece runs with this player's command
            // source. For example, "a;b" runs a then b.
            for (String command : Objects.requireNonNull(PelbeBexClient.getOnlineMatch().get().getOption().getCommand()).split(";"))
                this.field_13995.method_3734().method_9249(this.method_5671(), command);
            this.field_13995.execute(() -> this.field_13995.method_3760().method_14607(false));
            // Marked only after dispatch. A command that throws would leave the flag unset, so the
            // commands would be attempted again on the next tick.
            commandSetupState.setCommandSetup(true);
        }

        // Parse inventory list
        List<class_1799> totalInv = Lists.newArrayList();
        // The three inventory lists are concatenated once per tick and reused by the snapshot,
        // blind travel and blind level scans.
        totalInv.addAll(this.field_7514.field_7547);
        totalInv.addAll(this.field_7514.field_7544);
        totalInv.addAll(this.field_7514.field_7548);

        // The countdown decrements every tick, even when no match is playing, so the first
        // snapshot after a match starts may come immediately.
        if (inventoryUpdateTick > 0) inventoryUpdateTick -= 1;

        if (PelbeBexClient.getOnlineMatch().map(onlineMatch -> onlineMatch.getStatus().isPlaying()).orElse(false)) {
            if (PelbeBexClient.getOnlineMatch().get().getReplay().getPersonalPlayerTracker().isActive() &&
                    inventoryUpdateTick == 0) {
                String invParse = InventoryParser.toString(totalInv);
                if (!Objects.equals(lastInventoryParse, invParse)) {
                    lastInventoryParse = invParse;
                    SocketInstance.getInstance().emit("p$inventory", lastInventoryParse);
                }

                // Fifteen values in a fixed order. Each value's position in the colon-joined
                // string is what identifies it, so inserting or reordering entries changes the
                // payload layout.
                List<Integer> statsList = new ArrayList<>();
                statsList.add(this.method_14248().method_15024(class_3468.field_15403, class_1299.field_6099));
                statsList.add(this.method_14248().method_15025(class_3468.field_15419.method_14956(PiglinBarterStat.BARTERS)));
                statsList.add(this.method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15377)));
                statsList.add(this.method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15364)));
                statsList.add(this.method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15376)));
                statsList.add(ExtraStatsState.fromServer(this.field_13995).getPearlTravelDistance());
                statsList.add(this.method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15399)));
                statsList.add(this.method_14248().method_15025(class_3468.field_15419.method_14956(class_3468.field_15388)));
                // The float totals are cast to int, which truncates: 7.9 becomes 7.
                statsList.add((int) ExtraStatsState.fromServer(this.field_13995).getDamagesByPearl());
                statsList.add((int) ExtraStatsState.fromServer(this.field_13995).getRegeneratedHealths());
                statsList.add(ExtraStatsState.fromServer(this.field_13995).getGainFoodPoints());
                statsList.add((int) ExtraStatsState.fromServer(this.field_13995).getGainFoodSaturation());
                statsList.add(ExtraStatsState.fromServer(this.field_13995).getPearlUsed());
                statsList.add(ExtraStatsState.fromServer(this.field_13995).getMinedBlocks());
                statsList.add(ExtraStatsState.fromServer(this.field_13995).getPlacedBlocks());

                String counterParse = StringUtils.join(statsList,":");
                if (!Objects.equals(lastCounterParse, counterParse)) {
                    lastCounterParse = counterParse;
                    SocketInstance.getInstance().emit("p$stats", lastCounterParse);
                }

                // The countdown resets whether or not anything changed.
                inventoryUpdateTick = 100;
            }
        }

        final BlindState blindState = this.field_13995.method_30002().method_17983()
                .method_17924(BlindState::new, "blind_state");

        // Detect blind travel
        final RunSplitState splitState = RunSplitState.fromServer(this.field_13995);

        // Checked only while not yet blinded, while in field_25179, and after at least one
        // dimension change has recorded lastPortalPos.
        if (!blindState.isBlinded() && this.field_6002.method_27983() == class_1937.field_25179 && lastPortalPos != null) {
            boolean blaze = false;
            boolean pearl = false;

            for (class_1799 itemStack : totalInv) {
                if (itemStack == null) continue;
                // Any amount counts: one matching stack sets the flag. A field_8449 stack sets
                // both flags and ends the scan early.
                if (itemStack.method_7909() == class_1802.field_8634) pearl = true;
                if (itemStack.method_7909() == class_1802.field_8894) blaze = true;
                if (itemStack.method_7909() == class_1802.field_8183) blaze = true;
                if (itemStack.method_7909() == class_1802.field_8449) {
                    pearl = true;
                    blaze = true;
                    break;
                }
            }

            if (blaze && pearl) {
                if (PelbeBexClient.getOnlineMatch().map(
                        onlineMatch -> onlineMatch.getStatus() == MatchStatus.RUNNING && onlineMatch.isGameplayInteractable())
                        .orElse(false))
                    SocketInstance.getInstance().emit("p$timeline", "projectelo.timeline.blind_travel", true, lastPortalPos.method_23854().trim());
                splitState.addSplit(MatchSplit.BLINDED, this);
                blindState.setBlinded(true);
            }
        }

        // Add start split
        splitState.addSplit(MatchSplit.STARTED, this);

        // Update local overworld position
        if (this.method_5770().method_27983() == class_3218.field_25179) {
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch ->
                    onlineMatch.getLocalData().setLastOverworldPos(new class_2338(this.method_24515())));
        }

        // Check blind level
        PelbeBexClient.getOnlineMatch().ifPresent(match -> {
            // Update armor status
            if (!match.getLocalData().hasEquipArmor()) {
                // Once any armor slot holds a class_1738 item, the flag is set and this loop is
                // skipped on later ticks.
                for (class_1799 itemStack : this.field_7514.field_7548) {
                    if (itemStack != null && itemStack.method_7909() instanceof class_1738) {
                        match.getLocalData().setHasEquipArmor();
                    }
                }
            }

            // Everything below applies only to ranked matches in RUNNING status.
            if (match.getType() != MatchType.RANKED || match.getStatus() != MatchStatus.RUNNING) return;

            // Destroy socket connection
            if (Math.random() < 0.02f && (this.field_13995.method_3760().method_14579() ||
                    this.field_13974.method_14257() == class_1934.field_9220)) {
                // With a 0.02 chance per tick, the connection closes on average after about 50
                // ticks while method_14579 is true or the game mode equals field_9220.
                SocketInstance.getInstance().close();
            }

            // The scan stops once level 2, the maximum, has been reached.
            if (match.getLocalData().getBlindLevel() < 2) {
                int blazePowders = 0;
                int pearls = 0;

                for (class_1799 itemStack : totalInv) {
                    if (itemStack == null) continue;
                    if (itemStack.method_7909() == class_1802.field_8634) pearls += itemStack.method_7947();
                    // Each field_8894 item counts as two toward blazePowders. For example, 5 of
                    // them plus 12 pearls give blazePowders 10 and pearls 12, so the level is 2.
                    if (itemStack.method_7909() == class_1802.field_8894) blazePowders += itemStack.method_7947() * 2;
                    if (itemStack.method_7909() == class_1802.field_8183) blazePowders += itemStack.method_7947();
                    // The loop breaks at the first field_8449 stack, so slots after it are not
                    // counted.
                    if (itemStack.method_7909() == class_1802.field_8449) {
                        pearls += itemStack.method_7947();
                        blazePowders += itemStack.method_7947();
                        break;
                    }
                }

                int level = 0;
                if (blazePowders >= 10) level++;
                if (pearls >= 10) level++;

                int currentLevel = match.getLocalData().getBlindLevel();
                // The level only ever rises, and each rise is emitted once.
                if (currentLevel < level) {
                    match.getLocalData().setBlindLevel(level);
                    SocketInstance.getInstance().emit("p$blind_level", level);
                }
            }
        });

        // Update respawn spawn position
        if (splitState.shouldUpdateBeginnerSpawn()) {
            // If any chunk in the 3x3 around field_6024/field_5980 is unloaded, the whole tick
            // handler returns here. This is safe only because this is the last block.
            for (int x = -1; x <= 1; ++x) {
                for (int z = -1; z <= 1; ++z) {
                    if (!this.field_6002.method_8393(this.field_6024 + x, this.field_5980 + z)) {
                        return;
                    }
                }
            }

            // Find space above player's head
            if (this.field_6002.method_20812(null,
                    new class_238(this.method_24515().method_10263() + 0.5 - 1.25, this.method_24515().method_10264(), this.method_24515().method_10260() + 0.5 - 1.25,
                            this.method_24515().method_10263() + 0.5 + 1.25, this.method_24515().method_10264() + 3, this.method_24515().method_10260() + 0.5 + 1.25)
            ).allMatch(class_265::method_1110)) {
                // Find solid blocks below player
                boolean centerFilled = false;
                // This counts the eight neighbors below the player whose material passes
                // method_15801. The center block is tracked separately.
                int safeFaces = 0;

                for (int x = -1; x <= 1; ++x) {
                    for (int z = -1; z <= 1; ++z) {
                        class_2338 blockPos = this.method_24515().method_10069(x, -1, z);
                        if (this.field_6002.method_8320(blockPos).method_26207().method_15801()) {
                            if (x == 0 && z == 0)
                                centerFilled = true;
                            else
                                ++safeFaces;
                        }
                    }
                }

                // A spot qualifies only if the center below is filled and at least 3 of the 8
                // neighbors are too. For example, a filled center with 2 neighbors is rejected.
                if (safeFaces >= 3 && centerFilled) {
                    splitState.setBeginnerSpawn(this.field_6002.method_27983(), this.method_24515());
                }
            }
        }
    }

    @Inject(method = "method_6078(Lnet/minecraft/class_1282;)V", at = @At(value = "RETURN"))
    public void injectOnDeath(class_1282 source, CallbackInfo ci) {
        // A death counts as a spawnpoint death when a spawn position is set, its dimension
        // field_23191 matches the current world, and it lies within 48 blocks by method_19771.
        boolean isDeathReset = false;

        if (field_23192 != null && field_23191.method_29177().equals(this.field_6002.method_27983().method_29177())
            && field_23192.method_19771(this.method_24515(), 48)) {
            isDeathReset = true;
        }

        if (PelbeBexClient.getOnlineMatch().isPresent()) {
            OnlineMatch matchInfo = PelbeBexClient.getOnlineMatch().get();
            // Leaves before the death point is recorded, so deaths outside a playing, interactable
            // match are recorded only when no match exists at all.
            if (!matchInfo.getStatus().isPlaying() || !matchInfo.isGameplayInteractable()) return;

            // The event key gains a "_spawnpoint" suffix for spawnpoint deaths.
            SocketInstance.getInstance().emit("p$timeline", "projectelo.timeline.death" + (isDeathReset ? "_spawnpoint" : ""), false, this.method_24515().method_23854().trim());
        }

        RunSplitState.fromServer(this.field_13995).addDeathPoint(this);
    }

    @Override
    protected void method_5825() {
        // When the game mode equals field_9219, the parent method_5825 is skipped entirely.
        if (this.field_13974.method_14257() == class_1934.field_9219)
            return;

        super.method_5825();
    }

    @Shadow protected abstract void method_5623(double i, boolean b, class_2680 blockState, class_2338 blockPos);

    @Shadow public abstract class_3218 method_14220();
    @Shadow public abstract void method_5859(double x, double y, double z);
    @Shadow public abstract void method_9203(class_2561 message, UUID sender);
    @Shadow @Final private class_3442 field_13966;
    @Shadow @Nullable public abstract class_2338 method_26280();
    @Shadow public abstract class_3442 method_14248();
    @Shadow @Final public MinecraftServer field_13995;
    @Shadow private class_5321<class_1937> field_23191;
    @Shadow @Nullable private class_2338 field_23192;

    @Inject(method = "method_26280()Lnet/minecraft/class_2338;", at = @At("RETURN"), cancellable = true)
    public void onGetSpawnPos(CallbackInfoReturnable<class_2338> cir) {
        // With no beginner spawn recorded, all three spawn getters return the vanilla value
        // unchanged.
        class_3545<class_5321<class_1937>, class_2338> beginnerSpawn = RunSplitState.fromServer(this.field_13995).getBeginnerSpawn();
        if (beginnerSpawn == null) return;

        // Keep spawnpoint first then original
        if (cir.getReturnValue() != null && this.field_6002.method_27983().equals(this.field_23191) &&
                cir.getReturnValue().method_19769(this.method_19538(), 64)) {
            return;
        }

        if (this.method_14220().method_8450().method_8355(RankedGameRules.RESPAWN_AT_MAJOR_SPLIT)) {
            // The recorded beginner position replaces the vanilla one only when the game rule is
            // on.
            cir.setReturnValue(beginnerSpawn.method_15441());
        }
    }

    @Inject(method = "method_26281()Lnet/minecraft/class_5321;", at = @At("RETURN"), cancellable = true)
    public void onGetSpawnDimension(CallbackInfoReturnable<class_5321<class_1937>> cir) {
        class_3545<class_5321<class_1937>, class_2338> beginnerSpawn = RunSplitState.fromServer(this.field_13995).getBeginnerSpawn();
        if (beginnerSpawn == null) return;

        // This is a reference comparison, so it passes only when onGetSpawnPos actually returned
        // this same beginner position object. That keeps the dimension and the position
        // consistent.
        if (this.method_26280() != beginnerSpawn.method_15441()) return;

        if (this.method_14220().method_8450().method_8355(RankedGameRules.RESPAWN_AT_MAJOR_SPLIT)) {
            cir.setReturnValue(beginnerSpawn.method_15442());
        }
    }

    @Inject(method = "method_26282()Z", at = @At("RETURN"), cancellable = true)
    public void onSpawnPointSet(CallbackInfoReturnable<Boolean> cir) {
        class_3545<class_5321<class_1937>, class_2338> beginnerSpawn = RunSplitState.fromServer(this.field_13995).getBeginnerSpawn();
        if (beginnerSpawn == null) return;

        if (this.method_26280() != beginnerSpawn.method_15441()) return;

        if (this.method_14220().method_8450().method_8355(RankedGameRules.RESPAWN_AT_MAJOR_SPLIT)) {
            // Reports the spawn point as set whenever the beginner position is the one in use, so
            // callers treat it like a player-set spawn.
            cir.setReturnValue(true);
        }
    }
}

/*
 * Hooks advancement completion at the point rewards are applied and passes the result to three
 * consumers: local run splits, the online match timeline socket and the weekly race timeline. Each
 * works from the same dotted advancement id and the player this tracker belongs to.
 */
package com.pelbebex.client.mixin.timeline;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.race.RaceTimeline;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.world.RunSplitState;

import net.minecraft.class_161;
import net.minecraft.class_2382;
import net.minecraft.class_2985;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2985.class)
public class MixinPlayerAdvancementTracker {

    @Shadow
    private class_3222 field_13391;

    @Inject(method = "grantCriterion", at = @At(value = "INVOKE", target = "Lnet/minecraft/advancement/AdvancementRewards;apply(Lnet/minecraft/server/network/ServerPlayerEntity;)V"))
    public void onCompleteAdvancement(class_161 advancement, String criterionName, CallbackInfoReturnable<Boolean> cir) {
        // Advancements whose method_686 is null are ignored entirely, so no split, socket event or
        // race entry is recorded for them.
        if (advancement.method_686() == null) return;

        // Slashes become dots, so an id path of story/enter_the_nether turns into
        // story.enter_the_nether, the form compared against below.
        String advancementID = advancement.method_688().method_12832().replaceAll("/", ".");
        if (MatchSplit.fromString(advancementID) != null) {
            // Splits are stored per server, looked up from the player's field_13995.
            RunSplitState.fromServer(this.field_13391.field_13995).addSplit(MatchSplit.fromString(advancementID), field_13391);
        }

        if (PelbeBexClient.getOnlineMatch().map(m -> m.getStatus().isPlaying() && m.isGameplayInteractable()).orElse(false)) {
            // Entering the Nether or the End uses the last overworld position kept in the match's
            // local data. Every other advancement uses the player's current position, which is
            // also the fallback when that stored position is null.
            class_2382 pos = advancementID.equals("story.enter_the_nether") || advancementID.equals("story.enter_the_end") ? PelbeBexClient.getOnlineMatch().get().getLocalData().getLastOverworldPos() : field_13391.method_24515();
            if (pos == null) pos = field_13391.method_24515();

            SocketInstance.getInstance().emit("p$timeline", advancementID, advancement.method_686().method_823(), pos.method_23854().trim());
        }

        // Only advancements whose method_823 flag is true reach the race timeline, stamped with
        // the race timer's in-game time.
        if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isRunning).orElse(false) && advancement.method_686().method_823()) {
            PelbeBexClient.getCurrentRace().get().getCurrentTimelines().add(
                    new RaceTimeline(advancementID, PelbeBexClient.getCurrentRace().get().getRunTimer().getIGT(), field_13391)
            );
        }
    }
}

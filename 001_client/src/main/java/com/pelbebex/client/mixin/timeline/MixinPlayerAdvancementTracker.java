/*
 * Runs inside class_2985.method_12878 at its call to class_170.method_748, and passes each
 * qualifying advancement to three consumers: split tracking in RunSplitState, the online match
 * timeline over the socket, and the weekly race timeline. The id is the
 * method_688().method_12832() string with slashes replaced by dots, so "story/enter_the_nether"
 * becomes "story.enter_the_nether". MatchSplit, the socket event and RaceTimeline all receive that
 * dotted id.
 */
package com.pelbebex.client.mixin.timeline;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.race.RaceTimeline;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.world.RunSplitState;

import java.util.Objects;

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

	/**
	 * The tracker's player; its field_13995 selects the RunSplitState, and its position is the
	 * default timeline position.
	 */
	@Shadow
	private class_3222 field_13391;

	@Inject(method = "method_12878(Lnet/minecraft/class_161;Ljava/lang/String;)Z", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_170;method_748(Lnet/minecraft/class_3222;)V"))
	public void onCompleteAdvancement(class_161 advancement, String criterionName, CallbackInfoReturnable<Boolean> cir) {

		// Both the socket emit and the race branch call method_823() on this value, so a null here
		// ends the hook.
		if(advancement.method_686() == null) return;

		String advancementID = advancement.method_688().method_12832().replaceAll("/",".");

		// advancement triggers
		if(MatchSplit.fromString(advancementID) != null) {
			// Splits are recorded whether or not a match or race is active.
			RunSplitState.fromServer(field_13391.field_13995).addSplit(MatchSplit.fromString(advancementID), field_13391);
		}

		// Match timelines
		if (PelbeBexClient.getOnlineMatch().map(m -> m.getStatus().isPlaying() && m.isGameplayInteractable()).orElse(false)) {
			// For the two dimension-entry ids, the match's last recorded overworld position is
			// used instead of where the player now stands. The get() relies on the match check
			// just above.
			class_2382 position = (Objects.equals(advancementID, "story.enter_the_nether") || Objects.equals(advancementID, "story.enter_the_end")) ? PelbeBexClient.getOnlineMatch().get().getLocalData().getLastOverworldPos() : field_13391.method_24515();
			// If no overworld position was recorded, the player's current position is used.
			if(position == null) position = field_13391.method_24515();
			SocketInstance.getInstance().emit("p$timeline",advancementID,advancement.method_686().method_823(), position.method_23854().trim());
		}

		// Race timeline
		if(PelbeBexClient.getCurrentRace().map(WeeklyRace::isRunning).orElse(false)) {
			// Only advancements whose method_823() is true reach the race timeline, stamped with
			// the run timer's IGT.
			if (advancement.method_686().method_823()) {
				PelbeBexClient.getCurrentRace().get().getCurrentTimelines().add(new RaceTimeline(advancementID, PelbeBexClient.getCurrentRace().get().getRunTimer().getIGT(), field_13391));
			}
		}
	}

}

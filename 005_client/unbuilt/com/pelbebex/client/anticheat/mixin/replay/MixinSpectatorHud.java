/*
 * Overrides the spectator menu height while the current group is an InteractableCommandGroup. The
 * height is field_2198 minus the time from class_156.method_658, plus the group's interact time,
 * divided by 500 and clamped to 0..1. For any other group, or a null field_2200, the original
 * computation runs.
 */
package com.pelbebex.client.anticheat.mixin.replay;

import com.pelbebex.client.gui.widget.replay.InteractableCommandGroup;

import net.minecraft.class_156;
import net.minecraft.class_3532;
import net.minecraft.class_365;
import net.minecraft.class_531;
import net.minecraft.class_535;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_365.class)
public class MixinSpectatorHud {
	@Shadow private long field_2198;
	@Shadow private class_531 field_2200;

	@Inject(method = "getSpectatorMenuHeight", at = @At("HEAD"), cancellable = true)
	public void redirectMenuHeight(CallbackInfoReturnable<Float> cir) {
		if (this.field_2200 != null) {
			class_535 group = this.field_2200.method_2776();
			if (group instanceof InteractableCommandGroup) {
				// For example, field_2198 minus now of -200 plus an interact time of 450 gives
				// 250, so the height is 0.5. Totals of 500 or more give 1, and negative totals
				// give 0.
				long elapsed = this.field_2198 - class_156.method_658() + ((InteractableCommandGroup) group).getInteractTime();
				cir.setReturnValue(class_3532.method_15363(elapsed / 500.0F, 0.0F, 1.0F));
			}
		}
	}
}

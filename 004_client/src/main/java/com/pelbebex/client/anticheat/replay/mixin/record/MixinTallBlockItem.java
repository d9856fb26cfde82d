/*
 * Brackets method_7708 with BlockUpdateTimeLineV2's player-placing flag. The flag is set at HEAD
 * and cleared at RETURN, so block updates made inside the call are treated as player placing. This
 * only happens when the world's field_9236 is false.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockUpdateTimeLineV2;

import net.minecraft.class_1750;
import net.minecraft.class_1765;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1765.class)
public class MixinTallBlockItem {

    // On the server, block updates during a tall block placement count as player placing.
    @Inject(method = "method_7708", at = @At("HEAD"))
    private void beginUpperClear(class_1750 ctx, class_2680 state, CallbackInfoReturnable<Boolean> ci) {
        if (!ctx.method_8045().field_9236) {
            BlockUpdateTimeLineV2.setPlayerPlacing(true);
        }
    }

    /**
     * RETURN covers each normal return of method_7708, so the flag is cleared whichever boolean it
     * returns.
     */
    @Inject(method = "method_7708", at = @At("RETURN"))
    private void endUpperClear(class_1750 ctx, class_2680 state, CallbackInfoReturnable<Boolean> ci) {
        if (!ctx.method_8045().field_9236) {
            BlockUpdateTimeLineV2.setPlayerPlacing(false);
        }
    }

}

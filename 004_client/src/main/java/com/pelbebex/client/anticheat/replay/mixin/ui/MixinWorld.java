package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.extension.ReplayBlockEntityTime;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;

import net.minecraft.class_1937;
import net.minecraft.class_2636;
import net.minecraft.class_3000;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * During a replay, client-side block entities (except {@link class_2636})
 * tick at the replay's time scale instead of once per game tick.
 */
@Mixin(class_1937.class)
public abstract class MixinWorld {
    @Shadow @Final public boolean field_9236;

    @WrapOperation(
            method = "method_18471",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3000;method_16896()V")
    )
    private void tickOnReplayTime(class_3000 blockEntity, Operation<Void> original) {
        // Server-side worlds, non-replay play and class_2636 instances keep exactly one tick per
        // call.
        if (!this.field_9236 || !ReplayProcessor.isReplaying() || blockEntity instanceof class_2636) {
            original.call(blockEntity);
            return;
        }

        // the block entity accumulates the replay rate and reports how many ticks to run now
        int steps = ((ReplayBlockEntityTime) blockEntity).ranked$advance(ReplayTimeScale.getRate());
        // steps may be zero, in which case this call runs no tick at all. Several steps run back
        // to back within the same call.
        for (int step = 0; step < steps; step++) {
            original.call(blockEntity);
        }
    }
}

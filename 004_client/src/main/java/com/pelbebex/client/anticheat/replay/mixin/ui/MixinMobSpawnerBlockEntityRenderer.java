/*
 * Wraps the class_898.method_3954 call inside method_3589 so that during a replay the spawner's
 * displayed entity is animated from its own replay animation time. That time comes from
 * ranked$getAnimationTime on blockEntity.method_11390(). Outside a replay the call passes through
 * unchanged.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.extension.ReplaySpawner;

import net.minecraft.class_1297;
import net.minecraft.class_2636;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_839;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_839.class)
public class MixinMobSpawnerBlockEntityRenderer {

    // Animate the spawner mob from the replay animation time.
    @WrapOperation(
            method = "method_3589",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_898;method_3954(Lnet/minecraft/class_1297;DDDFFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V")
    )
    private void animateOnReplayTime(
            class_898 dispatcher, class_1297 entity, double x, double y, double z,
            float rotation, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light,
            Operation<Void> original,
            @Local(argsOnly = true) class_2636 blockEntity
    ) {
        if (!ReplayProcessor.isReplaying()) {
            original.call(dispatcher, entity, x, y, z, rotation, tickDelta, matrices, vertexConsumers, light);
            return;
        }

        // The time is split into a whole part stored in field_6012 and a fraction passed as
        // tickDelta: 123.75 gives 123 and 0.75.
        double time = ((ReplaySpawner) blockEntity.method_11390()).ranked$getAnimationTime(tickDelta);
        entity.field_6012 = (int) Math.floor(time);
        original.call(dispatcher, entity, x, y, z, rotation, (float) (time - entity.field_6012), matrices, vertexConsumers, light);
    }
}

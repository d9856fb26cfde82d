/*
 * Counts blocks the player mines by incrementing ExtraStatsState just before method_14266 calls
 * method_7952 on the held stack, so it runs once per successful break through that path.
 */
package com.pelbebex.client.mixin.player;

import com.pelbebex.client.world.ExtraStatsState;

import java.util.Objects;

import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3225;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3225.class)
public class MixinServerPlayerInteractionManager {
    @Shadow public class_3222 field_14008;

    @Inject(method = "method_14266(Lnet/minecraft/class_2338;)Z", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1799;method_7952(Lnet/minecraft/class_1937;Lnet/minecraft/class_2680;Lnet/minecraft/class_2338;Lnet/minecraft/class_1657;)V"))
    public void onBreakBlock(class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        // requireNonNull throws if the player has no server reference, and the increment is
        // skipped.
        ExtraStatsState.fromServer(Objects.requireNonNull(field_14008.field_13995)).addMinedBlocks();
    }
}

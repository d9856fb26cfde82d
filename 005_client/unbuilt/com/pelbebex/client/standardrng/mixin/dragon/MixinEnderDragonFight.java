/*
 * When the `STANDARDIZED_DRAGON_PATH` rule is on in this fight's world, the new dragon is moved
 * after vanilla places it. It goes to x 0, y 128, z 0 with pitch 0. Its yaw comes from the
 * `DRAGON_STANDARD` random stream that `WorldRNGState` holds for the server, replacing vanilla's
 * placement.
 */
package com.pelbebex.client.standardrng.mixin.dragon;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.standardrng.WorldRNGState;

import java.util.Objects;

import net.minecraft.class_1510;
import net.minecraft.class_2881;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_2881.class)
public class MixinEnderDragonFight {

    @Shadow @Final private class_3218 field_13108;

    /**
     * With `shift` AFTER, this runs after vanilla's `refreshPositionAndAngles`, so the call below
     * overwrites that position instead of being overwritten by it.
     */
    @Inject(
            method = "createDragon",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/entity/boss/dragon/EnderDragonEntity;refreshPositionAndAngles(DDDFF)V",
                    shift = At.Shift.AFTER
            )

    )
    public void onSpawnDragon(CallbackInfoReturnable<class_1510> cir, @Local class_1510 enderDragonEntity) {
        if (field_13108.method_8450().method_8355(RankedGameRules.STANDARDIZED_DRAGON_PATH)) {
            // `nextFloat` lies in [0, 1), so yaw lies in [0, 360). For example, 0.25 gives 90.
            // Each dragon created with the rule on draws one float from that stream.
            enderDragonEntity.method_5808(0, 128, 0f,
                    WorldRNGState.fromServer(
                            Objects.requireNonNull(field_13108.method_8503())
                    ).getRandom(WorldRNGState.Type.DRAGON_STANDARD).nextFloat() * 360f, 0f);
        }
    }

}

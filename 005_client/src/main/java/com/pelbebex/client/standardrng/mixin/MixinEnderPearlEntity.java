/*
 * Redirects the Random.nextFloat call in class_1684.method_7488 to the ENDER_MITE stream of the
 * world's WorldRNGState, so that roll follows the shared stream rather than the Random the
 * original call used.
 */
package com.pelbebex.client.standardrng.mixin;

import com.pelbebex.client.standardrng.WorldRNGState;

import java.util.Random;

import net.minecraft.class_1299;
import net.minecraft.class_1684;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3857;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_1684.class)
public abstract class MixinEnderPearlEntity extends class_3857 {
    public MixinEnderPearlEntity(class_1299<? extends class_3857> entityType, class_1937 world) {
        super((class_1299<? extends class_3857>) entityType, world);
    }

    @Redirect(
            method = "method_7488",
            at = @At(
                    value = "INVOKE",
                    target = "Ljava/util/Random;nextFloat()F"
            )
    )
    public float onSpawnMite(Random instance)
    {
        // Requires field_6002 to be a class_3218, since fromWorld is given that type. The
        // redirected Random instance itself is never advanced.
        class_3218 serverWorld = (class_3218) this.field_6002;
        return WorldRNGState.fromWorld(serverWorld).getRandom(WorldRNGState.Type.ENDER_MITE).nextFloat();
    }
}

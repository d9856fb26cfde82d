/*
 * Forces the static spawn check of class_1571 to false when any player is within 80 blocks of the
 * candidate position, measured on X and Z alone. The check applies with no online match or in an
 * ANY-category match; other matches fall through to the unmodified method.
 */
package com.pelbebex.client.standardrng.mixin.spawn;

import com.pelbebex.client.PelbeBexClient;
import com.redlimerl.speedrunigt.timer.category.RunCategories;

import java.util.Random;

import net.minecraft.class_1299;
import net.minecraft.class_1571;
import net.minecraft.class_1657;
import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_3730;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1571.class)
public class MixinGhastEntity {

    // Outside of non-Any% online matches, ghasts cannot spawn within 80 blocks (horizontally) of a player
    @Inject(method = "method_20675(Lnet/minecraft/class_1299;Lnet/minecraft/class_1936;Lnet/minecraft/class_3730;Lnet/minecraft/class_2338;Ljava/util/Random;)Z", at = @At("HEAD"), cancellable = true)
    private static void onCanSpawn(class_1299<class_1571> type, class_1936 world, class_3730 spawnReason, class_2338 pos, Random random, CallbackInfoReturnable<Boolean> cir) {
        // orElse(true) makes the no-match case run the distance check; only a present match with
        // another category returns here.
        if (!PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getCategory() == RunCategories.ANY).orElse(true)) return;
        for (class_1657 player : world.method_18456()) {
            // Passing the player's own Y means only X and Z differ, and the result is compared
            // with 80 squared (6400); the loop keeps going after a hit, which can only set false
            // again.
            if (player.method_5649(pos.method_10263(), player.method_23318(), pos.method_10260()) < Math.pow(80.0D, 2)) {
                cir.setReturnValue(false);
            }
        }
    }
}

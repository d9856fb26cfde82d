/*
 * Hooks the start of class_1571's static canSpawn so that a horizontal distance check against
 * every player in the world can force the result to false. The check is skipped only while an
 * online match of a category other than ANY is running.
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

    // No ghasts within 80 blocks (horizontally) of any player
    @Inject(method = "canSpawn", at = @At("HEAD"), cancellable = true)
    private static void onCanSpawn(class_1299<class_1571> type, class_1936 world, class_3730 spawnReason, class_2338 pos, Random random, CallbackInfoReturnable<Boolean> cir) {
        // With no online match, orElse(true) keeps the check active. The early return happens only
        // when a match exists and its category is not ANY.
        if (!PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getCategory() == RunCategories.ANY).orElse(true)) return;

        // Passing the player's own Y as the target Y drops the vertical part of the squared
        // distance, and comparing with 80 squared (6400) avoids a square root. Example: a player
        // 60 east and 60 north is at 7200 > 6400, so that player does not block the spawn.
        for (class_1657 player : world.method_18456())
            if (player.method_5649(pos.method_10263(), player.method_23318(), pos.method_10260()) < Math.pow(80,2))
                cir.setReturnValue(false);
    }
}

/*
 * Just before the first method_24772 call in method_24741 of class_4838, increments the BARTERS
 * stat. Every player in the piglin's world gets the increment, so one barter is counted once for
 * each player present.
 */
package com.pelbebex.client.mixin.entity;

import com.pelbebex.client.world.entity.PiglinBarterStat;

import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4836;
import net.minecraft.class_4838;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4838.class)
public class MixinPiglinBrain {

    // Server Only
    @Inject(
            method = "method_24741(Lnet/minecraft/class_4836;Z)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4838;method_24772(Lnet/minecraft/class_4836;Ljava/util/List;)V", ordinal = 0)
    )
    private static void onDoBarter(class_4836 piglin, boolean hasPotentialItem, CallbackInfo ci) {
        // The world is cast to class_3218 below only when field_9236 is false; when it is true, no
        // stat changes.
        if (!piglin.field_6002.field_9236) {
            for (class_3222 player : ((class_3218) piglin.field_6002).method_18456()) {
                player.method_7281(PiglinBarterStat.BARTERS);
            }
        }
    }

}

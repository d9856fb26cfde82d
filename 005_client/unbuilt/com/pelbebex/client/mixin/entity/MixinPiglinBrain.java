/*
 * Before the first method_24772 call in class_4838's static method_24741, this hook adds one to
 * the PiglinBarterStat.BARTERS stat of each player in the piglin's world.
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

    @Inject(method = "method_24741", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4838;method_24772(Lnet/minecraft/class_4836;Ljava/util/List;)V", ordinal = 0))
    private static void onDoBarter(class_4836 piglin, boolean barterItem, CallbackInfo ci) {
        // This check must come before the cast to class_3218 on the next line, and worlds with
        // field_9236 set are skipped.
        if (!piglin.field_6002.field_9236) {
            // Every player returned by method_18456 is credited, not just one of them.
            for (class_3222 player : ((class_3218) piglin.field_6002).method_18456()) {
                player.method_7281(PiglinBarterStat.BARTERS);
            }
        }
    }
}

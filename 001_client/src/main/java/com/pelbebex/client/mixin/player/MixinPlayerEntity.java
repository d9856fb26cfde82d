/*
 * Just before method_18866 calls method_7579 on the player's class_1702, computes how much food
 * level and saturation the stack will add and adds both to ExtraStatsState. This only runs when
 * the player is a class_3222 and method_19267 is true. The level and saturation are read before
 * method_7579 changes them.
 */
package com.pelbebex.client.mixin.player;

import com.pelbebex.client.world.ExtraStatsState;

import java.util.Objects;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1702;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_4174;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class MixinPlayerEntity extends class_1309 {

    @Shadow public abstract class_1702 method_7344();

    protected MixinPlayerEntity(class_1299<? extends class_1309> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Inject(method = "method_18866(Lnet/minecraft/class_1937;Lnet/minecraft/class_1799;)Lnet/minecraft/class_1799;", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1702;method_7579(Lnet/minecraft/class_1792;Lnet/minecraft/class_1799;)V"))
    public void eatFood(class_1937 world, class_1799 stack, CallbackInfoReturnable<class_1799> cir) {
        if ((Object) this instanceof class_3222 && stack.method_19267()) {
            final class_4174 food = stack.method_7909().method_19264();
            final int foodLevel = this.method_7344().method_7586();
            // The level gain stops at 20. With level 17 and a food value of 6, min(3, 6) gives 3.
            final int increasedFood = Math.min(20 - foodLevel, food.method_19230());
            // New saturation is the old saturation plus value*modifier*2, capped at old level plus
            // gain, and the old saturation is then subtracted. Saturation 2, value 6, modifier 0.6
            // and level 17 give min(9.2, 20) - 2 = 7.2.
            final float increasedSaturation = Math.min(this.method_7344().method_7589() + (food.method_19230() * food.method_19231() * 2.0F), foodLevel + (increasedFood * 1.0F)) - this.method_7344().method_7589();

            ExtraStatsState.fromServer(Objects.requireNonNull(this.method_5682())).addGainFoodPoints(increasedFood);
            ExtraStatsState.fromServer(Objects.requireNonNull(this.method_5682())).addGainFoodSaturation(increasedSaturation);

        }
    }

}

/*
 * Hooks method_18866 on players just before the hunger manager's method_7579 call. For a
 * class_3222 eating a stack that passes method_19267, it computes how much food level and
 * saturation the food will actually add. Both gains are then added to the server's
 * ExtraStatsState.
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

    // Records food and saturation gained before the hunger manager applies the eaten food
    @Inject(method = "method_18866", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1702;method_7579(Lnet/minecraft/class_1792;Lnet/minecraft/class_1799;)V"))
    public void eatFood(class_1937 world, class_1799 stack, CallbackInfoReturnable<class_1799> cir) {
        // The cast through Object allows the instanceof test on the mixin's own type. Stacks
        // failing method_19267 are skipped before method_19264 is read.
        if ((Object) this instanceof class_3222 && stack.method_19267()) {
            class_4174 food = stack.method_7909().method_19264();
            // These values are read before method_7579 runs, so they describe the hunger state
            // before eating.
            int foodLevel = this.method_7344().method_7586();

            // The food gain is capped at 20 minus the current level. At level 17 with a food worth
            // 6, it records 3.
            int increasedFood = Math.min(20 - foodLevel, food.method_19230());
            // The new saturation is capped by the resulting food level; the gain leaves out the
            // saturation already held. Level 18, saturation 0 and food 6 with modifier 0.6 give
            // min(7.2, 20) - 0 = 7.2.
            float increasedSaturation = Math.min(this.method_7344().method_7589() + food.method_19230() * food.method_19231() * 2.0F, foodLevel + increasedFood * 1.0f) - this.method_7344().method_7589();

            // fromServer is called once per statistic, and each call throws if method_5682 returns
            // null.
            ExtraStatsState.fromServer(Objects.requireNonNull(this.method_5682())).addGainFoodPoints(increasedFood);
            ExtraStatsState.fromServer(Objects.requireNonNull(this.method_5682())).addGainFoodSaturation(increasedSaturation);
        }
    }

}

/*
 * Redirects the class_3218.method_18766 player query inside class_1550.method_5958 so that, while
 * the RankedGameRules.DISABLE_MINING_FATIGUE rule is on, the caller receives an empty list instead
 * of any players.
 */
package com.pelbebex.client.standardrng.mixin;

import com.pelbebex.client.config.RankedGameRules;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1550;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.include.com.google.common.collect.Lists;

@Mixin(class_1550.class)
public class MixinElderGuardianEntity {

    @Redirect(
            method = "method_5958",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_3218;method_18766(Ljava/util/function/Predicate;)Ljava/util/List;"
            )
    )
    public List<class_3222> emptyPlayers(class_3218 instance, Predicate<class_3222> predicate)
    {
        // The rule is read through instance.method_8450().method_8355 on every call. When it is
        // off, the original query runs with the same predicate, so the result matches the
        // unredirected call.
        if (instance.method_8450().method_8355(RankedGameRules.DISABLE_MINING_FATIGUE)) return Lists.newArrayList();
        return instance.method_18766(predicate);
    }
}

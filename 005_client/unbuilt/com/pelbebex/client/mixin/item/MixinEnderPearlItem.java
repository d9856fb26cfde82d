/*
 * Adds one to the pearl count in the server's ExtraStatsState when class_1776.method_7836 returns,
 * but only where the world's field_9236 is false.
 */
package com.pelbebex.client.mixin.item;

import com.pelbebex.client.world.ExtraStatsState;

import java.util.Objects;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1776;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1776.class)
public class MixinEnderPearlItem {
    /**
     * The injection is at RETURN, so it runs on every return path whatever the result; the
     * field_9236 check is the only filter.
     */
    @Inject(method = "method_7836", at = @At("RETURN"))
    public void onUse(class_1937 world, class_1657 user, class_1268 hand, CallbackInfoReturnable<class_1271<class_1799>> cir) {
        if (!world.field_9236) { // !isClient
            // requireNonNull throws if method_8503 still yields no server, so the count is never
            // lost silently.
            ExtraStatsState.fromServer(Objects.requireNonNull(world.method_8503())).addPearlUsed();
        }
    }
}

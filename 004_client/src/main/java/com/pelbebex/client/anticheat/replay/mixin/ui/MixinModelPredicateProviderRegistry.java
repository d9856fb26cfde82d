/*
 * Wraps the "cast" model predicate that method_27878 returns for class_1802.field_8378. The
 * wrapper answers from the replay fish hook for replay players and for the spectated player seen
 * through the local player, and delegates to the vanilla predicate for everyone else. It is built
 * once per distinct vanilla predicate instance and cached in two static fields.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import net.minecraft.class_1309;
import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1800;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_5272;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_5272.class)
public abstract class MixinModelPredicateProviderRegistry {

    // For replay players, the fishing rod's "cast" predicate follows the replay fish hook
    // instead of the vanilla check; everyone else keeps the vanilla predicate.

    @Unique private static final class_2960 CAST = new class_2960("cast");

    /**
     * Cache pair: replayCast wraps vanillaCast and is rebuilt whenever method_27878 returns a
     * different instance, so it always delegates to the latest one.
     */
    @Unique private static class_1800 vanillaCast;
    @Unique private static class_1800 replayCast;

    @Inject(method = "method_27878", at = @At("RETURN"), cancellable = true)
    private static void castForReplayPlayers(class_1792 item, class_2960 id, CallbackInfoReturnable<class_1800> cir) {
        if (item != class_1802.field_8378 || !CAST.equals(id)) {
            return;
        }

        // A null result is left alone, so nothing is wrapped.
        if (cir.getReturnValue() == null) {
            return;
        }

        class_1800 original = cir.getReturnValue();
        if (original != vanillaCast) {
            vanillaCast = original;
            replayCast = (stack, world, entity) -> {
                // The entity itself if it is a ReplayPlayerEntity, otherwise the spectated player
                // when the entity is the local player; null falls back to the vanilla predicate.
                ReplayPlayerEntity replayPlayer =
                        entity instanceof ReplayPlayerEntity ? (ReplayPlayerEntity) entity
                        : PlayerCamera.isLocalPlayer(entity) ? PlayerCamera.getSpectatedPlayer() : null;
                if (replayPlayer == null) {
                    return original.call(stack, world, entity);
                }

                // 1.0 only when the stack is in a hand the check accepts and the replay player has
                // a fish hook.
                return isHoldingCastRod(entity, stack) && replayPlayer.hasReplayFishHook() ? 1.0F : 0.0F;
            };
        }

        cir.setReturnValue(replayCast);
    }

    @Unique
    private static boolean isHoldingCastRod(class_1309 entity, class_1799 stack) {
        // Stacks are compared by identity, not equals. The off hand is ignored when the main-hand
        // item is a class_1787, so at most one hand reports the cast state.
        boolean isMainHand = entity.method_6047() == stack;
        boolean isOffHand = entity.method_6079() == stack;
        if (entity.method_6047().method_7909() instanceof class_1787) {
            isOffHand = false;
        }
        return isMainHand || isOffHand;
    }
}

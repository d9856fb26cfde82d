/*
 * While the `NO_MONSTER_SPAWN_IN_BASTION` rule is on, each mob tick sets the pathfinding penalty
 * for `ZombiefiedPiglinAvoid.BLOCK_ZOMBIEFIED_PIGLIN`. It is 0 when `field_25381` holds a UUID and
 * -1 (impassable) otherwise. Navigation is always an `AntiBastionMobNavigation`, whatever the rule
 * says.
 */
package com.pelbebex.client.standardrng.mixin.pathing;

import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.standardrng.pathing.AntiBastionMobNavigation;
import com.pelbebex.client.standardrng.pathing.ZombiefiedPiglinAvoid;

import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1408;
import net.minecraft.class_1590;
import net.minecraft.class_1642;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_1590.class)
public class MixinZombiefiedPiglinEntity extends class_1642 {

    @Shadow private UUID field_25381;

    /**
     * Exists only because the superclass has no no-argument constructor.
     */
    public MixinZombiefiedPiglinEntity(class_1299<? extends class_1642> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Inject(method = "mobTick", at = @At("HEAD"))
    public void onTick(CallbackInfo ci) {
        // The rule is read every tick, so a change takes effect on the next tick. The last penalty
        // set stays once the rule is turned off.
        if (field_6002.method_8450().method_8355(RankedGameRules.NO_MONSTER_SPAWN_IN_BASTION)) {
            method_5941(ZombiefiedPiglinAvoid.BLOCK_ZOMBIEFIED_PIGLIN, field_25381 != null ? 0.0f : -1.0f);
        }
    }

    @Override
    protected class_1408 method_5965(class_1937 world) {
        // Replaces the navigation regardless of the game rule.
        return new AntiBastionMobNavigation(this, world);
    }

}

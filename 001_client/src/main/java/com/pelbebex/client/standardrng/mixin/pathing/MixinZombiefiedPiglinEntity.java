/*
 * Changes how class_1590 entities move when the NO_MONSTER_SPAWN_IN_BASTION game rule is on. At
 * the start of each method_5958 call, it sets a per-node value for
 * ZombiefiedPiglinAvoid.BLOCK_ZOMBIEFIED_PIGLIN. It also supplies AntiBastionMobNavigation as the
 * entity's navigation.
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

@Mixin(class_1590.class)
public class MixinZombiefiedPiglinEntity extends class_1642 {
    @Shadow private UUID field_25381;

    /**
     * This constructor only satisfies class_1642's constructor so the mixin class compiles.
     */
    public MixinZombiefiedPiglinEntity(class_1299<? extends class_1642> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Inject(method = "method_5958()V", at = @At(value = "HEAD"))
    public void onTick(CallbackInfo ci) {
        if (field_6002.method_8450().method_8355(RankedGameRules.NO_MONSTER_SPAWN_IN_BASTION)) {
            // The value depends on field_25381: when it is non-null the value is 0.0f, and when it
            // is null the value is -1.0f.
            this.method_5941(ZombiefiedPiglinAvoid.BLOCK_ZOMBIEFIED_PIGLIN, field_25381 != null ? 0.0f : -1.0f);
        }
    }

    /**
     * This has the same signature as method_5965, so it overrides it and returns
     * AntiBastionMobNavigation bound to this entity and world in place of the inherited
     * navigation.
     */
    protected class_1408 method_5965(class_1937 world) {
        return new AntiBastionMobNavigation(this, world);
    }
}

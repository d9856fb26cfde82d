/*
 * Hooks the start of method_6025 on living entities. For entities of type class_1299.field_6097
 * whose world has field_9236 false and whose health is above zero, the heal amount is added to the
 * server's ExtraStatsState. The amount is limited to the health still missing.
 */
package com.pelbebex.client.mixin.player;

import com.pelbebex.client.world.ExtraStatsState;

import java.util.Objects;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class MixinLivingEntity extends class_1297 {

    @Shadow public abstract float method_6032();

    @Shadow public abstract float method_6063();

    public MixinLivingEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    // Records the health a server-side player regenerates, capped at the missing health
    @Inject(method = "method_6025", at = @At(value = "HEAD"))
    public void onHeal(float amount, CallbackInfo ci) {
        // Health is read at HEAD, before the heal applies, which makes the missing-health cap
        // possible. At 14 of 20, an amount of 10 records 6, and at full health it records 0.
        float health = this.method_6032();
        if (health > 0.0F) {
            float maxHealth = this.method_6063();
            if (this.method_5864() == class_1299.field_6097 && !this.field_6002.field_9236) {
                // requireNonNull throws if method_5682 returns null, so fromServer is never given
                // null.
                ExtraStatsState.fromServer(Objects.requireNonNull(this.method_5682())).addRegeneratedHealths(Math.min(amount, maxHealth - health));
            }
        }
    }

}

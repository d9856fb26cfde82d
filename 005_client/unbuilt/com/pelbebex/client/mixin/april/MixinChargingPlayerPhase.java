/*
 * Changes class_1513 only while the online match has PIGLIN_BRUTE_MODE enabled. Then method_6846
 * returns 8.0f, and the method_6855 tick is replaced: it either retargets the phase at a
 * class_1657 found by method_18463 through method_6840, or switches to class_1527.field_7069. With
 * the flag off, or with no online match, both members fall through to the inherited or original
 * code.
 */
package com.pelbebex.client.mixin.april;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;

import net.minecraft.class_1510;
import net.minecraft.class_1512;
import net.minecraft.class_1513;
import net.minecraft.class_1527;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_4051;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1513.class)
public abstract class MixinChargingPlayerPhase extends class_1512 {

    /**
     * A null value sends the tick straight to class_1527.field_7069 without any player lookup.
     */
    @Shadow private class_243 field_7038;

    @Shadow public abstract void method_6840(class_243 newTarget);

    public MixinChargingPlayerPhase(class_1510 dragon) {
        super(dragon);
    }

    @Override
    public float method_6846() {
        return PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false) ? 8.0f : super.method_6846();
    }

    @Inject(method = "method_6855", at = @At("HEAD"), cancellable = true)
    public void onServerTick(CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false)) {
            if (this.field_7038 == null) {
                this.field_7036.method_6831().method_6863(class_1527.field_7069);
            } else {
                // The lookup is centred on the entity's current coordinates (method_23317,
                // method_23318, method_23321), with a class_4051 built from 300.0.
                class_1657 livingEntity = this.field_7036.field_6002.method_18463(new class_4051().method_18418(300.0D), this.field_7036, field_7036.method_23317(), field_7036.method_23318(), field_7036.method_23321());

                if (livingEntity != null) {
                    double d = livingEntity.method_5649(this.field_7036.method_23317(), this.field_7036.method_23318(), this.field_7036.method_23321());
                    // The values 25.0 and 22500.0 bound d on both sides; for example, d = 10.0 is
                    // below 25.0 and switches to field_7069, as does either of the two boolean
                    // fields being true.
                    if (d < 25.0D || d > 22500.0D || field_7036.field_5976 || field_7036.field_5992) {
                        field_7036.method_6831().method_6863(class_1527.field_7069);
                    } else if (this.field_7036.field_6002.method_8510() - field_7036.field_6226 <= 1) {
                        this.field_7036.method_6831().method_6863(class_1527.field_7069);
                    } else {
                        // Otherwise the target is refreshed to the player's current position on
                        // each tick.
                        this.method_6840(livingEntity.method_19538());
                    }

                }
            }

            // The original method_6855 body is skipped whenever the flag is on, even when no
            // player was found and nothing changed.
            ci.cancel();
        }
    }
}

/*
 * Replaces the tick logic of class_1513 and raises method_6846 to 8 while the online match has
 * PIGLIN_BRUTE_MODE enabled. Each tick, the injected handler looks up a class_1657 with
 * method_18463 from field_7036's coordinates. It then either calls method_6863 with
 * class_1527.field_7069 or re-aims at that player with method_6840, and cancels the original tick
 * body. With the flag off or no online match, both overrides defer to the original code.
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
     * When this is null, the handler goes straight to method_6863(class_1527.field_7069) without
     * looking up a target.
     */
    @Shadow private class_243 field_7038;

    @Shadow public abstract void method_6840(class_243 vec);

    public MixinChargingPlayerPhase(class_1510 enderDragon) {
        super(enderDragon);
    }

    @Override
    public float method_6846() {
        // Returns 8F only when an online match exists and has PIGLIN_BRUTE_MODE; otherwise the
        // superclass value is used.
        return PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false) ? 8F : super.method_6846();
    }

    @Inject(method = "method_6855()V", at = @At("HEAD"), cancellable = true)
    public void onServerTick(CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false)) {
            if (this.field_7038 == null) {
                this.field_7036.method_6831().method_6863(class_1527.field_7069);
            } else {
                class_1657 target = this.field_7036.field_6002.method_18463(new class_4051().method_18418(300.0D), this.field_7036, this.field_7036.method_23317(), this.field_7036.method_23318(), this.field_7036.method_23321());
                // A null target changes nothing this tick, but the original tick is still
                // cancelled below.
                if (target != null) {
                    double squaredDistance = target.method_5649(this.field_7036.method_23317(), this.field_7036.method_23318(), this.field_7036.method_23321());
                    // These are squared distances: 25 is 5 units and 22500 is 150 units. A target
                    // 4 units away (16) or 200 units away (40000) gives method_6863 instead of
                    // re-aiming, and so does either field_5976 or field_5992 being set.
                    if (squaredDistance < 25D || squaredDistance > 22500D || this.field_7036.field_5976 || this.field_7036.field_5992) {
                        this.field_7036.method_6831().method_6863(class_1527.field_7069);
                    } else {
                        // A difference of 0 or 1 between method_8510() and field_6226 takes the
                        // method_6863 branch, so re-aiming happens only once the gap exceeds 1.
                        if (this.field_7036.field_6002.method_8510() - this.field_7036.field_6226 <= 1L) {
                            this.field_7036.method_6831().method_6863(class_1527.field_7069);
                        } else {
                            this.method_6840(target.method_19538());
                        }
                    }
                }
            }
            ci.cancel();
        }
    }
}

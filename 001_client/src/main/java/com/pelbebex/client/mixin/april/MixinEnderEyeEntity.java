/*
 * Changes two constants in class_1672 while the online match has PIGLIN_BRUTE_MODE enabled: the
 * 8.0 double in method_7478 and the 80 int in method_5773. Otherwise each constant passes through
 * unchanged.
 */
package com.pelbebex.client.mixin.april;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;

import net.minecraft.class_1672;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(class_1672.class)
public class MixinEnderEyeEntity {

    @ModifyConstant(method = "method_7478(Lnet/minecraft/class_2338;)V", constant = @Constant(doubleValue = 8D))
    private double modifyY(double v) {
        // Under the flag, 8.0 becomes 80.0.
        return PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false) ? v * 10.0D : v;
    }

    @ModifyConstant(method = "method_5773()V", constant = @Constant(intValue = 80))
    private int modifyTicks(int tick) {
        // The 80 is replaced outright with 120, not multiplied, which works out to a factor of
        // 1.5.
        return PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false) ? 120 : tick;
    }
}

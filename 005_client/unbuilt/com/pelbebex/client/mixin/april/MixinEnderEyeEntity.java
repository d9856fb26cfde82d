/*
 * While PIGLIN_BRUTE_MODE is on, the 8.0 literal in method_7478 is multiplied by 10 to 80.0, and
 * the 80 literal in method_5773 becomes 120. Otherwise both constants keep their values.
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

    @ModifyConstant(method = "method_7478", constant = @Constant(doubleValue = 8.0))
    private double modifyY(double v) {
        return PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false) ? v * 10 : v;
    }

    /**
     * With no ordinal given, each matching int literal 80 in method_5773 is replaced, not just the
     * first.
     */
    @ModifyConstant(method = "method_5773", constant = @Constant(intValue = 80))
    private int modifyTicks(int i) {
        return PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false) ? 120 : i;
    }

}

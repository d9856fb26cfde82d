/*
 * Wraps the reads of class_310.field_1765 inside method_17772 and method_17771 of class_637. While
 * an online match enables DISABLE_COPY_LOCATION, both reads yield null instead of the field value;
 * otherwise the original read is performed. Both hooks repeat the same check, so a change to the
 * flag logic must be made in both places.
 */
package com.pelbebex.client.mixin.nof3;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;

import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_637;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = class_637.class)
public class MixinClientCommandSource {

    @WrapOperation(method = "method_17772()Ljava/util/Collection;",
            at = @At(value = "FIELD", target = "Lnet/minecraft/class_310;field_1765:Lnet/minecraft/class_239;"))
    public class_239 onPosAutoComplete(class_310 instance, Operation<class_239> original) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_COPY_LOCATION)).orElse(false)) {
            // Returning null here means original.call is skipped, so the real field is not read at
            // all for this call.
            return null;
        }
        return original.call(instance);
    }

    @WrapOperation(method = "method_17771()Ljava/util/Collection;",
            at = @At(value = "FIELD", target = "Lnet/minecraft/class_310;field_1765:Lnet/minecraft/class_239;"))
    public class_239 onBlockPosAutoComplete(class_310 instance, Operation<class_239> original) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_COPY_LOCATION)).orElse(false)) {
            return null;
        }
        // Without an online match, or with the flag off, the read proceeds unchanged.
        return original.call(instance);
    }

}

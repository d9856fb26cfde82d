/*
 * Hides the client's field_1765 value from two suggestion methods of class_637 while an online
 * match enables DISABLE_COPY_LOCATION. Each wrapper substitutes null for that field read in that
 * case and otherwise performs the original read, so outside such a match both methods see the real
 * value.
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

@Mixin(class_637.class)
public class MixinClientCommandSource {
    /**
     * Only this read inside method_17772 is wrapped; the field itself is untouched, so other
     * readers still get its value.
     */
    @WrapOperation(method = "method_17772", at = @At(value = "FIELD", target = "Lnet/minecraft/class_310;field_1765:Lnet/minecraft/class_239;"))
    public class_239 onPosAutoComplete(class_310 instance, Operation<class_239> original){
        if(PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_COPY_LOCATION)).orElse(false)){
            return null;
        }
        return original.call(instance);
    }

    @WrapOperation(method = "method_17771", at = @At(value = "FIELD", target = "Lnet/minecraft/class_310;field_1765:Lnet/minecraft/class_239;"))
    public class_239 onBlockPosAutoComplete(class_310 instance, Operation<class_239> original){
        if(PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_COPY_LOCATION)).orElse(false)){
            return null;
        }
        return original.call(instance);
    }
}

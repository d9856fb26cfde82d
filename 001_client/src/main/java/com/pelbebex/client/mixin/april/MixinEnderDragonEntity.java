/*
 * Changes three calls inside class_1510 while the online match has PIGLIN_BRUTE_MODE enabled. In
 * method_6007, the call to method_6825 and the second call to method_6827 are skipped. Inside
 * method_6827, each method_5643 call still runs, but its float amount is replaced by 4.0F. Without
 * the flag or an online match, every wrapped call runs with its original arguments.
 */
package com.pelbebex.client.mixin.april;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;

import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1510;
import net.minecraft.class_1569;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1510.class)
public class MixinEnderDragonEntity extends class_1308 implements class_1569 {

    protected MixinEnderDragonEntity(class_1299<? extends class_1308> entityType, class_1937 world) {
        super(entityType, world);
    }

    /**
     * Returning without calling original drops the method_6825 call on this pass; the entity list
     * itself is not touched.
     */
    @WrapOperation(method = "method_6007()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1510;method_6825(Ljava/util/List;)V"))
    public void onLaunchLivingEntities(class_1510 instance, List<class_1297> entities, Operation<Void> original) {
        if (!PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false)) {
            original.call(instance, entities);
        }
    }

    /**
     * ordinal = 1 matches only the second method_6827 call in method_6007, so the first call still
     * runs with the flag on and its method_5643 calls get the 4.0F amount below.
     */
    @WrapOperation(method = "method_6007()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1510;method_6827(Ljava/util/List;)V", ordinal = 1))
    public void onDamageLivingEntities(class_1510 instance, List<class_1297> entities, Operation<Void> original) {
        if (!PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false)) {
            original.call(instance, entities);
        }
    }

    /**
     * Shares the handler name with the wrapper above but has a different parameter list, so Java
     * treats it as an overload and Mixin binds each one through its own annotation.
     */
    @WrapOperation(method = "method_6827(Ljava/util/List;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1297;method_5643(Lnet/minecraft/class_1282;F)Z"))
    public boolean onDamageLivingEntities(class_1297 instance, class_1282 source, float amount, Operation<Boolean> original) {
        if (!PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false)) {
            return original.call(instance, source, amount);
        } else {
            // The amount is replaced, not capped: 10.0F becomes 4.0F, and 2.0F also becomes 4.0F.
            return original.call(instance, source, 4.0F);
        }
    }
}

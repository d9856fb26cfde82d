/*
 * While PIGLIN_BRUTE_MODE is on in an online match, the tick method_6007 of class_1510 no longer
 * calls method_6825 and skips its second call to method_6827. Every method_5643 call inside
 * method_6827 then passes 4.0f instead of its computed amount. Without the flag, each wrapper
 * forwards to the original call unchanged.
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

    /**
     * This constructor exists only to satisfy class_1308's constructor so the class compiles;
     * Mixin does not merge it into the target.
     */
    protected MixinEnderDragonEntity(class_1299<? extends class_1308> entityType, class_1937 world) {
        super(entityType, world);
    }

    /**
     * Skipping drops the method_6825 call completely; the collided list argument has already been
     * evaluated before the wrapper runs.
     */
    @WrapOperation(method = "method_6007", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1510;method_6825(Ljava/util/List;)V"))
    public void onLaunchLivingEntities(class_1510 instance, List<class_1297> collidedEntities, Operation<Void> original) {
        if (!PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false))
            original.call(instance, collidedEntities);
    }

    /**
     * ordinal = 1 targets only the second method_6827 call in method_6007. The first call still
     * runs, so brute mode keeps one damage pass, and the wrapper below fixes its amount.
     */
    @WrapOperation(method = "method_6007", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1510;method_6827(Ljava/util/List;)V", ordinal = 1))
    public void onDamageLivingEntities(class_1510 instance, List<class_1297> collidedEntities, Operation<Void> original) {
        if (!PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false))
            original.call(instance, collidedEntities);
    }

    // In brute mode the dragon deals a fixed amount of contact damage
    @WrapOperation(method = "method_6827", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1297;method_5643(Lnet/minecraft/class_1282;F)Z"))
    public boolean onDamageLivingEntities(class_1297 instance, class_1282 source, float amount, Operation<Boolean> original) {
        if (!PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false))
            return original.call(instance, source, amount);
        // The source is kept and only the amount is replaced, so a computed 10.0f becomes 4.0f;
        // the boolean result of method_5643 is passed back.
        return original.call(instance, source, 4.0f);
    }
}

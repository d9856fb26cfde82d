/*
 * Mixin on class_1409 that adds a cancellable hook at the start of canWalkOnPath, receiving the
 * node type being tested.
 */
package com.pelbebex.client.standardrng.mixin.pathing;

import net.minecraft.class_1308;
import net.minecraft.class_1408;
import net.minecraft.class_1409;
import net.minecraft.class_1937;
import net.minecraft.class_7;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1409.class)
public abstract class MixinMobNavigation extends class_1408 {

    /**
     * Present so that this abstract mixin class compiles against the superclass constructor.
     */
    public MixinMobNavigation(class_1308 mob, class_1937 world) {
        super(mob, world);
    }

    /**
     * Because it sits at HEAD and is cancellable, a value set on cir would replace the target's
     * result before its own code runs.
     */
    @Inject(method = "canWalkOnPath", at = @At("HEAD"), cancellable = true)
    public void canWalk(class_7 pathType, CallbackInfoReturnable<Boolean> cir) {

    }
}

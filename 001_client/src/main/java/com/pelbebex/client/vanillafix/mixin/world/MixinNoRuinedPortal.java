/*
 * At the tail of class_5189's method_27242, it passes the inherited field_15315 a one-block
 * class_3341 placed at field_15432 through method_14668.
 */
package com.pelbebex.client.vanillafix.mixin.world;

import net.minecraft.class_3341;
import net.minecraft.class_3470;
import net.minecraft.class_3773;
import net.minecraft.class_5189;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_5189.class)
public abstract class MixinNoRuinedPortal extends class_3470 {

    public MixinNoRuinedPortal(class_3773 type, int length) {
        super(type, length);
    }

    @Inject(method = "method_27242(Lnet/minecraft/class_3499;Lnet/minecraft/class_2338;)V", at = @At(value = "TAIL"))
    private void expandRPSPBBToIncludePos(CallbackInfo ci){
        // Both corners of the class_3341 come from field_15432, so min equals max. For example, a
        // field_15432 of (3, 70, -8) gives a box from (3, 70, -8) to (3, 70, -8).
        this.field_15315.method_14668(new class_3341(this.field_15432.method_10263(), this.field_15432.method_10264(), this.field_15432.method_10260(), this.field_15432.method_10263(), this.field_15432.method_10264(), this.field_15432.method_10260()));
    }
}

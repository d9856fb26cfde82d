/*
 * After method_27242 of class_5189 returns, enlarges the piece's field_15315 box so it covers the
 * single block at field_15432.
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

    /**
     * Matches the class_3470 constructor this class extends and only forwards its arguments.
     */
    public MixinNoRuinedPortal(class_3773 structurePieceType, int length) {
        super(structurePieceType, length);
    }

    @Inject(method = "method_27242", at = @At("TAIL"))
    private void expandRPSPBBToIncludePos(CallbackInfo ci) {
        // Both corners of the new box are field_15432, so at most one block is added to the box's
        // range.
        this.field_15315.method_14668(new class_3341(field_15432.method_10263(), field_15432.method_10264(), field_15432.method_10260(), field_15432.method_10263(), field_15432.method_10264(), field_15432.method_10260()));
    }
}

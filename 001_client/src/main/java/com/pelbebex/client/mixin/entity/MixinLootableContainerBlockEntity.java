/*
 * Replaces the method_7325 call inside method_17489 of class_2621 with a constant false. The
 * player argument is ignored, so every caller gets the same answer from that check.
 */
package com.pelbebex.client.mixin.entity;

import net.minecraft.class_1657;
import net.minecraft.class_2621;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_2621.class)
public class MixinLootableContainerBlockEntity {

    // Spectators are treated like regular players when checking the container lock
    @Redirect(method = "method_17489(Lnet/minecraft/class_1657;)Z", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_7325()Z"))
    public boolean isSpectatorUnlock(class_1657 instance) {
        return false;
    }

}

package com.pelbebex.client.mixin.entity;

import net.minecraft.class_1657;
import net.minecraft.class_2621;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_2621.class)
public class MixinLootableContainerBlockEntity {

    // Treat spectators like normal players when checking whether the container is unlocked
    @Redirect(method = "method_17489", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_7325()Z"))
    public boolean isSpectatorUnlock(class_1657 instance) {
        // Every method_7325 check inside method_17489 reads false, whatever the instance passed
        // in.
        return false;
    }

}

/*
 * Once the game options finish adding resource pack profiles to the manager, the enabled pack list
 * is rebuilt to keep only profiles whose method_29483 value is class_5352.field_25348, and the
 * filtered set is handed back to the manager.
 */
package com.pelbebex.client.anticheat.mixin;

import com.google.common.collect.Sets;

import java.util.Set;

import net.minecraft.class_1075;
import net.minecraft.class_315;
import net.minecraft.class_3283;
import net.minecraft.class_5352;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(class_315.class)
public abstract class MixinGameOptions {
    /**
     * CAPTURE_FAILHARD makes injection fail outright if the captured local Set of pack names is
     * not where this signature expects it.
     */
    @Inject(method = "addResourcePackProfilesToManager", at = @At(value = "TAIL"), locals = LocalCapture.CAPTURE_FAILHARD)
    public void checkResourcePackHash(class_3283<class_1075> manager, CallbackInfo ci, Set<String> packNames) {
        Set<String> newPackSet = Sets.newLinkedHashSet();
        for (String resourcePackName : packNames) {
            class_1075 resourcePackProfile = manager.method_14449(resourcePackName);
            // Names the manager cannot resolve are dropped too, and the LinkedHashSet keeps the
            // survivors in their original order.
            if (resourcePackProfile != null && resourcePackProfile.method_29483() == class_5352.field_25348) {
                newPackSet.add(resourcePackName);
            }
        }
        manager.method_14447(newPackSet);
    }
}

/*
 * After class_442's method_25426 finishes, opens a CompatibleWarningScreen for each outdated mod
 * that CheckIncompatibleVersions has flagged. The flags are read again on every run of that
 * method.
 */
package com.pelbebex.client.compatible.mixin;

import com.pelbebex.client.compatible.CheckIncompatibleVersions;
import com.pelbebex.client.compatible.CompatibleWarningScreen;

import net.minecraft.class_310;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_442.class)
public class MixinTitleScreen {
    @Inject(method = "method_25426", at = @At("TAIL"))
    public void onInit(CallbackInfo ci) {
        // The three checks are independent, so when several flags are set method_1507 is called
        // once for each, in the order Fabric Loader, Standard Settings, Atum.
        if (CheckIncompatibleVersions.IS_OLD_FABRIC_LOADER) {
            class_310.method_1551().method_1507(new CompatibleWarningScreen("Fabric Loader"));
        }
        if (CheckIncompatibleVersions.IS_OLD_STANDARD_SETTINGS) {
            class_310.method_1551().method_1507(new CompatibleWarningScreen("Standard Settings"));
        }
        if (CheckIncompatibleVersions.IS_OLD_ATUM) {
            class_310.method_1551().method_1507(new CompatibleWarningScreen("Atum"));
        }
    }
}

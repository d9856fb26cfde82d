/*
 * Opens a CompatibleWarningScreen naming the outdated component after the title screen finishes
 * init, driven by three version flags from CheckIncompatibleVersions.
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

    @Inject(method = "init", at = @At("TAIL"))
    public void onInit(final CallbackInfo ci) {
        // 対応外バージョンの場合は警告画面を表示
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

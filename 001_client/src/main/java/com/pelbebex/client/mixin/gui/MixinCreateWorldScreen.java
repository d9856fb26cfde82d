/*
 * Adds an advanced seed editor to class_525 that shares the screen area of the class_5292 panel. A
 * WorldSeedDialog is built in the constructors, then ticked and initialised along with the screen.
 * It is drawn in place of that panel while worldSeedOption is set, and the Adv. Seed and Done
 * buttons flip that flag through toggleSeedOptions. Rendering is steered by three hooks on the
 * same flag, and the dialog is handed the final generator options just before the world is
 * created.
 */
package com.pelbebex.client.mixin.gui;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.widget.WorldSeedDialog;

import java.nio.file.Path;

import net.minecraft.class_1940;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_525;
import net.minecraft.class_5285;
import net.minecraft.class_5292;
import net.minecraft.class_5318;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Slice;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_525.class, priority = 995)
public abstract class MixinCreateWorldScreen extends class_437 implements WorldSeedDialog.Getter {

    @Shadow
    private class_4185 field_24287;

    @Shadow
    private class_4185 field_3193;

    @Shadow
    private class_4185 field_25478;

    @Shadow
    private class_4185 field_24286;

    @Shadow
    private class_4185 field_3182;

    @Shadow
    private class_4185 field_3186;

    @Shadow
    private class_342 field_3188;

    @Final
    @Shadow
    public class_5292 field_24588;

    @Shadow
    private boolean field_3202;

    protected MixinCreateWorldScreen(class_2561 title) {
        super(title);
    }

    @Shadow protected abstract void method_2710(boolean bl);

    @Unique
    private WorldSeedDialog worldSeedDialog;

    @Unique
    private class_4185 worldSeedButton;

    @Unique
    private class_4185 seedDoneButton;

    /**
     * Starts false, so the screen opens with the dialog closed, the Adv. Seed button shown and the
     * Done button hidden.
     */
    @Unique
    private boolean worldSeedOption = false;

    /**
     * Exposes the dialog through WorldSeedDialog.Getter so code holding the screen can reach it.
     */
    @Override
    public WorldSeedDialog ranked$get() {
        return worldSeedDialog;
    }

    @Inject(method = "<init>(Lnet/minecraft/class_437;Lnet/minecraft/class_5292;)V", at = @At("TAIL"))
    public void onClInit(class_437 parent, class_5292 moreOptionsDialog, CallbackInfo ci) {
        // Runs at the end of this constructor, so every screen built through it starts with an
        // empty-seed dialog.
        this.worldSeedDialog = new WorldSeedDialog("");
    }
    /**
     * Fills the dialog from the supplied generator options; this hook does not create
     * worldSeedDialog, so it expects the field to be set already when this constructor ends.
     */
    @Inject(method = "<init>(Lnet/minecraft/class_437;Lnet/minecraft/class_1940;Lnet/minecraft/class_5285;Ljava/nio/file/Path;Lnet/minecraft/class_5318$class_5319;)V", at = @At("TAIL"))
    public void onClInit(class_437 parent, class_1940 levelInfo, class_5285 options, Path dataPackTempDir, class_5318.class_5319 registryManager, CallbackInfo ci) {
        this.worldSeedDialog.initFromGeneratorOptions(options);
    }

    /**
     * Forwards each screen tick to the dialog.
     */
    @Inject(method = "method_25393()V", at = @At("TAIL"))
    public void onTick(CallbackInfo ci) {
        this.worldSeedDialog.method_25393();
    }

    /**
     * Runs after the screen's own init, so field_22793 and field_22789 are already set. Both
     * buttons must exist before updateSeedOptions, which writes their field_22764 and would throw
     * on null. Example: with field_22789 at 400, Adv. Seed sits at x 305 and Done at x 125.
     */
    @Inject(method = "method_25426()V", at = @At("TAIL"))
    public void onInit(CallbackInfo ci) {
        this.worldSeedDialog.init((class_525) (Object) this, this.field_22793);

        this.worldSeedButton = this.method_25411(new class_4185(this.field_22789 / 2 + 105, 60, 60, 20, class_2561.method_30163("Adv. Seed"), button -> toggleSeedOptions()));
        this.worldSeedButton.field_22764 = !worldSeedOption;

        this.seedDoneButton = this.method_25411(new class_4185(this.field_22789 / 2 - 75, 185, 150, 20, RankedScreenTexts.DONE.text(), button -> toggleSeedOptions()));
        this.seedDoneButton.field_22764 = worldSeedOption;
        this.updateSeedOptions();
    }

    /**
     * Each read of field_3202 inside method_25394 yields true while the dialog is open, so the
     * branch it guards runs even when field_3202 is false; the two hooks below then change what
     * that branch draws.
     */
    @ModifyExpressionValue(method = "method_25394(Lnet/minecraft/class_4587;IIF)V", at = @At(value = "FIELD", target = "Lnet/minecraft/class_525;field_3202:Z"))
    public boolean redirectMoreOptionRender(boolean original) {
        return worldSeedOption || original;
    }

    /**
     * Draws the dialog in place of the panel: returning false skips the class_5292 method_25394
     * call whenever worldSeedOption is set.
     */
    @WrapWithCondition(method = "method_25394(Lnet/minecraft/class_4587;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_5292;method_25394(Lnet/minecraft/class_4587;IIF)V"))
    public boolean cancelMoreOptionRender(class_5292 instance, class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (worldSeedOption) {
            this.worldSeedDialog.method_25394(matrices, mouseX, mouseY, delta);
        }
        return !worldSeedOption;
    }

    /**
     * The slice limits this to method_25303 text calls between the field_3202 read and the panel
     * render, so only that branch's labels are suppressed while the dialog is open.
     */
    @WrapWithCondition(method = "method_25394(Lnet/minecraft/class_4587;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_525;method_25303(Lnet/minecraft/class_4587;Lnet/minecraft/class_327;Ljava/lang/String;III)V"), slice = @Slice(from = @At(value = "FIELD", target = "Lnet/minecraft/class_525;field_3202:Z"), to = @At(value = "INVOKE", target = "Lnet/minecraft/class_5292;method_25394(Lnet/minecraft/class_4587;IIF)V")))
    public boolean cancelMoreOptionTexts(class_525 instance, class_4587 matrixStack, class_327 textRenderer, String s, int x, int y, int c) {
        return !worldSeedOption;
    }

    /**
     * Runs just before method_29607 is called, passing the local class_5285 to updateSeed so the
     * dialog sees the options the world will be created with.
     */
    @Inject(method = "method_2736()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_29607(Ljava/lang/String;Lnet/minecraft/class_1940;Lnet/minecraft/class_5318$class_5319;Lnet/minecraft/class_5285;)V"))
    public void onCreateWorld(CallbackInfo ci, @Local class_5285 generatorOptions) {
        this.worldSeedDialog.updateSeed(generatorOptions);
    }

    /**
     * Shared click handler of the Adv. Seed and Done buttons; each click flips the flag and
     * reapplies every field_22764 flag below.
     */
    @Unique
    private void toggleSeedOptions() {
        this.worldSeedOption = !this.worldSeedOption;
        this.updateSeedOptions();
    }

    /**
     * On opening, method_2710(false) runs and six widgets are cleared, leaving the dialog and
     * Done. On closing, method_2710 gets the stored field_3202, so the screen returns to whatever
     * state that flag holds; the six widgets are not set back here.
     */
    @Unique
    private void updateSeedOptions() {
        // Update overworld seed from More Options field
        if (!this.field_24588.field_24594.method_1882().equals(this.worldSeedDialog.getOverworldSeed())) {
            // Runs on every open and close and from init, so text typed into field_24594 reaches
            // the dialog before it is shown.
            this.worldSeedDialog.updateFromOverworldSeedField(this.field_24588.field_24594);
        }
        if (this.worldSeedOption) {
            this.method_2710(false);
            this.field_25478.field_22764 = false;
            this.field_24287.field_22764 = false;
            this.field_24286.field_22764 = false;
            this.field_3182.field_22764 = false;
            this.field_3186.field_22764 = false;
            this.field_3188.field_22764 = false;
        }
        else {
            this.method_2710(this.field_3202);
        }
        // These four follow the flag on both paths: field_3193 and Adv. Seed take its inverse,
        // while Done and the dialog take it directly.
        this.field_3193.field_22764 = !this.worldSeedOption;
        this.worldSeedButton.field_22764 = !this.worldSeedOption;
        this.seedDoneButton.field_22764 = this.worldSeedOption;
        this.worldSeedDialog.setVisible(this.worldSeedOption);
    }
}

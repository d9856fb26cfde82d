/*
 * Adds a toggle button beside the search field of the world selection screen that switches the
 * WORLD_FILTER option and reloads the world list with it. onInit adds the button and applies the
 * saved setting once. The button's tooltip callback only stores text in tooltipFocused; onRender
 * draws it after the screen has rendered and then clears it, so the tooltip sits on top and
 * appears only in frames where the callback ran. refreshWorldList passes the flag into the list
 * widget through AccessorWorldListWidget before asking the widget to reload.
 */
package com.pelbebex.client.mixin.gui;

import com.google.common.collect.Lists;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.interf.AccessorWorldListWidget;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.List;

import net.minecraft.class_1074;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5244;
import net.minecraft.class_526;
import net.minecraft.class_528;
import net.minecraft.class_5348;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_526.class)
public class MixinSelectWorldScreen extends class_437 {
    @Unique
    private static final class_2960 LINK_ICONS = new class_2960("realms", "textures/gui/realms/link_icons.png");
    @Unique
    private static final class_2960 CROSS_OVERLAY = new class_2960("pelbebex", "textures/gui/cross_overlay.png");

    @Shadow
    protected class_342 field_3220;
    @Shadow
    private class_528 field_3218;
    @Unique
    private List<class_5348> tooltipFocused = null;

    protected MixinSelectWorldScreen(class_2561 title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    public void onInit(CallbackInfo ci) {
        // Placed 28 pixels left of the search field at the same y, which leaves an 8 pixel gap
        // after the 20-wide button.
        this.method_25411(new class_4185(this.field_3220.field_22760 - 28, this.field_3220.field_22761, 20, 20, class_2585.field_24366, (buttonWidget) -> {
            // Flips the stored option and reloads the list at once, so the change shows without
            // reopening the screen.
            SpeedRunOption.setOption(RankedOptions.WORLD_FILTER, !SpeedRunOption.getOption(RankedOptions.WORLD_FILTER));
            refreshWorldList();
        }, (buttonWidget, matrixStack, mouseX, mouseY) -> {
            List<class_5348> tooltips = Lists.newArrayList();
            tooltips.add(new class_2588("projectelo.text.world_filter").method_27693(" : ").method_10852(SpeedRunOption.getOption(RankedOptions.WORLD_FILTER) ? class_5244.field_24332 : class_5244.field_24333));
            String worldTemplate = class_1074.method_4662("selectWorld.newWorld");
            // The description gets an empty argument when the localized new-world name is exactly
            // New World, and otherwise that name in parentheses; the text is wrapped to 200 pixels
            // wide.
            tooltips.addAll(this.field_22793.method_1728(new class_2588("projectelo.text.world_filter.description", (worldTemplate.equals("New World") ? "" : ("(" + worldTemplate + ")"))), 200));
            this.tooltipFocused = tooltips;
        }) {
            @Override
            public void method_25359(class_4587 matrixStack, int mouseX, int mouseY, float delta) {
                // The normal button is drawn first so the icons sit on top of it.
                super.method_25359(matrixStack, mouseX, mouseY, delta);
                assert MixinSelectWorldScreen.this.field_22787 != null;
                MixinSelectWorldScreen.this.field_22787.method_1531().method_22813(LINK_ICONS);
                method_25290(matrixStack, this.field_22760 + 2, this.field_22761 + 2, 0.0F, 0.0F, 15, 15, 30, 15);

                // The 7 by 7 cross is drawn over the lower-right of the icon only while the filter
                // is on, so the icon shows the current state.
                if (SpeedRunOption.getOption(RankedOptions.WORLD_FILTER)) {
                    MixinSelectWorldScreen.this.field_22787.method_1531().method_22813(CROSS_OVERLAY);
                    method_25290(matrixStack, this.field_22760 + 10, this.field_22761 + 10, 0.0F, 0.0F, 7, 7, 7, 7);
                }
            }
        });

        // Runs after the button is added, so the list matches the saved option as soon as the
        // screen opens.
        refreshWorldList();
    }

    @Inject(method = "render", at = @At("RETURN"))
    public void onRender(class_4587 matrixStack, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (this.tooltipFocused != null)
            method_25417(matrixStack, this.tooltipFocused, mouseX, mouseY);
        // Cleared every frame; it stays null until the tooltip callback sets it again.
        this.tooltipFocused = null;
    }

    @Unique
    private void refreshWorldList() {
        ((AccessorWorldListWidget)this.field_3218).ranked$setWorldFilter(SpeedRunOption.getOption(RankedOptions.WORLD_FILTER));
        this.field_3218.method_2750(() -> this.field_3220.method_1882(), false);
    }
}

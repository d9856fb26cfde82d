/*
 * Adds a world-filter toggle button to class_526, placed 28 pixels left of the field_3220 text
 * field. A click flips the RankedOptions.WORLD_FILTER option and refreshes field_3218 through
 * AccessorWorldListWidget. Hovering builds tooltip lines into tooltipFocused, which onRender draws
 * after the rest of the screen and then clears. The button draws a link icon and, while the filter
 * is on, a cross overlay in its corner.
 */
package com.pelbebex.client.mixin.gui;

import com.google.common.collect.Lists;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.RankedScreenTexts;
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

    /**
     * Set by the button's hover callback while the screen renders. onRender resets it to null
     * every frame, so the tooltip appears only on frames where the callback ran.
     */
    @Unique
    private List<class_5348> tooltipFocused = null;

    @Shadow protected class_342 field_3220;

    @Shadow private class_528 field_3218;

    protected MixinSelectWorldScreen(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426()V", at = @At("TAIL"))
    public void onInit(CallbackInfo ci) {
        // The label is empty; everything the button shows comes from the overridden method_25359
        // below.
        this.method_25411(new class_4185(this.field_3220.field_22760 - 28, this.field_3220.field_22761, 20, 20, class_2585.field_24366, (buttonWidget) -> {
            SpeedRunOption.setOption(RankedOptions.WORLD_FILTER, !SpeedRunOption.getOption(RankedOptions.WORLD_FILTER));
            refreshWorldList();
        }, (buttonWidget, matrixStack, mouseX, mouseY) -> {
            List<class_5348> list = Lists.newArrayList();
            list.add(new class_2588("projectelo.text.world_filter").method_27693(" : ").method_10852(SpeedRunOption.getOption(RankedOptions.WORLD_FILTER) ? RankedScreenTexts.ON.text() : RankedScreenTexts.OFF.text()));
            String worldTemplate = class_1074.method_4662("selectWorld.newWorld");
            // The localized new-world name is passed in parentheses only when it differs from "New
            // World"; otherwise the argument is an empty string. The description text is wrapped
            // at width 200.
            list.addAll(this.field_22793.method_1728(new class_2588("projectelo.text.world_filter.description", worldTemplate.equals("New World") ? "" : String.format("(%s)", worldTemplate)), 200));
            this.tooltipFocused = list;
        }) {
            @Override
            public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
                super.method_25359(matrices, mouseX, mouseY, delta);
                assert field_22787 != null;
                field_22787.method_1531().method_22813(LINK_ICONS);
                // Draws the left 15x15 half of the 30x15 link-icon texture, inset 2 pixels into
                // the button.
                method_25290(matrices, field_22760 + 2, field_22761 + 2, 0, 0, 15, 15, 30, 15);
                if (SpeedRunOption.getOption(RankedOptions.WORLD_FILTER)) {
                    field_22787.method_1531().method_22813(CROSS_OVERLAY);
                    // The 7x7 cross covers offsets 10 to 17, the lower-right corner of the 20x20
                    // button.
                    method_25290(matrices, field_22760 + 10, field_22761 + 10, 0, 0, 7, 7, 7, 7);
                }
            }
        });
        // Runs once at init so the list reflects the saved filter setting before any click.
        refreshWorldList();
    }

    @Inject(method = "method_25394(Lnet/minecraft/class_4587;IIF)V", at = @At("RETURN"))
    public void onRender(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (this.tooltipFocused != null) {
            this.method_25417(matrices, this.tooltipFocused, mouseX, mouseY);
        }
        this.tooltipFocused = null;
    }

    @Unique
    private void refreshWorldList() {
        ((AccessorWorldListWidget) this.field_3218).ranked$setWorldFilter(SpeedRunOption.getOption(RankedOptions.WORLD_FILTER));
        // The supplier reads field_3220's text each time it is called, so the list is rebuilt
        // against whatever that field currently holds.
        this.field_3218.method_2750(() -> this.field_3220.method_1882(), false);
    }
}

/*
 * Adds a toggle button beside the search field field_3220 that flips a static worldFilter flag,
 * passes it to the list widget field_3218 through AccessorWorldListWidget, and then re-runs the
 * list's filtering with the current search text. The button's tooltip callback only stores lines
 * in tooltipFocused. onRender draws those lines after the screen's own render and then clears the
 * field. Because worldFilter is static, the choice lasts across screen instances, and init applies
 * it again to each new list.
 */
package com.pelbebex.client.mixin.gui;

import com.google.common.collect.Lists;
import com.pelbebex.client.interf.AccessorWorldListWidget;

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

    @Unique private static final class_2960 LINK_ICONS = new class_2960("realms", "textures/gui/realms/link_icons.png");
    @Unique private static final class_2960 CROSS_OVERLAY = new class_2960("pelbebex", "textures/gui/cross_overlay.png");
    /**
     * Static so the toggle keeps its value when the screen is reopened; onInit pushes it into the
     * fresh list widget through refreshWorldList.
     */
    @Unique private static boolean worldFilter = false;

    @Shadow protected class_342 field_3220;
    @Shadow private class_528 field_3218;

    @Unique
    private List<class_5348> tooltipFocused = null;

    protected MixinSelectWorldScreen(class_2561 title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    public void onInit(CallbackInfo ci) {
        // The button sits 28 pixels left of the search field at the same y, so the 20-wide button
        // leaves an 8-pixel gap before the field.
        this.method_25411(new class_4185(field_3220.field_22760 - 28, field_3220.field_22761, 20, 20, class_2585.field_24366, button -> {
            worldFilter = !worldFilter;
            this.refreshWorldList();
        }, (button, matrices, mouseX, mouseY) -> {
            List<class_5348> tooltips = Lists.newArrayList();
            tooltips.add(new class_2588("projectelo.text.world_filter").method_27693(" : ")
                    .method_10852(worldFilter ? class_5244.field_24332 : class_5244.field_24333));
            // The description gets the translated new-world name in parentheses only when it
            // differs from "New World"; with the English name it gets an empty string instead.
            String worldTemplate = class_1074.method_4662("selectWorld.newWorld");
            tooltips.addAll(field_22793.method_1728(
                    new class_2588("projectelo.text.world_filter.description", worldTemplate.equals("New World") ? "" : String.format("(%s)", worldTemplate)), 200));
            tooltipFocused = tooltips;
        }) {
            @Override
            public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
                super.method_25359(matrices, mouseX, mouseY, delta);
                assert MixinSelectWorldScreen.this.field_22787 != null;
                MixinSelectWorldScreen.this.field_22787.method_1531().method_22813(LINK_ICONS);
                // Draws the left 15x15 half of the 30x15 icon texture, inset 2 pixels inside the
                // 20x20 button.
                method_25290(matrices, field_22760 + 2, field_22761 + 2, 0.0F, 0.0F, 15, 15, 30, 15);
                if (worldFilter) {
                    MixinSelectWorldScreen.this.field_22787.method_1531().method_22813(CROSS_OVERLAY);
                    // The 7x7 cross is drawn at offset 10, so it covers the bottom-right of the
                    // icon (10 + 7 = 17).
                    method_25290(matrices, field_22760 + 10, field_22761 + 10, 0.0F, 0.0F, 7, 7, 7, 7);
                }
            }
        });
        this.refreshWorldList();
    }

    @Inject(method = "render", at = @At("RETURN"))
    public void onRender(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (tooltipFocused != null) {
            method_25417(matrices, tooltipFocused, mouseX, mouseY);
        }
        // Cleared after every frame, so the tooltip shows only on frames where the button's
        // tooltip callback has just refilled it.
        tooltipFocused = null;
    }

    @Unique
    private void refreshWorldList() {
        ((AccessorWorldListWidget) field_3218).ranked$setWorldFilter(worldFilter);
        // The flag must be set before method_2750 re-runs the filter, because the wrapped list
        // read in MixinWorldListWidget checks it; the supplier passes the current search text.
        field_3218.method_2750(() -> field_3220.method_1882(), false);
    }

}

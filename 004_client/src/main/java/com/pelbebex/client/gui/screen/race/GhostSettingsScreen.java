/*
 * Builds a ghost settings screen whose two sliders read and write ghost options through
 * SpeedRunOption, plus a button that closes the screen. Each slider pulls its current value from
 * the getter lambda and pushes changes through the setter lambda, so the options stay the single
 * source of truth.
 */
package com.pelbebex.client.gui.screen.race;

import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.pelbebex.queui.gui.widget.QueUISliderWidget;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class GhostSettingsScreen extends RankedScreen {
    public GhostSettingsScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.ghost_settings"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Left edge that centers the 200-wide widgets; a width of 400 gives 100, so they span 100
        // to 300.
        int centerX = this.field_22789 / 2 - 100;
        int centerY = this.field_22790 / 2 - 30;

        // Opacity is kept as 0 to 1 and shown as a truncated percentage, so 0.755 shows as 75%.
        this.method_25411(((QueUISliderWidget<?, Float>) new QueUISliderWidget<>(
                centerX, centerY, 200, 20, Float.class
        ).setText(button -> (new class_2588("projectelo.text.ghost_opacity")).method_27693(": " + (int) (button.getValue() * 100.0F) + "%")))
                .setValueRange(0.0, 1.0)
                .setValueUpdater(
                        () -> SpeedRunOption.getOption(RankedOptions.GHOST_OPACITY),
                        value -> SpeedRunOption.setOption(RankedOptions.GHOST_OPACITY, value)
                ));

        // Distance moves in whole steps from 0 to 16, and 0 shows the OFF text instead of a block
        // count. Hovering adds a tooltip overlay with the description.
        this.method_25411(((QueUISliderWidget<?, Integer>) new QueUISliderWidget<>(
                centerX, centerY + 24, 200, 20, Integer.class
        ).setText(button -> (new class_2588("projectelo.text.ghost_invisible_distance")).method_27693(": ").method_10852(
                button.getValue() == 0 ? RankedScreenTexts.OFF.text() : new class_2588("projectelo.text.blocks_count", button.getValue())
        )))
                .setValueRange(0.0d, 16.0d).setValueStep(1.0d)
                .setValueUpdater(
                        () -> SpeedRunOption.getOption(RankedOptions.GHOST_INVISIBLE_DISTANCE),
                        value -> SpeedRunOption.setOption(RankedOptions.GHOST_INVISIBLE_DISTANCE, value)
                )
                .setOnMouseHover((button, matrices, mouseX, mouseY, rawX, rawY) -> addOverlay(
                        new TooltipOverlay.Builder().setText(new class_2588("projectelo.text.ghost_invisible_distance.description")).build(this)
                ))
        );

        // Sits 60 below the first slider, leaving a gap after the sliders at offsets 0 and 24.
        this.method_25411(new class_4185(
                centerX, centerY + 60, 200, 20,
                RankedScreenTexts.DONE.text(), button -> this.method_25419()
        ));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The background goes first so the title, drawn 20 above the first slider, and the widgets
        // drawn by super end up on top of it.
        this.method_25420(matrices);
        method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 50, 0xFFFFFF);

        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}

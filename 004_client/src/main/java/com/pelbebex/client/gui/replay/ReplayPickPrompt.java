/*
 * Only while path picking is active, draws a panelled instruction centred at the top. Beneath it
 * goes a hint naming the key currently bound as the first key of the pathing binding.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.anticheat.replay.overlay.PathPicker;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.gui.RankedScreenTexts;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4587;

/**
 * The prompt shown while path picking is active (top-centre).
 */
public final class ReplayPickPrompt {

    private static final int TOP_MARGIN = 12;

    private ReplayPickPrompt() {
    }

    public static void render(net.minecraft.class_4587 matrices, net.minecraft.class_310 client) {
        if (!PathPicker.isActive()) {
            return;
        }
        String primary = new net.minecraft.class_2588("projectelo.text.punch_entity").getString();
        // The key name is resolved into text first, then passed into the translated hint.
        String secondary = new net.minecraft.class_2588("projectelo.text.exit_picking",
                RankedScreenTexts.keyText(ReplayKeyBindings.PATHING.getKey(0)).getString()).getString();
        int width = client.field_1772.method_1727(primary);
        int x = client.method_22683().method_4486() / 2;
        // The panel is sized to the primary line only, with 6 px of padding on each side.
        ReplayStyle.drawPanel(matrices, x - width / 2 - 6, TOP_MARGIN, width + 12, 14);
        client.field_1772.method_1720(matrices, primary, x - width / 2f, TOP_MARGIN + 3, -1);
        // The secondary line has no panel. It sits at y 30, centred on its own width.
        client.field_1772.method_1720(matrices, secondary,
                x - client.field_1772.method_1727(secondary) / 2f, 30, -5723980);
    }
}

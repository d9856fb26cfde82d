/*
 * Shows information about the mod: a large title, the version read from the mod's metadata, and a
 * wrapped disclaimer. Below them is a grid of buttons. The credits button does nothing when
 * pressed and shows CREDITS as a tooltip. Each link button opens the server address from
 * getServerUrl("http") with a fixed path added, and the last button closes the screen.
 */
package com.pelbebex.client.gui.screen;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

public class ModInfoScreen extends RankedScreen {
    /**
     * Tooltip lines for the credits button. Section headers get two formatting codes, and entries
     * holding a single space act as blank separator lines.
     */
    private static final List<class_5348> CREDITS = Lists.newArrayList(
            new class_2585("- Developers").method_27695(class_124.field_1054, class_124.field_1067),
            class_2561.method_30163("- Alderwick"),
            class_2561.method_30163("- Brambleton"),
            class_2561.method_30163("- Cinder_Q_Path"),
            class_2561.method_30163("- Dovecote77"),
            class_2561.method_30163("- Elmstead (Fen)"),
            class_2561.method_30163(" "),
            new class_2585("- Artworks").method_27695(class_124.field_1054, class_124.field_1067),
            class_2561.method_30163("- Greyholt [Made Logo and more stuffs]"),
            class_2561.method_30163("- Hazelmere [Made rank icons]"),
            class_2561.method_30163(" "),
            new class_2585("- Special Thanks").method_27695(class_124.field_1054, class_124.field_1067),
            class_2561.method_30163("- Ironvale [Made Seed Based RNG]"),
            class_2561.method_30163("- juniperfox [Optimize Dragon RNG]"),
            class_2561.method_30163("- Kestrel404 [Fast World Reset]"),
            class_2561.method_30163("- Larkspur [Custom Keybinding System]"),
            class_2561.method_30163("- Marlowby"),
            class_2561.method_30163("- All closed beta players"));

    public ModInfoScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.mod_info"));
    }

    @Override
    protected void method_25426() {
        // Only checked when Java assertions are turned on; otherwise setup goes on without it.
        assert this.field_22787 != null;

        // The press action is empty. The fourth argument is called with the mouse position and
        // draws CREDITS there as a tooltip.
        this.method_25411(new class_4185(this.field_22789 / 2 - 75, this.field_22790 - 152, 150, 20,
                new class_2588("projectelo.button.mod_authors"),
                button -> {},
                (button, matrices, mouseX, mouseY) -> this.method_25417(matrices, CREDITS, mouseX, mouseY)));

        // The link buttons form two columns, at center-155 and center+5, in rows 24 apart measured
        // up from the bottom edge. Each one opens its address through
        // class_156.method_668().method_670.
        this.method_25411(new class_4185(this.field_22789 / 2 + 5, this.field_22790 - 128, 150, 20,
                new class_2588("projectelo.button.translation_contribution"),
                button -> class_156.method_668().method_670(PelbeBexClient.getServerUrl("http") + "/translations")));

        this.method_25411(new class_4185(this.field_22789 / 2 - 155, this.field_22790 - 128, 150, 20,
                new class_2588("projectelo.button.privacy_policy"),
                button -> class_156.method_668().method_670(PelbeBexClient.getServerUrl("http") + "/privacy")));

        this.method_25411(new class_4185(this.field_22789 / 2 - 155, this.field_22790 - 104, 150, 20,
                new class_2588("projectelo.button.join_discord_server"),
                button -> class_156.method_668().method_670(PelbeBexClient.getServerUrl("http") + "/discord")));

        this.method_25411(new class_4185(this.field_22789 / 2 + 5, this.field_22790 - 104, 150, 20,
                new class_2588("projectelo.button.guidelines"),
                button -> class_156.method_668().method_670(PelbeBexClient.getServerUrl("http") + "/guidelines")));

        this.method_25411(new class_4185(this.field_22789 / 2 - 155, this.field_22790 - 80, 150, 20,
                new class_2588("projectelo.button.twitter"),
                button -> class_156.method_668().method_670(PelbeBexClient.getServerUrl("http") + "/twitter")));

        this.method_25411(new class_4185(this.field_22789 / 2 + 5, this.field_22790 - 80, 150, 20,
                new class_2588("projectelo.button.open_source_licenses"),
                button -> class_156.method_668().method_670(PelbeBexClient.getServerUrl("http") + "/licenses")));

        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 40, 200, 20,
                RankedScreenTexts.BACK.text(),
                button -> this.method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        // The scale is pushed and popped around the title, so only the title is drawn 1.5 times
        // larger.
        matrices.method_22903();
        matrices.method_22905(1.5f, 1.5f, 1.5f);
        // The x and y are multiplied by 1.5 inside the scale. width / 3 becomes width / 2, which
        // centers the title, and y 15 becomes 22.5.
        method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 3, 15, 0xFFFFFF);
        matrices.method_22909();
        // This is drawn after the pop, so the version line uses normal size.
        method_27534(matrices, this.field_22793, new class_2585("Version : " + PelbeBexClient.MOD_CONTAINER.getMetadata().getVersion().getFriendlyString()), this.field_22789 / 2, 36, 0xFFFFFF);
        {
            int i = 0;
            // The disclaimer is wrapped to 80% of the screen width; for example a width of 400
            // allows lines of 320.
            for (class_5348 wrapLine : this.field_22793.method_1728(new class_2588("projectelo.text.disclaimer_official_minecraft"), (int) (this.field_22789 * 0.8D))) {
                // The y is 50 + i * lineHeight + 2. For example, a field_2000 of 9 puts the lines
                // at 52, 61 and 70.
                method_27534(matrices, this.field_22793, wrapLine, this.field_22789 / 2, 50 + (i++ * this.field_22793.field_2000 + 2), 0xFFFFFF);
            }
        }
        // The buttons are drawn after the text, so they appear on top of it.
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}

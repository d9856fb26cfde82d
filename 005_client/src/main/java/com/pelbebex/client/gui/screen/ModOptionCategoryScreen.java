/*
 * Lists the settings categories in a scrolling list. The first entry, for language, opens
 * ModOptionLanguageScreen. After it comes one entry for each RankedOptionCategory, opening a
 * ModOptionScreen for that category, and a cancel button closes the screen.
 */
package com.pelbebex.client.gui.screen;

import com.pelbebex.client.config.RankedOptionCategory;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.widget.ButtonLikeListWidget;

import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class ModOptionCategoryScreen extends RankedScreen {
    private ButtonLikeListWidget categoryList;

    public ModOptionCategoryScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.button.settings"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The list covers the area from y = 32 to height - 32 with rows 25 high. It is registered
        // through method_25429 and drawn by hand in render.
        this.categoryList = this.method_25429(new ButtonLikeListWidget(this.field_22787, this.field_22789, this.field_22790, 32, this.field_22790 - 32, 25, true));

        this.categoryList.addButtonEntry(new class_4185(0, 0, 0, 20, new class_2588("projectelo.option.gui_language"),
                button -> this.openScreen(new ModOptionLanguageScreen(this)),
                (button, matrices, mouseX, mouseY) -> this.setTooltipWithWrap(new class_2588("projectelo.option.gui_language.description"), 200)));

        for (RankedOptionCategory value : RankedOptionCategory.values()) {
            // The label key is the constant's name in lower case; for example FOO_BAR gives
            // "projectelo.option_category.foo_bar".
            this.categoryList.addButtonEntry(new class_4185(0, 0, 0, 20, new class_2588("projectelo.option_category." + value.name().toLowerCase()),
                    button -> this.openScreen(new ModOptionScreen(this, value))));
        }

        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 26, 200, 20, RankedScreenTexts.CANCEL.text(), button -> this.method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        // The list is drawn before the title and the cancel button, so both stay visible on top of
        // it.
        this.categoryList.method_25394(matrices, mouseX, mouseY, delta);

        drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFF);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}

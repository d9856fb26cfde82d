/*
 * Lets the user type a race number and opens a RaceInfoScreen for it. Lambdas on the text field
 * keep the search button's field_22763 flag tied to whether the text is empty, and reject any text
 * that is not an integer from 1 to maxId. Because of that, the search handler can parse the text
 * without its own checks.
 */
package com.pelbebex.client.gui.screen.race;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;

import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.lwjgl.glfw.GLFW;

public class RaceIDScreen extends RankedScreen {
    private final int maxId;
    /**
     * Taken from the opening RaceInfoScreen so that the screen opened by a search gets that same
     * parent.
     */
    private final class_437 superParent;
    private class_4185 searchButton;
    private class_342 raceNumberField;

    public RaceIDScreen(RaceInfoScreen parent, int maxId) {
        super(parent, class_2585.field_24366);
        this.superParent = parent.getParent();
        this.maxId = maxId;
    }

    protected void method_25426() {
        super.method_25426();
        if (this.field_22787 != null) {
            this.field_22787.field_1774.method_1462(true);
        }

        raceNumberField = this.method_25429(new class_342(this.field_22793, this.field_22789 / 2 - 60, this.field_22790 / 2 - 25, 120, 20, class_2585.field_24366));
        raceNumberField.method_1880(32);
        raceNumberField.method_1863((text) -> {
            // searchButton is read when the lambda runs, not when it is created, so this sees the
            // button assigned further down.
            this.searchButton.field_22763 = !text.isEmpty();
        });
        raceNumberField.method_1890((text) -> {
            if (text.isEmpty()) {
                return true;
            } else {
                try {
                    int number = Integer.parseInt(text);
                    // With maxId 50, "7" passes while "0" and "51" fail. Empty text also passes,
                    // so the field can be cleared.
                    return number >= 1 && number <= this.maxId;
                } catch (Exception e) {
                    // Non-digit text, or digits beyond the int range such as "99999999999", fail
                    // to parse and are rejected.
                    return false;
                }
            }
        });

        this.searchButton = this.method_25411(new class_4185(this.field_22789 / 2 - 60, this.field_22790 / 2, 120, 20, RankedScreenTexts.SEARCH_HINT.text(), (button) -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new RaceInfoScreen(this.superParent, Integer.parseInt(this.raceNumberField.method_1882())));
            }

        }));
        // Starts off because the field starts empty.
        this.searchButton.field_22763 = false;
        this.method_25411(new class_4185(this.field_22789 / 2 - 60, this.field_22790 / 2 + 35, 120, 20, RankedScreenTexts.CANCEL.text(), (button) -> {
            this.method_25419();
        }));
        this.method_20085(this.raceNumberField);
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Enter or keypad Enter triggers the search
        if (this.searchButton.field_22763 && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
            // Enter with an empty field does nothing here. The key is still passed on to super
            // below.
            this.searchButton.method_25306();
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    public void method_25393() {
        super.method_25393();
        this.raceNumberField.method_1865();
    }

    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Draws the background, then the label 11 pixels above the field in colour 16777215
        // (0xFFFFFF), then the field, then super.
        this.method_25420(matrices);
        method_27535(matrices, this.field_22793, new class_2588("projectelo.text.insert_race_id"), this.raceNumberField.field_22760, this.raceNumberField.field_22761 - 11, 16777215);
        this.raceNumberField.method_25394(matrices, mouseX, mouseY, delta);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}

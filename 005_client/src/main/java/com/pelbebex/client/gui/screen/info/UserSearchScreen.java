/*
 * Collects a nickname or UUID and opens UserProfileScreen for it with this screen as parent. A
 * search starts from the search button or from Enter while method_25370 holds for the field. Input
 * is trimmed and an empty string is ignored, so a blank search stays on this screen. The lookup
 * itself happens in the profile screen; nothing is checked here.
 */
package com.pelbebex.client.gui.screen.info;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;

import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.lwjgl.glfw.GLFW;

/**
 * Asks for a nickname or UUID and opens that player's profile.
 */
public class UserSearchScreen extends RankedScreen {

    private class_342 searchField;

    public UserSearchScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.search_user"));
    }

    private void search() {
        String target = this.searchField.method_1882().trim();
        // A blank or whitespace-only entry does nothing.
        if (target.isEmpty() || this.field_22787 == null) return;
        this.field_22787.method_1507(new UserProfileScreen(target, this));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.searchField = this.method_25429(new class_342(this.field_22793, this.field_22789 / 2 - 100, this.field_22790 / 2 - 20, 200, 20, class_2585.field_24366));
        // 36 characters is the length of a UUID written with dashes, the longest target this field
        // accepts.
        this.searchField.method_1880(36);
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 / 2 + 6, 98, 20, new class_2588("projectelo.button.search"), button -> this.search()));
        this.method_25411(new class_4185(this.field_22789 / 2 + 2, this.field_22790 / 2 + 6, 98, 20, RankedScreenTexts.BACK.text(), button -> {
            if (this.field_22787 != null) this.field_22787.method_1507(this.getParent());
        }));
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Both the main and keypad Enter keys search, but only while method_25370 holds for the
        // field; other keys go to super.
        if ((keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) && this.searchField.method_25370()) {
            this.search();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.renderSpecialBackground(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
        // The field is drawn after super, on top of whatever super draws.
        this.searchField.method_25394(matrices, mouseX, mouseY, delta);
    }
}

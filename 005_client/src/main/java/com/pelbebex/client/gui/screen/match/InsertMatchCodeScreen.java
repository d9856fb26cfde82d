/*
 * Collects an 8-character match code and passes it to MatchRoomScreen.makeQueue. On init, an
 * 8-character clipboard string becomes clipboardText, is shown as a masked hint and enables Join.
 * Typing discards it and clears the hint, and Join is then enabled only for exactly 8 typed
 * characters. Join uses the typed text, or clipboardText when the field is empty, and Enter fires
 * Join while it is enabled.
 */
package com.pelbebex.client.gui.screen.match;

import com.llamalad7.mixinextras.lib.apache.commons.StringUtils;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.FreeSizeButtonWidget;

import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.lwjgl.glfw.GLFW;

public class InsertMatchCodeScreen extends RankedScreen {
    /**
     * Static, so the Hide/Show choice carries over to later instances of this screen.
     */
    private static boolean HIDE_CODE = false;
    private static final int MAX_CODE_LENGTH = 8;

    private class_4185 joinButton;
    private class_342 codeField;
    private String clipboardText;

    public InsertMatchCodeScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.insert_match_code"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        if (field_22787 != null) field_22787.field_1774.method_1462(true);

        codeField = method_25429(new class_342(this.field_22793, this.field_22789 / 2 - 60, this.field_22790 / 2 - 25, 120, 20, class_2585.field_24366));
        codeField.method_1880(MAX_CODE_LENGTH);
        codeField.method_1863(text -> {
            clipboardText = null;
            codeField.method_1887("");
            // clipboardText was nulled just above, so here only a typed length of exactly 8
            // enables Join. This listener reads joinButton, which is assigned further down, so it
            // relies on no text change occurring before then.
            joinButton.field_22763 = text.length() == MAX_CODE_LENGTH || clipboardText != null;
        });
        // With HIDE_CODE on, each character draws as '*', keeping the length: "AB12CD34" shows as
        // "********".
        codeField.method_1854((text, firstCharacterIndex) -> HIDE_CODE ? StringUtils.repeat('*', text.length()) : text);

        String clipboard = class_310.method_1551().field_1774.method_1460();
        // Null or any length other than 8 leaves no clipboard candidate.
        clipboardText = clipboard != null && clipboard.length() == MAX_CODE_LENGTH ? clipboard : null;

        // Show a partly masked hint of the clipboard code
        if (clipboardText != null) codeField.method_1887(clipboardText.substring(0, 2) + StringUtils.repeat('*', clipboardText.length() - 2));

        // Re-evaluated after each toggle so the label names the action: Show while the code is
        // hidden, Hide otherwise.
        Supplier<class_2561> hideText = () -> HIDE_CODE ? new class_2588("projectelo.button.show") : new class_2588("projectelo.button.hide");
        this.method_25411(new FreeSizeButtonWidget(this.field_22789 / 2 + 66, this.field_22790 / 2 - 24, 40, 18, hideText.get(), button -> {
            HIDE_CODE = !HIDE_CODE;
            button.method_25355(hideText.get());
        }));

        joinButton = this.method_25411(new class_4185(this.field_22789 / 2 - 60, this.field_22790 / 2, 120, 20, new class_2588("projectelo.button.join"), button -> {
            String code = codeField.method_1882();
            // The hint is not field text, so an untouched field reads empty and falls back to the
            // clipboard code.
            if (code.isEmpty() && clipboardText != null) code = clipboardText;
            if (field_22787 != null) MatchRoomScreen.makeQueue(field_22787, getParent(), code);
        }));
        joinButton.field_22763 = clipboardText != null;

        this.method_25411(new class_4185(this.field_22789 / 2 - 60, this.field_22790 / 2 + 35, 120, 20, RankedScreenTexts.CANCEL.text(), button -> method_25419()));
        this.method_20085(codeField);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        codeField.method_1865();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        // Label sits 11 px above the text field's top.
        method_27535(matrices, this.field_22793, new class_2588("projectelo.text.insert_match_code"), codeField.field_22760, codeField.field_22761 - 11, 0xFFFFFF);

        codeField.method_25394(matrices, mouseX, mouseY, delta);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Enter fires Join's action when Join is enabled, and the key is still passed on to super.
        if (keyCode == GLFW.GLFW_KEY_ENTER && joinButton.field_22763) joinButton.method_25306();
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}

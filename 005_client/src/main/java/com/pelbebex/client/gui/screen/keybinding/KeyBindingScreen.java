/*
 * Lists the bindings from RankedKeyBindings.REGISTERED in a KeyBindingListWidget and adds one DONE
 * button that calls method_25419. While focusedBinding is set, the next key event goes to that
 * entry instead of the normal screen handling. The field is then cleared, so exactly one key is
 * captured.
 */
package com.pelbebex.client.gui.screen.keybinding;

import com.pelbebex.client.config.keybinding.MultiKeyBinding;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;

import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class KeyBindingScreen extends RankedScreen {
    protected final MultiKeyBinding[] keyBindings;
    protected KeyBindingListWidget.KeyEntry focusedBinding;
    private KeyBindingListWidget keyBindingListWidget;

    public KeyBindingScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.button.ranked_controls"));
        // Assigns the REGISTERED array reference itself, so this screen and RankedKeyBindings
        // share one array.
        this.keyBindings = RankedKeyBindings.REGISTERED;
    }

    @Override
    protected void method_25426() {
        this.keyBindingListWidget = new KeyBindingListWidget(this, this.field_22787);
        this.field_22786.add(this.keyBindingListWidget);
        // A 200-wide button at field_22789 / 2 - 100 is centred: with field_22789 = 400 it spans
        // 100 to 300, and it sits 27 px above the bottom edge.
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 27, 200, 20, RankedScreenTexts.DONE.text(), button -> this.method_25419()));
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (this.focusedBinding != null) {
            this.focusedBinding.method_25404(keyCode, scanCode, modifiers);
            // Cleared after one key so later keys reach super again; returning true keeps super
            // from also acting on this key.
            this.focusedBinding = null;
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        this.keyBindingListWidget.method_25394(matrices, mouseX, mouseY, delta);
        method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 8, 16777215);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}

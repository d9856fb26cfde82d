package com.pelbebex.client.gui.screen.keybinding;

import com.google.common.collect.Lists;
import com.pelbebex.client.config.keybinding.MultiKeyBinding;
import com.pelbebex.client.gui.RankedScreenTexts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_364;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

/**
 * Builds its rows once in the constructor. A category header comes first, followed by that
 * category's bindings.
 */
public class KeyBindingListWidget extends class_4265<KeyBindingListWidget.Entry> {
    private static final class_2561 RESET_TOOLTIP = new class_2588("controls.reset");
    private final KeyBindingScreen parent;

    public KeyBindingListWidget(KeyBindingScreen parent, class_310 client) {
        // The list spans the whole screen. It starts 24 pixels from the top, ends 32 pixels above
        // the bottom, and each row is 20 pixels high.
        super(client, parent.field_22789, parent.field_22790, 24, parent.field_22790 - 32, 20);
        this.parent = parent;

        // LinkedHashMap keeps categories in the order they first appear in parent.keyBindings. A
        // category's bindings are grouped under one header even if they are not adjacent in that
        // list.
        Map<String, List<KeyEntry>> categoryToKeyEntryMap = new LinkedHashMap<>();
        for(MultiKeyBinding keyBinding : parent.keyBindings) {
            categoryToKeyEntryMap.computeIfAbsent(keyBinding.getCategory(),
                    categoryName -> Lists.newArrayList()).add(new KeyEntry(keyBinding));
        }

        for (Map.Entry<String, List<KeyEntry>> category : categoryToKeyEntryMap.entrySet()) {
            this.method_25321(new CategoryEntry(new class_2588(category.getKey())));
            for (KeyEntry keyEntry : category.getValue()) {
                this.method_25321(keyEntry);
            }
        }
    }

    @Override
    public int method_25322() {
        return this.field_22742;
    }

    @Override
    protected int method_25329() {
        // Places the scrollbar 16 pixels inside the right edge of the row width.
        return this.field_22742 - 16;
    }

    @Nullable
    @Override
    public class_364 method_25399() {
        return super.method_25336();
    }

    /**
     * Invariant: the button at index i in keyBindingButtons shows key i of binding. Every add,
     * remove or reset must change both lists together.
     */
    public class KeyEntry extends Entry {
        private final MultiKeyBinding binding;
        private final class_2561 name;
        private final List<class_364> children = new ArrayList<>();
        private final List<class_4185> keyBindingButtons = new ArrayList<>();
        private final class_4185 addKeyButton;
        private final class_4185 resetButton;
        private int focusedKey = 0;

        private KeyEntry(MultiKeyBinding keyBinding) {
            this.binding = keyBinding;
            this.name = new class_2588(keyBinding.getTranslationKey());

            for (int i = 0; i < binding.getKeys().size(); i++) {
                this.keyBindingButtons.add(createKeyBindingButton());
            }
            // Appends an unbound key and its button, then focuses that new slot so the next key
            // press fills it.
            this.addKeyButton = new class_4185(0, 0, 20, 20, new class_2585("+"), button -> {
                class_4185 newButton = createKeyBindingButton();
                this.keyBindingButtons.add(newButton);
                this.children.add(newButton);
                this.binding.addKey(class_3675.field_16237);
                parent.focusedBinding = this;
                this.focusedKey = this.keyBindingButtons.size() - 1;
            });
            this.resetButton = new class_4185(0, 0, 20, 20, new class_2585("X"), button -> resetToDefault());
            // Children order is "+", reset, then key buttons. The input handlers below offer
            // events in this order.
            this.children.add(addKeyButton);
            this.children.add(resetButton);
            this.children.addAll(keyBindingButtons);
        }

        private void resetToDefault() {
            this.binding.resetToDefault();
            if (parent.focusedBinding == this) {
                parent.focusedBinding = null;
            }
            this.focusedKey = 0;
            // Old buttons are taken out of children before the list is rebuilt, so no stale button
            // still receives input. The rebuilt button count follows the default key count.
            this.children.removeAll(this.keyBindingButtons);
            this.keyBindingButtons.clear();
            for (int i = 0; i < binding.getKeys().size(); i++) {
                this.keyBindingButtons.add(createKeyBindingButton());
            }
            this.children.addAll(this.keyBindingButtons);
        }

        private class_4185 createKeyBindingButton() {
            return new class_4185(0, 0, 75, 20, class_2585.field_24366, button -> {
                parent.focusedBinding = this;
                // The index is looked up at click time instead of being captured. This keeps it
                // correct after a removal shifts later buttons down.
                this.focusedKey = this.keyBindingButtons.indexOf(button);
            }) {
                @Override
                protected class_5250 method_25360() {
                    // The key is also found by current position, for the same reason as the click
                    // handler.
                    class_3675.class_306 key = binding.getKey(KeyBindingListWidget.KeyEntry.this.keyBindingButtons.indexOf(this));
                    return key.equals(class_3675.field_16237)
                            ? new class_2588("narrator.controls.unbound", name)
                            : new class_2588("narrator.controls.bound", name, key.method_27445());
                }
            };
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            int padding = 40;
            class_327 textRenderer = KeyBindingListWidget.this.field_22740.field_1772;
            textRenderer.method_27528(matrices, this.name, x + padding, y + entryHeight / 2 - textRenderer.field_2000 / 2, 16777215);
            final int xOffset = 10;
            int rightX = x + entryWidth - padding;
            rightX -= resetButton.method_25368();
            resetButton.field_22760 = rightX;
            resetButton.field_22761 = y;
            // Reset is only clickable while the binding differs from its default.
            resetButton.field_22763 = !binding.isDefault();
            resetButton.method_25394(matrices, mouseX, mouseY, tickDelta);
            if (resetButton.method_25367()) {
                parent.hoveredTooltip = RESET_TOOLTIP;
            }
            // Layout runs right to left: reset at the right padding, a 4-pixel gap, "+", then the
            // key buttons to the left of "+".
            rightX -= 4 + addKeyButton.method_25368();
            addKeyButton.field_22760 = rightX;
            addKeyButton.field_22761 = y;
            addKeyButton.method_25394(matrices, mouseX, mouseY, tickDelta);
            int keySize = keyBindingButtons.size();
            for (class_4185 keyBindingButton : keyBindingButtons) {
                // keySize counts down, so the first button is placed farthest left. Each slot
                // takes xOffset plus the button width. For example, two 75-pixel buttons with
                // rightX = R land at.
                renderKeyBindingButton(keyBindingButton, binding.getKey(keyBindingButtons.indexOf(keyBindingButton)), rightX - keySize-- * (xOffset + keyBindingButton.method_25368()), y, matrices, mouseX, mouseY, tickDelta);
            }
        }

        private void renderKeyBindingButton(class_4185 button, class_3675.class_306 key, int x, int y, class_4587 matrices, int mouseX, int mouseY, float tickDelta) {
            button.field_22760 = x;
            button.field_22761 = y;
            class_2561 keyText = RankedScreenTexts.keyText(key);
            if (keyText.getString().isEmpty()) {
                button.method_25355(RankedScreenTexts.KEY_NOT_BOUND.text());
                // This is set for each button in turn, so after the loop the last key decides. "+"
                // appends there, so an unfilled new slot blocks adding another.
                addKeyButton.field_22763 = false;
            } else {
                button.method_25355(keyText);
                addKeyButton.field_22763 = true;
            }
            // Only the focused slot of the focused binding gets the "> <" markers and the
            // highlight.
            if (parent.focusedBinding == this && this.focusedKey == this.keyBindingButtons.indexOf(button)) {
                button.method_25355(new class_2585("> ").method_10852(button.method_25369().method_27661()).method_27693(" <").method_27692(class_124.field_1054));
            }
            button.method_25394(matrices, mouseX, mouseY, tickDelta);
        }

        @Override
        public List<? extends class_364> method_25396() {
            return children;
        }

        @Override
        public boolean method_25404(int keyCode, int scanCode, int modifiers) {
            // While this row is focused, the key press goes to the focused slot and is never
            // passed to the child buttons.
            if (parent.focusedBinding == this) {
                class_3675.class_306 key = class_3675.method_15985(keyCode, scanCode);
                // escape removes the focused key instead of binding it
                if (keyCode != 256) {
                    binding.setKey(focusedKey, key);
                } else {
                    // A button is dropped only when the binding actually removed a key, which
                    // keeps buttons and keys aligned.
                    if (binding.removeKey(focusedKey)) {
                        class_4185 button = this.keyBindingButtons.remove(focusedKey);
                        this.children.remove(button);
                    }
                }
                this.focusedKey = 0;
                return true;
            }

            for(class_364 element : method_25396()) {
                if (element.method_25404(keyCode, scanCode, modifiers)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // While focused, any click on this row only cancels focus and is not passed on to the
            // buttons.
            if (parent.focusedBinding == this) {
                parent.focusedBinding = null;
                this.focusedKey = 0;
                return true;
            }
            for(class_364 element : method_25396()) {
                if (element.method_25402(mouseX, mouseY, button)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean method_25406(double mouseX, double mouseY, int button) {
            for(class_364 element : method_25396()) {
                if (element.method_25406(mouseX, mouseY, button)) {
                    return true;
                }
            }
            return false;
        }
    }

    public abstract static class Entry extends class_4265.class_4266<Entry> {
    }

    public class CategoryEntry extends Entry {
        private final class_2561 text;
        private final int textWidth;

        public CategoryEntry(class_2561 text) {
            this.text = text;
            // The text width is measured once, because the header text never changes.
            this.textWidth = KeyBindingListWidget.this.field_22740.field_1772.method_27525(this.text);
        }

        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            class_327 textRenderer = KeyBindingListWidget.this.field_22740.field_1772;
            // Centred on the parent screen width rather than the row. The text sits 1 pixel above
            // the row's bottom edge.
            textRenderer.method_27528(matrices, this.text, (parent.field_22789 - this.textWidth) / 2.0f, y + entryHeight - textRenderer.field_2000 - 1, 16777215);
        }

        @Override
        public boolean method_25407(boolean lookForwards) {
            // Headers cannot take focus when moving through the list.
            return false;
        }

        public List<? extends class_364> method_25396() {
            return Collections.emptyList();
        }
    }
}

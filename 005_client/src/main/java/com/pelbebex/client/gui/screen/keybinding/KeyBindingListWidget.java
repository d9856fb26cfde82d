/*
 * Builds a scrolling list of key-binding rows from the parent screen's MultiKeyBinding list,
 * grouped under a header row per category. Each KeyEntry shows the binding's name, one button per
 * bound key and a "+" button that appends an empty key slot. Clicking a key button stores the
 * entry in the parent's shared focusedBinding field and stores the slot in focusedKey. The next
 * key press then rebinds that slot, or removes it on Escape. The keyBindingButtons list and the
 * binding's key list must keep the same order, because each button finds its key by its own index.
 */
package com.pelbebex.client.gui.screen.keybinding;

import com.google.common.collect.Lists;
import com.pelbebex.client.config.keybinding.MultiKeyBinding;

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
import net.minecraft.class_364;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class KeyBindingListWidget extends class_4265<KeyBindingListWidget.Entry> {

    private final KeyBindingScreen parent;

    public KeyBindingListWidget(KeyBindingScreen parent, class_310 client) {
        super(client, parent.field_22789, parent.field_22790, 24, parent.field_22790 - 32, 20);
        this.parent = parent;

        // LinkedHashMap keeps categories in the order they first appear, and each list keeps the
        // bindings' order. Bindings A(x), B(y), C(x) give the rows: header x, A, C, header y, B.
        Map<String, List<KeyEntry>> categoryToKeyEntryMap = new LinkedHashMap<>();
        for (MultiKeyBinding keyBinding : parent.keyBindings) {
            categoryToKeyEntryMap.computeIfAbsent(keyBinding.getCategory(), s -> Lists.newArrayList()).add(new KeyEntry(keyBinding));
        }

        for (Map.Entry<String, List<KeyEntry>> category : categoryToKeyEntryMap.entrySet()) {
            // The category string is wrapped in class_2588 and added as a header row before that
            // category's bindings.
            this.method_25321(new CategoryEntry(new class_2588(category.getKey())));
            for (KeyEntry keyEntry : category.getValue()) {
                this.method_25321(keyEntry);
            }
        }
    }

    @Override
    public int method_25322() {
        return field_22742;
    }

    @Override
    protected int method_25329() {
        return field_22742 - 16;
    }

    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    /**
     * Header row with no children, whose method_25407 always returns false.
     */
    public class CategoryEntry extends Entry {

        private final class_2561 text;
        private final int textWidth;

        public CategoryEntry(class_2561 text) {
            this.text = text;
            // The text never changes, so its width is measured once here rather than on each
            // render.
            this.textWidth = KeyBindingListWidget.this.field_22740.field_1772.method_27525(this.text);
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            // The text is centred on the parent's field_22789 rather than on entryWidth. With a
            // width of 400 and a textWidth of 60, x is 170. Its top sits 9 + 1 pixels above the
            // row's bottom.
            KeyBindingListWidget.this.field_22740.field_1772.method_27528(matrices, this.text, (float)(KeyBindingListWidget.this.parent.field_22789 - this.textWidth) / 2.0F, (float)(y + entryHeight - 9 - 1), 0xFFFFFF);
        }

        @Override
        public boolean method_25407(boolean lookForwards) {
            return false;
        }

        @Override
        public List<? extends class_364> method_25396() {
            return Collections.emptyList();
        }
    }

    public class KeyEntry extends Entry {

        private final MultiKeyBinding binding;
        private final class_2561 name;
        /**
         * Holds addKeyButton first, then the key buttons, so input forwarding reaches the "+"
         * button before any key slot.
         */
        private final List<class_364> children = new ArrayList<>();
        private final List<class_4185> keyBindingButtons = new ArrayList<>();
        private final class_4185 addKeyButton;
        /**
         * Index into both keyBindingButtons and the binding's keys. It only matters while
         * parent.focusedBinding is this entry.
         */
        private int focusedKey = 0;

        private KeyEntry(MultiKeyBinding keyBinding) {
            binding = keyBinding;
            name = new class_2588(keyBinding.getTranslationKey());

            // Buttons hold no key of their own; each one looks up its key by its current index
            // whenever it renders or narrates.
            for (int keyIndex = 0; keyIndex < binding.getKeys().size(); keyIndex++) {
                keyBindingButtons.add(createKeyBindingButton());
            }

            // The new button and the placeholder key field_16237 are added together so the two
            // lists stay aligned. Focus then moves to the new slot, so the next key press fills
            // it.
            this.addKeyButton = new class_4185(0, 0, 20, 20, new class_2585("+"), button -> {
                class_4185 newButton = createKeyBindingButton();
                keyBindingButtons.add(newButton);
                children.add(newButton);
                binding.addKey(class_3675.field_16237);
                KeyBindingListWidget.this.parent.focusedBinding = this;
                // Runs after the add, so size() - 1 is the new slot's index.
                focusedKey = keyBindingButtons.size() - 1;
            });
            this.children.add(addKeyButton);
            this.children.addAll(keyBindingButtons);
        }

        private class_4185 createKeyBindingButton() {
            // The narration reads the key at this button's current index, and uses the unbound
            // message when it holds field_16237.
            return new class_4185(0, 0, 75, 20, class_2585.field_24366, button -> {
                KeyBindingListWidget.this.parent.focusedBinding = this;
                // Uses indexOf instead of a captured index, because removing a slot shifts the
                // later buttons down.
                focusedKey = keyBindingButtons.indexOf(button);
            }) {
                @Override
                protected class_5250 method_25360() {
                    class_3675.class_306 key = binding.getKey(keyBindingButtons.indexOf(this));

                    if (key.equals(class_3675.field_16237)) {
                        return new class_2588("narrator.controls.unbound", name);
                    }

                    return new class_2588("narrator.controls.bound", name, key.method_27445());
                }
            };
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            int padding = 40;
            // 9 / 2 is integer division, giving 4, so the text's top is 4 pixels above the row's
            // vertical middle.
            KeyBindingListWidget.this.field_22740.field_1772.method_27528(matrices, name, (float)(x + padding), (float)(y + entryHeight / 2 - 9 / 2), 0xFFFFFF);

            int xOffset = 10;
            // The "+" button is placed at the right edge, inset by the padding, and rightX then
            // marks its left side.
            int rightX = x + entryWidth - padding;
            rightX -= addKeyButton.method_25368();
            addKeyButton.field_22760 = rightX;
            addKeyButton.field_22761 = y;
            addKeyButton.method_25394(matrices, mouseX, mouseY, tickDelta);

            // keySize is post-decremented, so the first button is placed farthest left. With
            // rightX 300, two 75-wide buttons and an offset of 10, they land at 130 and 215, and
            // the last one ends 10 pixels before the "+" button.
            int keySize = keyBindingButtons.size();
            for (class_4185 keyBindingButton : keyBindingButtons) {
                renderKeyBindingButton(keyBindingButton, binding.getKey(keyBindingButtons.indexOf(keyBindingButton)),
                        rightX - keySize-- * (xOffset + keyBindingButton.method_25368()),
                        y, matrices, mouseX, mouseY, tickDelta);
            }
        }

        private void renderKeyBindingButton(class_4185 button, class_3675.class_306 key, int x, int y, class_4587 matrices, int mouseX, int mouseY, float tickDelta) {
            button.field_22760 = x;
            button.field_22761 = y;

            // Each key button overwrites addKeyButton.field_22763, so after rendering its value
            // comes from the last key button drawn.
            if (key.method_27445().getString().isEmpty()) {
                button.method_25355(new class_2588("key.keyboard.unknown"));
                addKeyButton.field_22763 = false;
            } else {
                button.method_25355(key.method_27445());
                addKeyButton.field_22763 = true;
            }
            // The focused slot is shown as "> label <" and styled with class_124.field_1054.
            if (KeyBindingListWidget.this.parent.focusedBinding == this && focusedKey == keyBindingButtons.indexOf(button)) {
                button.method_25355(new class_2585("> ").method_10852(button.method_25369().method_27661())
                        .method_27693(" <").method_27692(class_124.field_1054));
            }

            button.method_25394(matrices, mouseX, mouseY, tickDelta);
        }

        @Override
        public List<? extends class_364> method_25396() {
            return this.children;
        }

        @Override
        public boolean method_25404(int keyCode, int scanCode, int modifiers) {
            if (KeyBindingListWidget.this.parent.focusedBinding == this) {
                class_3675.class_306 key = class_3675.method_15985(keyCode, scanCode);
                // Keys whose method_1442 is class_307.field_1672 are left unhandled, and focus is
                // kept.
                if (key.method_1442() == class_3675.class_307.field_1672) {
                    return false;
                }

                // Escape removes the focused key instead of binding it
                if (keyCode != GLFW.GLFW_KEY_ESCAPE) {
                    binding.setKey(focusedKey, key);
                } else if (binding.removeKey(focusedKey)) {
                    class_4185 button = keyBindingButtons.remove(focusedKey);
                    children.remove(button);
                }

                // Only the slot is reset here; parent.focusedBinding is not changed.
                focusedKey = 0;

                return true;
            }

            // When this entry is not focused, the key press goes to the children in order, and the
            // first one that accepts it ends the search.
            for (class_364 element : this.method_25396()) {
                if (element.method_25404(keyCode, scanCode, modifiers)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // A click while focused only cancels focus and is consumed, so it never reaches this
            // entry's buttons.
            if (KeyBindingListWidget.this.parent.focusedBinding == this) {
                KeyBindingListWidget.this.parent.focusedBinding = null;
                focusedKey = 0;
                return true;
            }

            for (class_364 element : this.method_25396()) {
                if (element.method_25402(mouseX, mouseY, button)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public boolean method_25406(double mouseX, double mouseY, int button) {
            // Releases are always forwarded, whatever the focus, and the first child that accepts
            // one stops the loop.
            for (class_364 element : this.method_25396()) {
                if (element.method_25406(mouseX, mouseY, button)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Shared base type for header and key rows; it adds no members.
     */
    public abstract static class Entry extends class_4265.class_4266<Entry> {
    }
}

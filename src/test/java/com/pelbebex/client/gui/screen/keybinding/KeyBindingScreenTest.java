/*
 * Rebinds the private-chat toggle on the key-binding screen by clicking its first key slot and
 * pressing P. It then checks that, in an open chat, left Alt with P turns private chat mode on and
 * that pressing left Ctrl afterwards leaves it on. The mod's client entrypoints are run by hand
 * first, so the bindings and their handlers are in place. The finally block releases all three
 * keys and restores the left Ctrl binding, the mode flag, field_1759 and the empty screen for
 * later tests.
 */
package com.pelbebex.client.gui.screen.keybinding;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.impl.launch.Main;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_350;
import net.minecraft.class_3675;
import net.minecraft.class_4069;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class KeyBindingScreenTest {
    // GLFW key codes
    private static final int KEY_P = 80;
    private static final int KEY_LEFT_CONTROL = 341;
    private static final int KEY_LEFT_ALT = 342;

    private final class_310 client = class_310.method_1551();

    /** The window reports a key going down (or up) to the keyboard's callback. */
    private void key(int code, boolean down) {
        // Sends the event through the keyboard handler with the window's handle, scancode 0,
        // action 1 for down or 0 for up, and no modifiers, as the window's callback would.
        this.client.field_1774.method_1466(this.client.method_22683().method_4490(), code, 0, down ? 1 : 0, 0);
    }

    @Test
    void reboundPrivateChatKeysToggleThePrivateChatWhileChatting() throws Exception {
        // Main.main is expected to throw here; the entrypoints are then fetched and initialised
        // one by one.
        assertThrows(RuntimeException.class, () -> Main.main(new String[0]));
        for (ClientModInitializer entrypoint : Main.entrypoints("client", ClientModInitializer.class)) entrypoint.onInitializeClient();

        try {
            this.client.method_1507(new KeyBindingScreen(null));
            class_437 screen = this.client.field_1755;
            // A first draw lays out the screen before its rows are read.
            screen.method_25394(new class_4587(), 0, 0, 0);

            // The private chat row (under the menu heading, after cancel queue): its first key, then P.
            class_350<?> rows = (class_350<?>) screen.method_25396().get(0);
            // Index 2 of the list's rows is the private chat row, and index 1 within that row is
            // its first key button.
            class_339 firstKey = (class_339) ((class_4069) rows.method_25396().get(2)).method_25396().get(1);
            // The click lands one pixel inside the button's top-left corner.
            screen.method_25402(firstKey.field_22760 + 1, firstKey.field_22761 + 1, 0);
            key(KEY_P, true);
            key(KEY_P, false);
            // Slot 0 of the binding must now hold P as a keyboard key with scancode 0.
            assertEquals(class_3675.method_15985(KEY_P, 0), RankedKeyBindings.PRIVATE_CHAT_TOGGLE.getKey(0));

            // In the chat of a running world, P with left Alt flips the private chat; the old Ctrl with Alt no longer does.
            this.client.method_1507(new class_408());
            // field_1759 is set to true for this check and set back to false in finally.
            this.client.field_1759 = true;
            key(KEY_LEFT_ALT, true);
            key(KEY_P, true);
            assertTrue(PelbeBexClient.PRIVATE_CHAT_MODE);
            key(KEY_P, false);
            key(KEY_LEFT_CONTROL, true);
            // Left Ctrl is pressed while Alt is still held, and the mode stays true, so the former
            // binding does not flip it back.
            assertTrue(PelbeBexClient.PRIVATE_CHAT_MODE);
        } finally {
            for (int code : new int[] {KEY_P, KEY_LEFT_CONTROL, KEY_LEFT_ALT}) this.client.field_1774.method_1466(0, code, 0, 0, 0);
            // Slot 0 is set back to left Ctrl, the binding the other tests expect.
            RankedKeyBindings.PRIVATE_CHAT_TOGGLE.setKey(0, class_3675.class_307.field_1668.method_1447(KEY_LEFT_CONTROL));
            PelbeBexClient.PRIVATE_CHAT_MODE = false;
            this.client.field_1759 = false;
            this.client.method_1507(null);
        }
    }
}

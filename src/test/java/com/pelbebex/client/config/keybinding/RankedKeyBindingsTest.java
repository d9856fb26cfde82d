/*
 * Exercises the mod's key bindings in two settings. In a file replay on a freshly created world,
 * keys go through the client's keyboard handler, and either the replay screen's hotkeys or the
 * live replay bindings react. For a multi-key binding, its keys are saved and loaded through
 * SpeedRunIGT's option text. The replay test installs a ReplayProcessor as the current replay and
 * undoes each global it touched in finally. The binding test rebinds a shared static binding and
 * restores its single default key afterwards.
 */
package com.pelbebex.client.config.keybinding;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.gui.replay.ReplayScreen;
import com.pelbebex.client.gui.screen.match.replay.LiveReplayTargetScreen;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldCreatorBuilder;
import com.redlimerl.speedrunigt.option.OptionArgument;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RankedKeyBindingsTest {
    // GLFW key codes
    private static final int KEY_R = 82;
    /**
     * Left shift and R are the codes the rebinding test stores, giving the text "82,340"; the
     * right bracket is the default key it checks and restores.
     */
    private static final int KEY_LEFT_SHIFT = 340;
    private static final int KEY_RIGHT_BRACKET = 93;

    /**
     * Sends a press (action 1) and then a release (action 0) for one key code to the client's
     * window, as a real keystroke would arrive.
     */
    private static void press(class_310 client, int code) {
        client.field_1774.method_1466(client.method_22683().method_4490(), code, 0, 1, 0);
        client.field_1774.method_1466(client.method_22683().method_4490(), code, 0, 0, 0);
    }

    /**
     * In the default UI mode a file replay keeps the replay screen open over its world: its own
     * hotkeys act there (L opens the splits). In another mode no screen is open, and the mod's
     * live replay keys act.
     */
    @Test
    void replayScreenHotkeysActOverItAndLiveReplayKeysWithNoScreen() throws Exception {
        class_310 client = class_310.method_1551();
        // The tutorial is marked as seen so that it does not cover the replay screen; the prior
        // value is restored at the end.
        boolean tourSeen = ReplaySettings.isTutorialSeen();
        ReplaySettings.setTutorialSeen(true);
        new WorldCreatorBuilder(1L, 2L).build().start();
        try {
            // Polls for up to 10 s until the client has a world, before the replay is installed
            // over it.
            StandInConnection.waitFor(() -> client.field_1687 != null, 10000);
            // An empty replay: no recorded data is needed to check key handling.
            ReplayProcessor processor = new ReplayProcessor(Collections.emptyList(), Collections.emptyList(), true);
            processor.setActive(true);
            PelbeBexClient.CURRENT_REPLAY = processor;
            // A client tick after installing the replay opens the replay screen; the cast below
            // fails if any other screen opened.
            client.method_1574();
            ReplayScreen screen = (ReplayScreen) client.field_1755;

            press(client, GLFW.GLFW_KEY_L);
            // L must keep the same screen instance current and open the overlay inside it, not
            // replace the screen.
            assertSame(screen, client.field_1755);
            assertTrue(screen.isOverlayOpen());
            // Esc closes the splits, F1 goes on to the minimal UI, which closes the replay screen.
            press(client, GLFW.GLFW_KEY_ESCAPE);
            // Escape closes the overlay first, so that F1 then switches the UI mode.
            press(client, GLFW.GLFW_KEY_F1);
            assertNull(client.field_1755);

            // With no screen open, Page Up and Page Down each move the tick speed by exactly one.
            int speed = processor.getTickSpeed();
            press(client, GLFW.GLFW_KEY_PAGE_UP);
            assertEquals(speed + 1, processor.getTickSpeed());
            press(client, GLFW.GLFW_KEY_PAGE_DOWN);
            assertEquals(speed, processor.getTickSpeed());
            // The same L key now opens the live replay target screen, so what L does depends on
            // whether the replay screen is open.
            press(client, GLFW.GLFW_KEY_L);
            assertTrue(client.field_1755 instanceof LiveReplayTargetScreen);
        } finally {
            // The mode is reset to FULL because F1 changed it, and the replay is exited so that no
            // later test sees it as current.
            PelbeBexClient.exitReplay();
            ReplayUi.setMode(ReplayUi.Mode.FULL);
            ReplaySettings.setTutorialSeen(tourSeen);
            client.method_1507(null);
            WorldCreator.getInstance().stopWorld();
        }
    }

    /**
     * Joins the key codes with commas, the format that the stored option text is asserted to have.
     */
    private static String codes(List<class_3675.class_306> keys) {
        return keys.stream().map(key -> String.valueOf(key.method_1444())).collect(Collectors.joining(","));
    }

    @Test
    @SuppressWarnings("unchecked")
    void reboundKeysAreSavedUnderTheBindingIdAndLoadBack() throws Exception {
        MultiKeyBinding binding = RankedKeyBindings.RESET_RACE_WORLD;
        // The test relies on the default key being the right bracket, and restores it at the end.
        assertEquals(KEY_RIGHT_BRACKET, binding.getKey(0).method_1444());

        binding.setKey(0, class_3675.class_307.field_1668.method_1447(KEY_R));
        // Adding left shift gives two keys, so the stored text must keep an ordered list: R, then
        // left shift.
        binding.addKey(class_3675.class_307.field_1668.method_1447(KEY_LEFT_SHIFT));
        try {
            // The next start makes the binding anew with its default key; the title screen then
            // loads what was saved under the binding's id.
            MultiKeyBinding restarted = new MultiKeyBinding("reset_race_world", "projectelo.text.reset_race_world", "projectelo.title.menu", KEY_RIGHT_BRACKET) {
                @Override
                public void onPress() {
                }
            };
            // load() replaces the default key with what was saved under reset_race_world, so both
            // keys come back in order.
            restarted.load();
            assertEquals("82,340", codes(restarted.getKeys()));

            // The text SpeedRunIGT keeps for the binding, and what it reads back as.
            Field field = MultiKeyBinding.class.getDeclaredField("optionIdentifier");
            field.setAccessible(true);
            OptionArgument<List<class_3675.class_306>> option = (OptionArgument<List<class_3675.class_306>>) field.get(binding);
            String text = option.valueToString(binding.getKeys());
            assertEquals("82,340", text);
            assertEquals("82,340", codes(option.valueFromString(text)));
        } finally {
            // Back to the default, for other tests in this run.
            binding.removeKey(1);
            binding.setKey(0, class_3675.class_307.field_1668.method_1447(KEY_RIGHT_BRACKET));
        }
    }
}

/*
 * Tests the mod's options at three levels. It checks the text round-trip of options that
 * SpeedRunIGT stores, and a slider on the options screen moved by simulated mouse input. It also
 * follows a button path from the title screen into the mod's key binding screen. Tests that change
 * a stored option or the current screen put them back in finally, so later tests see the defaults.
 */
package com.pelbebex.client.config;

import com.pelbebex.client.PrivateState;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.gui.screen.RankedOptionsScreen;
import com.pelbebex.client.gui.screen.keybinding.KeyBindingScreen;
import com.pelbebex.client.utils.UUIDUtils;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_3545;
import net.minecraft.class_4587;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * SpeedRunIGT keeps each of the mod's settings as the text the mod's option turns it into, and
 * hands that text back to the option at the next start.
 */
class RankedOptionsTest {

    @Test
    void changedSettingIsSavedAndReadsBack() {
        // The enum is stored by its constant name, and reading that text gives back the same
        // constant.
        String text = RankedOptions.TRANSITION_SCREEN_TYPE.valueToString(RankedOptions.TransitionType.MONOCHROME);

        assertEquals("MONOCHROME", text);
        assertEquals(RankedOptions.TransitionType.MONOCHROME, RankedOptions.TRANSITION_SCREEN_TYPE.valueFromString(text));
    }

    @Test
    void ghostOpacitySliderFollowsTheMouse() throws Exception {
        class_310 client = class_310.method_1551();
        // The current opacity is saved and restored in finally, because the clicks overwrite the
        // stored setting for every later test.
        float opacity = SpeedRunOption.getOption(RankedOptions.GHOST_OPACITY);
        StandInConnection.developmentServer();
        // The settings show what the connected player may change.
        try (StandInServer ignored = StandInServer.start()) {
            StandInConnection.connect();
            RankedOptionsScreen screen = new RankedOptionsScreen(null);
            client.method_1507(screen);
            // The replay tab; drawing it places its first row's slider, ghost opacity (80 wide, its
            // knob 8), which a click a quarter of the way along and a drag to its end move.
            screen.getPagination().setPage(8);
            screen.method_25394(new class_4587(), 0, 0, 0);
            // The second-to-last child is taken as the option list; its options list is read, and
            // the first entry's element field is the widget the clicks target.
            Object list = screen.method_25396().get(screen.method_25396().size() - 2);
            class_339 slider = PrivateState.read(PrivateState.<List<?>>read(list, "options").get(0), "element");
            // With the knob 8 wide, the track usable by the knob is 80 - 8 = 72 wide, starting at
            // left + 4; 18 of 72 is 0.25, hence the asserted value. The +5 puts the click inside
            // the slider's height.
            screen.method_25402(slider.field_22760 + 4 + 18, slider.field_22761 + 5, 0);
            assertEquals(0.25f, SpeedRunOption.getOption(RankedOptions.GHOST_OPACITY));
            // Dragging to left + 80 goes past the track's end at left + 76, so the value is held
            // at 1.0.
            screen.method_25403(slider.field_22760 + 80, slider.field_22761 + 5, 0, 58, 0);
            assertEquals(1.0f, SpeedRunOption.getOption(RankedOptions.GHOST_OPACITY));
        } finally {
            SpeedRunOption.setOption(RankedOptions.GHOST_OPACITY, opacity);
            client.method_1507(null);
            StandInConnection.reset();
        }
    }

    @Test
    void selectedGhostIsStoredAsRaceAndUndashedUuidAndClears() {
        // The UUID is given undashed, and the stored text keeps it undashed after the race number
        // and a comma.
        UUID uuid = UUIDUtils.fromString("606e2ff0ed7748429d6ce1d3321c7838");
        String text = RankedOptions.LAST_SELECT_RACE_GHOST.valueToString(new class_3545<>(42, uuid));

        assertEquals("42,606e2ff0ed7748429d6ce1d3321c7838", text);
        class_3545<Integer, UUID> read = RankedOptions.LAST_SELECT_RACE_GHOST.valueFromString(text);
        assertEquals(42, read.method_15442());
        assertEquals(uuid, read.method_15441());

        // Clearing the selection stores an empty text, which reads as no selection.
        assertEquals("", RankedOptions.LAST_SELECT_RACE_GHOST.valueToString(null));
        assertNull(RankedOptions.LAST_SELECT_RACE_GHOST.valueFromString(""));
    }

    /** Title screen → Options → Controls: the relabelled reset button opens the mod's key bindings. */
    @Test
    void controlsResetButtonOpensTheModsKeyBindings() {
        class_310 client = class_310.method_1551();
        try {
            // Each click below replaces the current screen, so every lookup uses the screen that
            // is current at that moment.
            client.method_1507(new class_442());
            click(client.field_1755, "menu.options");
            click(client.field_1755, "options.controls");
            click(client.field_1755, "projectelo.button.ranked_controls");
            assertInstanceOf(KeyBindingScreen.class, client.field_1755);
        } finally {
            client.method_1507(null);
        }
    }

    private static void click(class_437 screen, String label) {
        // Matches only buttons whose label is a translatable text with exactly this key;
        // orElseThrow fails the test when none is found.
        class_339 button = screen.method_25396().stream().filter(b -> b instanceof class_339 && ((class_339) b).method_25369() instanceof class_2588
                && ((class_2588) ((class_339) b).method_25369()).method_11022().equals(label))
                .map(b -> (class_339) b).findFirst().orElseThrow();
        // The click lands one pixel inside the button's top-left corner.
        screen.method_25402(button.field_22760 + 1, button.field_22761 + 1, 0);
    }
}

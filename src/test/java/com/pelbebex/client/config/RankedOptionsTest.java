package com.pelbebex.client.config;

import com.pelbebex.client.utils.UUIDUtils;

import java.util.UUID;

import net.minecraft.class_3545;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * SpeedRunIGT keeps each of the mod's settings as the text the mod's option turns it into, and
 * hands that text back to the option at the next start.
 */
class RankedOptionsTest {

    @Test
    void changedSettingIsSavedAndReadsBack() {
        String text = RankedOptions.TRANSITION_SCREEN_TYPE.valueToString(RankedOptions.TransitionType.MONOCHROME);

        assertEquals("MONOCHROME", text);
        assertEquals(RankedOptions.TransitionType.MONOCHROME, RankedOptions.TRANSITION_SCREEN_TYPE.valueFromString(text));
    }

    @Test
    void selectedGhostIsStoredAsRaceAndUndashedUuidAndClears() {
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
}

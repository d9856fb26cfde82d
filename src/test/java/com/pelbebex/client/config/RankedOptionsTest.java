package com.pelbebex.client.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbebex.client.utils.UUIDUtils;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3545;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class RankedOptionsTest {

    @BeforeAll
    static void gameDir() throws IOException {
        if (System.getProperty("fabric.gameDir") == null) System.setProperty("fabric.gameDir", Files.createTempDirectory("pelbebex-test").toString());
    }

    private static String savedText(String key) throws IOException {
        try (Reader reader = Files.newBufferedReader(SpeedRunOption.getOptionsFile())) {
            Map<String, String> saved = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
            return saved.get(key);
        }
    }

    @Test
    void changedSettingIsSavedAndReadsBack() throws IOException {
        SpeedRunOption.setOption(RankedOptions.TRANSITION_SCREEN_TYPE, RankedOptions.TransitionType.MONOCHROME);

        assertEquals(RankedOptions.TransitionType.MONOCHROME, SpeedRunOption.getOption(RankedOptions.TRANSITION_SCREEN_TYPE));
        // What was written to the options file turns back into the same value.
        String text = savedText("pelbebex:transition_screen_type");
        assertEquals("MONOCHROME", text);
        assertEquals(RankedOptions.TransitionType.MONOCHROME, RankedOptions.TRANSITION_SCREEN_TYPE.valueFromString(text));
    }

    @Test
    void selectedGhostIsStoredAsRaceAndUndashedUuidAndClears() throws IOException {
        UUID uuid = UUIDUtils.fromString("606e2ff0ed7748429d6ce1d3321c7838");
        SpeedRunOption.setOption(RankedOptions.LAST_SELECT_RACE_GHOST, new class_3545<>(42, uuid));

        String text = savedText("pelbebex:last_select_race_ghost");
        assertEquals("42,606e2ff0ed7748429d6ce1d3321c7838", text);
        class_3545<Integer, UUID> read = RankedOptions.LAST_SELECT_RACE_GHOST.valueFromString(text);
        assertEquals(42, read.method_15442());
        assertEquals(uuid, read.method_15441());

        // Clearing the selection stores an empty text, which reads as no selection.
        SpeedRunOption.setOption(RankedOptions.LAST_SELECT_RACE_GHOST, null);
        assertEquals("", savedText("pelbebex:last_select_race_ghost"));
        assertNull(RankedOptions.LAST_SELECT_RACE_GHOST.valueFromString(""));
    }
}

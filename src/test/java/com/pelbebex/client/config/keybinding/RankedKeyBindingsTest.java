package com.pelbebex.client.config.keybinding;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.class_3675;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class RankedKeyBindingsTest {
    // GLFW key codes
    private static final int KEY_R = 82;
    private static final int KEY_LEFT_SHIFT = 340;
    private static final int KEY_RIGHT_BRACKET = 93;

    @BeforeAll
    static void gameDir() throws IOException {
        if (System.getProperty("fabric.gameDir") == null) System.setProperty("fabric.gameDir", Files.createTempDirectory("pelbebex-test").toString());
    }

    @Test
    void reboundKeysAreSavedUnderTheBindingIdAndLoadBack() throws IOException {
        MultiKeyBinding binding = RankedKeyBindings.RESET_RACE_WORLD;
        assertEquals(KEY_RIGHT_BRACKET, binding.getKey(0).method_1444());

        binding.setKey(0, class_3675.class_307.field_1668.method_1447(KEY_R));
        binding.addKey(class_3675.class_307.field_1668.method_1447(KEY_LEFT_SHIFT));

        try (Reader reader = Files.newBufferedReader(SpeedRunOption.getOptionsFile())) {
            Map<String, String> saved = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
            assertEquals("82,340", saved.get("pelbebex:key_binding.reset_race_world"));
        }
        binding.load();
        assertEquals("82,340", binding.getKeys().stream().map(key -> String.valueOf(key.method_1444())).collect(Collectors.joining(",")));

        // Back to the default, for other tests in this run.
        binding.removeKey(1);
        binding.setKey(0, class_3675.class_307.field_1668.method_1447(KEY_RIGHT_BRACKET));
    }
}

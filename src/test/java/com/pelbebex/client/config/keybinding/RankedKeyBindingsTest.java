package com.pelbebex.client.config.keybinding;

import com.redlimerl.speedrunigt.option.OptionArgument;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_3675;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class RankedKeyBindingsTest {
    // GLFW key codes
    private static final int KEY_R = 82;
    private static final int KEY_LEFT_SHIFT = 340;
    private static final int KEY_RIGHT_BRACKET = 93;

    private static String codes(List<class_3675.class_306> keys) {
        return keys.stream().map(key -> String.valueOf(key.method_1444())).collect(Collectors.joining(","));
    }

    @Test
    @SuppressWarnings("unchecked")
    void reboundKeysAreSavedUnderTheBindingIdAndLoadBack() throws Exception {
        MultiKeyBinding binding = RankedKeyBindings.RESET_RACE_WORLD;
        assertEquals(KEY_RIGHT_BRACKET, binding.getKey(0).method_1444());

        binding.setKey(0, class_3675.class_307.field_1668.method_1447(KEY_R));
        binding.addKey(class_3675.class_307.field_1668.method_1447(KEY_LEFT_SHIFT));
        try {
            // The next start makes the binding anew with its default key; the title screen then
            // loads what was saved under the binding's id.
            MultiKeyBinding restarted = new MultiKeyBinding("reset_race_world", "projectelo.text.reset_race_world", "projectelo.title.menu", KEY_RIGHT_BRACKET) {
                @Override
                public void onPress() {
                }
            };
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

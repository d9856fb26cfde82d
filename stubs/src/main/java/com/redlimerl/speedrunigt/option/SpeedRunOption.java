// Stand-in for the SpeedRunIGT mod's SpeedRunOption (other mod, not served): only the members this mod uses.
package com.redlimerl.speedrunigt.option;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.redlimerl.speedrunigt.SpeedRunIGT;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Keeps every option's value, keyed by the option's identifier, in
 * <game dir>/speedrunigt/options.json as text (each option's valueToString). The file is read on
 * first use and written again on every setOption. A stored text the option cannot read gives its
 * default.
 */
public final class SpeedRunOption {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Map<String, String> stored = null;
    private static final Map<String, Object> values = new HashMap<>();

    private SpeedRunOption() {
    }

    public static Path getOptionsFile() {
        return FabricLoader.getInstance().getGameDir().resolve("speedrunigt").resolve("options.json");
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getOption(OptionArgument<T> option) {
        load();
        String key = option.getKey().toString();
        if (values.containsKey(key)) {
            return (T) values.get(key);
        }
        T value = option.getDefaultValue();
        String text = stored.get(key);
        if (text != null) {
            try {
                value = option.valueFromString(text);
            } catch (RuntimeException e) {
                SpeedRunIGT.error("Unreadable value for option " + key + ": " + text);
            }
        }
        values.put(key, value);
        return value;
    }

    public static synchronized <T> void setOption(OptionArgument<T> option, T value) {
        load();
        String key = option.getKey().toString();
        values.put(key, value);
        stored.put(key, option.valueToString(value));
        save();
    }

    private static void load() {
        if (stored != null) return;
        stored = new TreeMap<>();
        Path file = getOptionsFile();
        if (!Files.exists(file)) return;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Map<String, String> read = GSON.fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
            if (read != null) stored.putAll(read);
        } catch (IOException | RuntimeException e) {
            SpeedRunIGT.error("Failed to read options from " + file + ": " + e);
        }
    }

    private static void save() {
        Path file = getOptionsFile();
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(stored, writer);
            }
        } catch (IOException e) {
            SpeedRunIGT.error("Failed to save options to " + file + ": " + e);
        }
    }
}

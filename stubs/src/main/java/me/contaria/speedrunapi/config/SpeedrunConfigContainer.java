// Stand-in for the SpeedrunAPI mod's SpeedrunConfigContainer (other mod, not served): only the members this mod uses.
package me.contaria.speedrunapi.config;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.contaria.speedrunapi.config.api.SpeedrunConfig;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Holds one mod's config object. Its public fields are the options; they are stored as JSON in
 * <config dir>/mcsr/<mod id>.json, read when the container is made and written by save().
 */
public class SpeedrunConfigContainer<T extends SpeedrunConfig> {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final T config;

    public SpeedrunConfigContainer(T config) throws IOException {
        this.config = config;
        Path file = this.getFile();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                for (java.lang.reflect.Field field : config.getClass().getFields()) {
                    JsonElement value = json.get(field.getName());
                    if (value != null && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                        field.set(config, GSON.fromJson(value, field.getGenericType()));
                    }
                }
            } catch (IllegalAccessException | RuntimeException e) {
                throw new IOException("Failed to read config " + file, e);
            }
        }
        SpeedrunConfigAPI.register(this);
        config.finishInitialization(this);
    }

    public T getConfig() {
        return this.config;
    }

    public String getModID() {
        return this.config.modID();
    }

    public Path getFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("mcsr").resolve(this.getModID() + ".json");
    }

    public void save() throws IOException {
        Path file = this.getFile();
        Files.createDirectories(file.getParent());
        try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            GSON.toJson(this.config, writer);
        }
    }
}

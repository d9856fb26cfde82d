// Stand-in for the SpeedrunAPI mod's SpeedrunConfigAPI (other mod, not served): only the members this mod uses.
package me.contaria.speedrunapi.config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/** Finds each mod's config container by mod id; an option is a public field of the config object. */
public final class SpeedrunConfigAPI {
    private static final Map<String, SpeedrunConfigContainer<?>> CONTAINERS = new ConcurrentHashMap<>();

    private SpeedrunConfigAPI() {
    }

    static void register(SpeedrunConfigContainer<?> container) {
        CONTAINERS.put(container.getModID(), container);
    }

    private static SpeedrunConfigContainer<?> getConfig(String modID) {
        SpeedrunConfigContainer<?> container = CONTAINERS.get(modID);
        if (container == null) {
            throw new IllegalArgumentException("No config is registered for mod " + modID);
        }
        return container;
    }

    public static SpeedrunConfigContainer<?> getConfigContainer(String modID) {
        return getConfig(modID);
    }

    public static Optional<Object> getConfigValueOptionally(String modID, String key) {
        return Optional.ofNullable(CONTAINERS.get(modID)).flatMap(container -> optionField(container, key).map(field -> {
            try {
                return field.get(container.getConfig());
            } catch (IllegalAccessException e) {
                return null;
            }
        }));
    }

    /** Sets the option if the mod and option exist and the value fits; returns whether it was set. */
    public static boolean setConfigValueOptionally(String modID, String key, Object value) {
        SpeedrunConfigContainer<?> container = CONTAINERS.get(modID);
        if (container == null) return false;
        Optional<Field> field = optionField(container, key);
        if (!field.isPresent()) return false;
        try {
            field.get().set(container.getConfig(), value);
            return true;
        } catch (IllegalAccessException | IllegalArgumentException e) {
            return false;
        }
    }

    private static Optional<Field> optionField(SpeedrunConfigContainer<?> container, String key) {
        try {
            Field field = container.getConfig().getClass().getField(key);
            return Modifier.isStatic(field.getModifiers()) ? Optional.empty() : Optional.of(field);
        } catch (NoSuchFieldException e) {
            return Optional.empty();
        }
    }
}

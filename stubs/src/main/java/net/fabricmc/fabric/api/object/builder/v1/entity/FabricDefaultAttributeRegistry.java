// Stand-in for the Fabric API's FabricDefaultAttributeRegistry (outside code, not served): only the members this mod uses.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

/**
 * Keeps the default attribute builder registered for each living entity type; the host reads it
 * back when it needs an entity's default attributes.
 */
public final class FabricDefaultAttributeRegistry {
    private static final Map<class_1299<?>, class_5132.class_5133> REGISTRY = new LinkedHashMap<>();

    private FabricDefaultAttributeRegistry() {
    }

    public static void register(class_1299<? extends class_1309> type, class_5132.class_5133 builder) {
        REGISTRY.put(type, builder);
    }

    /** Host side: the builder registered for the type, or null. */
    public static class_5132.class_5133 get(class_1299<?> type) {
        return REGISTRY.get(type);
    }
}

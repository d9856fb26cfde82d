// Stand-in for the Fabric API's EntityRendererRegistry (outside code, not served): only the members this mod uses.
package net.fabricmc.fabric.api.client.rendereregistry.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_897;
import net.minecraft.class_898;

/**
 * Keeps the renderer factory registered for each entity type; the host builds the renderers from
 * them when its render dispatcher is set up.
 */
public final class EntityRendererRegistry {
    public static final EntityRendererRegistry INSTANCE = new EntityRendererRegistry();

    private final Map<class_1299<?>, Factory> factories = new LinkedHashMap<>();

    private EntityRendererRegistry() {
    }

    public void register(class_1299<? extends class_1297> entityType, Factory factory) {
        this.factories.put(entityType, factory);
    }

    /** Host side: creates one renderer for every registered entity type. */
    public Map<class_1299<?>, class_897<?>> createRenderers(class_898 dispatcher) {
        Map<class_1299<?>, class_897<?>> renderers = new LinkedHashMap<>();
        Context context = new Context();
        this.factories.forEach((type, factory) -> renderers.put(type, factory.create(dispatcher, context)));
        return renderers;
    }

    @FunctionalInterface
    public interface Factory {
        class_897<? extends class_1297> create(class_898 dispatcher, Context context);
    }

    public static final class Context {
        private Context() {
        }
    }
}

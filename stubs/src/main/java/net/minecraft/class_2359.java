// Stand-in for the game class net.minecraft.util.collection.IndexedIterable (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_2359<T> extends java.lang.Iterable<T> {
    /**
     * Null by default here, while it is abstract in the game.
     */
    default T method_10200(int p0) { return null; }
}

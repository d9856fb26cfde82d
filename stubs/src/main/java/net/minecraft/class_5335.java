// Stand-in for the game class net.minecraft.util.JsonSerializer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_5335<T> {
    /**
     * Both default to doing nothing here; in the game they are abstract.
     */
    default void method_516(com.google.gson.JsonObject p0, T p1, com.google.gson.JsonSerializationContext p2) {}
    default T method_517(com.google.gson.JsonObject p0, com.google.gson.JsonDeserializationContext p1) { return null; }
}

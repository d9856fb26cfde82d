// Stand-in for the game class net.minecraft.util.Tickable (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3000 {
    /**
     * Empty by default here; in the game each implementer must define it.
     */
    default void method_16896() {}
}

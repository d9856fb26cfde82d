// Stand-in for the game class net.minecraft.nbt.Tag (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_2520 {
    /**
     * A default of 0 here; in the game every tag declares its own type.
     */
    default byte method_10711() { return 0; }
}

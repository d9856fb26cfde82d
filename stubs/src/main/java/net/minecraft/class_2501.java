// Stand-in for the game class net.minecraft.nbt.LongArrayTag (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2501 implements net.minecraft.class_2520 {
    /**
     * The array is dropped and the type stays 0 here, while the game's tag keeps the array.
     */
    public class_2501(long[] p0) {}
}

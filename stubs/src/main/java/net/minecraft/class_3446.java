// Stand-in for the game class net.minecraft.stat.StatFormatter (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3446 {
    /**
     * Null in this stub, unlike the game, where this field holds a working number formatter.
     */
    net.minecraft.class_3446 field_16975 = null;
}

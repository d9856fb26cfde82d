// Stand-in for the game class net.minecraft.world.ModifiableTestableWorld (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_3747 extends net.minecraft.class_1945, net.minecraft.class_3746 {
}

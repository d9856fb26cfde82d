// Stand-in for the game class net.minecraft.particle.ItemStackParticleEffect (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2392 implements net.minecraft.class_2394 {
    /**
     * Both arguments are dropped here, while the game's effect keeps its type and item stack.
     */
    public class_2392(net.minecraft.class_2396 p0, net.minecraft.class_1799 p1) {}
}

// Stand-in for the game class net.minecraft.particle.ParticleType (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2396<T extends net.minecraft.class_2394> {
    public class_2396() {}
}

// Stand-in for the game class net.minecraft.particle.DefaultParticleType (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2400 extends net.minecraft.class_2396<net.minecraft.class_2400> implements net.minecraft.class_2394 {
    public class_2400() {}
}

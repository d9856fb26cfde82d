// Stand-in for the game class net.minecraft.client.particle.ParticleTextureSheet (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3999 {
    public class_3999() {}
}

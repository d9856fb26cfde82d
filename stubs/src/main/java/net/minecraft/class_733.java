// Stand-in for the game class net.minecraft.client.particle.Particle? (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_733 {
    public class_733() {}
}

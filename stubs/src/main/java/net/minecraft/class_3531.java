// Stand-in for the game class net.minecraft.world.gen.surfacebuilder.SurfaceConfig (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3531 {
    public class_3531() {}
}

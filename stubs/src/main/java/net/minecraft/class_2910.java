// Stand-in for the game class net.minecraft.world.gen.PhantomSpawner (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2910 implements net.minecraft.class_5304 {
    public class_2910() {}
    /**
     * This spawns nothing and reports 0, unlike the game.
     */
    public int method_6445(net.minecraft.class_3218 p0, boolean p1, boolean p2) { return 0; }
}

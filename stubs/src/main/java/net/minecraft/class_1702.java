// Stand-in for the game class net.minecraft.entity.player.HungerManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1702 {
    public class_1702() {}
    public void method_7579(net.minecraft.class_1792 p0, net.minecraft.class_1799 p1) {}
    /**
     * The food level is always 0 here, not the game's starting 20.
     */
    public int method_7586() { return 0; }
    public float method_7589() { return 0; }
}

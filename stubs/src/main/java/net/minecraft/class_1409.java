// Stand-in for the game class net.minecraft.entity.ai.pathing.MobNavigation (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1409 extends net.minecraft.class_1408 {
    /**
     * Ignores both arguments, unlike the game's.
     */
    public class_1409(net.minecraft.class_1308 p0, net.minecraft.class_1937 p1) {}
    protected boolean method_26338(net.minecraft.class_7 p0) { return false; }
}

// Stand-in for the game class net.minecraft.village.VillagerData (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3850 {
    /**
     * The arguments are dropped, so the getters give null and 0, unlike the game.
     */
    public class_3850(net.minecraft.class_3854 p0, net.minecraft.class_3852 p1, int p2) {}
    public net.minecraft.class_3854 method_16919() { return null; }
    public net.minecraft.class_3852 method_16924() { return null; }
    public int method_16925() { return 0; }
}

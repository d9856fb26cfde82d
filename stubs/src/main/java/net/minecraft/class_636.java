// Stand-in for the game class net.minecraft.client.network.ClientPlayerInteractionManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_636 {
    public net.minecraft.class_2338 field_3714;
    public float field_3715;
    public class_636() {}
    public void method_21705(net.minecraft.class_638 p0, net.minecraft.class_2338 p1, net.minecraft.class_2680 p2, net.minecraft.class_2846.class_2847 p3, boolean p4) {}
    public boolean method_2908() { return false; }
    // The game mode the server gave the client's player.
    net.minecraft.class_1934 gameMode;
    public net.minecraft.class_1934 method_2920() { return this.gameMode; }
}

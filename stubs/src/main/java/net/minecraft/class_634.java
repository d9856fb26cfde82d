// Stand-in for the game class net.minecraft.client.network.ClientPlayNetworkHandler (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_634 implements net.minecraft.class_2602 {
    public net.minecraft.class_310 field_3690;
    public class_634() {}
}

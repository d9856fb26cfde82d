// Stand-in for the game class net.minecraft.client.network.ClientPlayNetworkHandler (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_634 implements net.minecraft.class_2602 {
    public net.minecraft.class_310 field_3690;
    public class_634() {}
    public void method_11086(net.minecraft.class_2777 p0) {}
    public void method_11155(net.minecraft.class_2684 p0) {}
    /** The player position packet, the first of which the join hands over: it closes the loading screen. */
    public void method_11157(net.minecraft.class_2708 p0) { this.field_3690.method_1507(null); }
}

// Stand-in for the game class net.minecraft.screen.ScreenHandler (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1703 {
    public net.minecraft.class_3917 field_17493;
    public java.util.List<net.minecraft.class_1735> field_7761 = new java.util.ArrayList<>();
    public class_1703() {}
    public void method_7595(net.minecraft.class_1657 p0) {}
}

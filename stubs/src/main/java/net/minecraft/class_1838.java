// Stand-in for the game class net.minecraft.item.ItemUsageContext (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1838 {
    public class_1838() {}
    public net.minecraft.class_2338 method_8037() { return null; }
    public net.minecraft.class_1937 method_8045() { return null; }
}

// Stand-in for the game class net.minecraft.advancement.AdvancementDisplay (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_185 {
    public class_185() {}
    public net.minecraft.class_1799 method_821() { return null; }
    public boolean method_823() { return false; }
}

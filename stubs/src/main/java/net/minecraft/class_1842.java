// Stand-in for the game class net.minecraft.potion.Potion (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1842 {
    public class_1842() {}
    public boolean method_8050() { return false; }
}

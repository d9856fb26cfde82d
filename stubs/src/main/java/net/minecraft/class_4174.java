// Stand-in for the game class net.minecraft.item.FoodComponent (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4174 {
    public class_4174() {}
    public int method_19230() { return 0; }
    public float method_19231() { return 0; }
}

// Stand-in for the game class net.minecraft.entity.FallingBlockEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1540 extends net.minecraft.class_1297 {
    public class_1540() {}
    public void method_5773() { super.method_5773(); }
}

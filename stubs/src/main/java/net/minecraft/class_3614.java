// Stand-in for the game class net.minecraft.block.Material (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3614 {
    public static net.minecraft.class_3614 field_15932 = new class_3614();
    public class_3614() {}
    public boolean method_15801() { return false; }
}

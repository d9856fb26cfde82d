// Stand-in for the game class net.minecraft.fluid.Fluids (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3612 {
    public static net.minecraft.class_3611 field_15906;
    public class_3612() {}
}

// Stand-in for the game class net.minecraft.tag.FluidTags (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3486 {
    public static net.minecraft.class_3494.class_5123 field_15517;
    public class_3486() {}
}

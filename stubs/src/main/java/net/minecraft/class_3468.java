// Stand-in for the game class net.minecraft.stat.Stats (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3468 {
    public static net.minecraft.class_2960 field_15364;
    public static net.minecraft.class_3448 field_15372;
    public static net.minecraft.class_2960 field_15376;
    public static net.minecraft.class_2960 field_15377;
    public static net.minecraft.class_2960 field_15388;
    public static net.minecraft.class_3448 field_15392;
    public static net.minecraft.class_2960 field_15399;
    public static net.minecraft.class_2960 field_15400;
    public static net.minecraft.class_3448 field_15403;
    public static net.minecraft.class_2960 field_15414;
    public static net.minecraft.class_2960 field_15417;
    public static net.minecraft.class_3448 field_15419;
    public static net.minecraft.class_2960 field_15421;
    public static net.minecraft.class_3448 field_15427;
    public class_3468() {}
    /** Gives back the id of the custom statistic, under the game namespace. */
    public static net.minecraft.class_2960 method_15021(String p0, net.minecraft.class_3446 p1) { return new net.minecraft.class_2960(p0); }
}

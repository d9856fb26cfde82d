// Stand-in for the game class net.minecraft.stat.Stats (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3468 {
    // Custom stat ids are named after their fields here.
    public static net.minecraft.class_2960 field_15364 = method_15021("field_15364", class_3446.field_16975);
    public static net.minecraft.class_3448 field_15372 = new class_3448();
    public static net.minecraft.class_2960 field_15376 = method_15021("field_15376", class_3446.field_16975);
    public static net.minecraft.class_2960 field_15377 = method_15021("field_15377", class_3446.field_16975);
    public static net.minecraft.class_2960 field_15388 = method_15021("field_15388", class_3446.field_16975);
    public static net.minecraft.class_3448 field_15392 = new class_3448();
    public static net.minecraft.class_2960 field_15399 = method_15021("field_15399", class_3446.field_16975);
    public static net.minecraft.class_2960 field_15400 = method_15021("field_15400", class_3446.field_16975);
    public static net.minecraft.class_3448 field_15403 = new class_3448();
    public static net.minecraft.class_2960 field_15414 = method_15021("field_15414", class_3446.field_16975);
    public static net.minecraft.class_2960 field_15417 = method_15021("field_15417", class_3446.field_16975);
    public static net.minecraft.class_3448 field_15419 = new class_3448();
    public static net.minecraft.class_2960 field_15421 = method_15021("field_15421", class_3446.field_16975);
    public static net.minecraft.class_3448 field_15427 = new class_3448();
    public class_3468() {}
    /** Gives back the id of the custom statistic, under the game namespace. */
    public static net.minecraft.class_2960 method_15021(String p0, net.minecraft.class_3446 p1) { return new net.minecraft.class_2960(p0); }
}

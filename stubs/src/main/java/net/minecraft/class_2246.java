// Stand-in for the game class net.minecraft.block.Blocks (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2246 {
    public static net.minecraft.class_2248 field_10034;
    public static net.minecraft.class_2248 field_10083;
    public static net.minecraft.class_2248 field_10124;
    public static net.minecraft.class_2248 field_10164;
    public static net.minecraft.class_2248 field_10171;
    public static net.minecraft.class_2248 field_10205;
    public static net.minecraft.class_2248 field_10260;
    public static net.minecraft.class_2248 field_10327;
    public static net.minecraft.class_2248 field_10380;
    public static net.minecraft.class_2248 field_10398;
    public static net.minecraft.class_2248 field_10485;
    public static net.minecraft.class_2248 field_10499;
    public static net.minecraft.class_2248 field_10535;
    public static net.minecraft.class_2248 field_10540;
    public static net.minecraft.class_2248 field_10545;
    public static net.minecraft.class_2248 field_16329;
    public static net.minecraft.class_2248 field_16330;
    public static net.minecraft.class_2248 field_16335;
    public static net.minecraft.class_2248 field_16336;
    public static net.minecraft.class_2248 field_16337;
    public static net.minecraft.class_2248 field_23152;
    public static net.minecraft.class_2248 field_23874;
    public static net.minecraft.class_2248 field_23875;
    public static net.minecraft.class_2248 field_9980;
    public static net.minecraft.class_2248 field_10036;
    public static net.minecraft.class_2248 field_10161;
    public static net.minecraft.class_2248 field_10316;
    public static net.minecraft.class_2248 field_10340;
    public class_2246() {}
}

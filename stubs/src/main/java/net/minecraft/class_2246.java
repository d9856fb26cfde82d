// Stand-in for the game class net.minecraft.block.Blocks (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2246 {
    public static net.minecraft.class_2248 field_10034;
    public static net.minecraft.class_2248 field_10083;
    public static net.minecraft.class_2248 field_10124 = new class_2248(new class_4970.class_2251(new class_3614()));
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
    public static net.minecraft.class_2248 field_10540 = new class_2248(new class_4970.class_2251(new class_3614()));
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
    public static net.minecraft.class_2248 field_10036 = new class_2358(new class_4970.class_2251(new class_3614()));
    public static net.minecraft.class_2248 field_10161 = new class_2248(new class_4970.class_2251(class_3614.field_15932));
    public static net.minecraft.class_2248 field_10316 = new class_2423(new class_4970.class_2251(new class_3614()));
    public static net.minecraft.class_2248 field_10340 = new class_2248(new class_4970.class_2251(new class_3614()));
    public class_2246() {}
}

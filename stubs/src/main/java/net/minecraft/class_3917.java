// Stand-in for the game class net.minecraft.screen.ScreenHandlerType (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3917<T extends net.minecraft.class_1703> {
    /**
     * These fields stay null and create gives null here; the game registers every type as the
     * class loads.
     */
    public static net.minecraft.class_3917 field_17326;
    public static net.minecraft.class_3917 field_17327;
    public static net.minecraft.class_3917 field_17328;
    public static net.minecraft.class_3917 field_17329;
    public static net.minecraft.class_3917 field_17330;
    public static net.minecraft.class_3917 field_17331;
    public static net.minecraft.class_3917 field_17332;
    public static net.minecraft.class_3917 field_17333;
    public static net.minecraft.class_3917 field_17334;
    public static net.minecraft.class_3917 field_17335;
    public static net.minecraft.class_3917 field_17336;
    public static net.minecraft.class_3917 field_17337;
    public static net.minecraft.class_3917 field_17338;
    public static net.minecraft.class_3917 field_17339;
    public static net.minecraft.class_3917 field_17340;
    public static net.minecraft.class_3917 field_17341;
    public static net.minecraft.class_3917 field_17342;
    public static net.minecraft.class_3917 field_17343;
    public static net.minecraft.class_3917 field_17625;
    public static net.minecraft.class_3917 field_18664;
    public static net.minecraft.class_3917 field_18665;
    public static net.minecraft.class_3917 field_18666;
    public static net.minecraft.class_3917 field_18667;
    public static net.minecraft.class_3917 field_22484;
    public class_3917() {}
    public T method_17434(int p0, net.minecraft.class_1661 p1) { return null; }
}

// Stand-in for the game class net.minecraft.sound.SoundEvents (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3417 {
    /**
     * Every sound event here stays null, while the game registers one for each field.
     */
    public static net.minecraft.class_3414 field_14550;
    public static net.minecraft.class_3414 field_14561;
    public static net.minecraft.class_3414 field_14566;
    public static net.minecraft.class_3414 field_14641;
    public static net.minecraft.class_3414 field_14664;
    public static net.minecraft.class_3414 field_14669;
    public static net.minecraft.class_3414 field_14671;
    public static net.minecraft.class_3414 field_14709;
    public static net.minecraft.class_3414 field_14716;
    public static net.minecraft.class_3414 field_14773;
    public static net.minecraft.class_3414 field_14803;
    public static net.minecraft.class_3414 field_14839;
    public static net.minecraft.class_3414 field_14879;
    public static net.minecraft.class_3414 field_14895;
    public static net.minecraft.class_3414 field_14967;
    public static net.minecraft.class_3414 field_14977;
    public static net.minecraft.class_3414 field_14981;
    public static net.minecraft.class_3414 field_15008;
    public static net.minecraft.class_3414 field_15015;
    public static net.minecraft.class_3414 field_15037;
    public static net.minecraft.class_3414 field_15104;
    public static net.minecraft.class_3414 field_15115;
    public static net.minecraft.class_3414 field_15151;
    public static net.minecraft.class_3414 field_15195;
    public static net.minecraft.class_3414 field_15213;
    public static net.minecraft.class_3414 field_20610;
    public static net.minecraft.class_3414 field_22256;
    public static net.minecraft.class_3414 field_22263;
    public static net.minecraft.class_3414 field_22264;
    public static net.minecraft.class_3414 field_22265;
    public class_3417() {}
}

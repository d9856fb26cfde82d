// Stand-in for the game class net.minecraft.particle.ParticleTypes (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2398 {
    /**
     * All of these stay null here; in the game they hold registered particle types.
     */
    public static net.minecraft.class_2400 field_11214;
    public static net.minecraft.class_2400 field_11216;
    public static net.minecraft.class_2396 field_11218;
    public static net.minecraft.class_2400 field_11230;
    public static net.minecraft.class_2400 field_11240;
    public static net.minecraft.class_2400 field_11251;
    public static net.minecraft.class_2400 field_11221;
    public class_2398() {}
}

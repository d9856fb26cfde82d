// Stand-in for the game class net.minecraft.client.sound.PositionedSoundInstance (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1109 implements net.minecraft.class_1113 {
    public class_1109(net.minecraft.class_3414 p0, net.minecraft.class_3419 p1, float p2, float p3, net.minecraft.class_2338 p4) {}
    /**
     * Factories give null here; the game's build instances.
     */
    public static net.minecraft.class_1109 method_24877(net.minecraft.class_3414 p0, float p1, float p2) { return null; }
    public static net.minecraft.class_1109 method_4757(net.minecraft.class_3414 p0, float p1, float p2) { return null; }
    public static net.minecraft.class_1109 method_4758(net.minecraft.class_3414 p0, float p1) { return null; }
}

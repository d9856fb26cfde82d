// Stand-in for the game class net.minecraft.client.toast.SystemToast (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_370 implements net.minecraft.class_368 {
    public class_370() {}
    /**
     * Gives null here; the game returns the new toast.
     */
    public static net.minecraft.class_370 method_29047(net.minecraft.class_310 p0, net.minecraft.class_370.class_371 p1, net.minecraft.class_2561 p2, net.minecraft.class_2561 p3) { return null; }
    public enum class_371 {
        field_23774, field_25039;
    }
}

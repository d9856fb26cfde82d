// Stand-in for the game class net.minecraft.client.toast.Toast (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_368 {
    net.minecraft.class_2960 field_2207 = new net.minecraft.class_2960("textures/gui/toasts.png");
    default net.minecraft.class_368.class_369 method_1986(net.minecraft.class_4587 p0, net.minecraft.class_374 p1, long p2) { return null; }
    default int method_29049() { return 160; }
    default int method_29050() { return 32; }
    public enum class_369 {
        field_2209, field_2210;
    }
}

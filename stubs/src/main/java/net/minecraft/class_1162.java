// Stand-in for the game class net.minecraft.client.util.math.Vector4f (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1162 {
    /**
     * Getters give 0, not these values.
     */
    public class_1162(float p0, float p1, float p2, float p3) {}
    public float method_23853() { return 0; }
    public float method_4953() { return 0; }
    public float method_4956() { return 0; }
    public float method_4957() { return 0; }
}

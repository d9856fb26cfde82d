// Stand-in for the game class net.minecraft.client.util.math.Vector3f (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1160 {
    /**
     * These stay null; the game sets them to axis unit vectors.
     */
    public static net.minecraft.class_1160 field_20703;
    public static net.minecraft.class_1160 field_20705;
    public static net.minecraft.class_1160 field_20707;
    private float x;
    private float y;
    private float z;
    public class_1160(float p0, float p1, float p2) { this.x = p0; this.y = p1; this.z = p2; }
    public net.minecraft.class_1158 method_23214(float p0) { return null; }
    public float method_4943() { return this.x; }
    public float method_4945() { return this.y; }
    public float method_4947() { return this.z; }
}

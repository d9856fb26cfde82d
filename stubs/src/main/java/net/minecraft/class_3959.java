// Stand-in for the game class net.minecraft.world.RaycastContext (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3959 {
    /**
     * Keeps only the two ends here; the shape, fluid and entity arguments are dropped.
     */
    public class_3959(net.minecraft.class_243 p0, net.minecraft.class_243 p1, net.minecraft.class_3959.class_3960 p2, net.minecraft.class_3959.class_242 p3, net.minecraft.class_1297 p4) { this.start = p0; this.end = p1; }
    class_243 start;
    class_243 end;
    public enum class_3960 {
        field_23142;
    }
    public enum class_242 {
        field_1348;
    }
}

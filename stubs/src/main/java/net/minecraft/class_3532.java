// Stand-in for the game class net.minecraft.util.math.MathHelper (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3532 {
    public class_3532() {}
    public static int method_15340(int p0, int p1, int p2) { return p0 < p1 ? p1 : Math.min(p0, p2); }
    public static int method_15343(String p0, int p1) {
        try {
            return Integer.parseInt(p0);
        } catch (NumberFormatException e) {
            return p1;
        }
    }
    public static double method_15350(double p0, double p1, double p2) { return p0 < p1 ? p1 : Math.min(p0, p2); }
    public static float method_15355(float p0) { return (float) Math.sqrt(p0); }
    public static int method_15357(double p0) { return (int) Math.floor(p0); }
    /**
     * Exact cosine here; the game reads a precomputed sine table, so its values differ slightly.
     */
    public static float method_15362(float p0) { return (float) Math.cos(p0); }
    public static float method_15363(float p0, float p1, float p2) { return p0 < p1 ? p1 : Math.min(p0, p2); }
    public static float method_15368(double p0) { return (float) Math.sqrt(p0); }
    /** Hue, saturation and value in 0..1 to a packed 0xRRGGBB colour. */
    public static int method_15369(float p0, float p1, float p2) {
        return java.awt.Color.HSBtoRGB(p0, p1, p2) & 0xFFFFFF;
    }
    /**
     * Likewise exact, unlike the game's table lookup.
     */
    public static float method_15374(float p0) { return (float) Math.sin(p0); }
    public static int method_15375(float p0) { return (int) Math.floor(p0); }
    public static int method_15384(double p0) { return (int) Math.ceil(p0); }
    public static int method_15386(float p0) { return (int) Math.ceil(p0); }
    public static double method_15390(double p0, double p1, double p2) { return p2 < 0 ? p0 : p2 > 1 ? p1 : method_16436(p2, p0, p1); }
    /** The angle in degrees brought into -180..180. */
    public static float method_15393(float p0) {
        float angle = p0 % 360.0F;
        if (angle >= 180.0F) angle -= 360.0F;
        if (angle < -180.0F) angle += 360.0F;
        return angle;
    }
    public static double method_16436(double p0, double p1, double p2) { return p1 + p0 * (p2 - p1); }
    public static float method_16439(float p0, float p1, float p2) { return p1 + p0 * (p2 - p1); }
    public static long method_24156(long p0, long p1, long p2) { return p0 < p1 ? p1 : Math.min(p0, p2); }
}

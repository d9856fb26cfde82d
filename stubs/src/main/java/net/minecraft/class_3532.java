// Stand-in for the game class net.minecraft.util.math.MathHelper (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3532 {
    public class_3532() {}
    public static int method_15340(int p0, int p1, int p2) { return 0; }
    public static int method_15343(String p0, int p1) { return 0; }
    public static double method_15350(double p0, double p1, double p2) { return 0; }
    public static float method_15355(float p0) { return 0; }
    public static int method_15357(double p0) { return 0; }
    public static float method_15362(float p0) { return 0; }
    public static float method_15363(float p0, float p1, float p2) { return 0; }
    public static float method_15368(double p0) { return 0; }
    public static int method_15369(float p0, float p1, float p2) { return 0; }
    public static float method_15374(float p0) { return 0; }
    public static int method_15375(float p0) { return 0; }
    public static int method_15384(double p0) { return 0; }
    public static int method_15386(float p0) { return 0; }
    public static double method_15390(double p0, double p1, double p2) { return 0; }
    public static float method_15393(float p0) { return 0; }
    public static double method_16436(double p0, double p1, double p2) { return 0; }
    public static float method_16439(float p0, float p1, float p2) { return 0; }
    public static long method_24156(long p0, long p1, long p2) { return p0 < p1 ? p1 : Math.min(p0, p2); }
}

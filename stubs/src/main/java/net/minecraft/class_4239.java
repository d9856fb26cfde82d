// Stand-in for the game class net.minecraft.util.FileNameUtil (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4239 {
    public class_4239() {}
    public static String method_19773(java.nio.file.Path p0, String p1, String p2) { return null; }
    public static boolean method_20200(java.nio.file.Path p0) { return false; }
    public static boolean method_20201(java.nio.file.Path p0) { return false; }
}

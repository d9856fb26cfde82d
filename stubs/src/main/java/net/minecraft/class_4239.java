// Stand-in for the game class net.minecraft.util.FileNameUtil (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// A path is normal when normalizing leaves it as it is; a name is allowed unless one of its parts is a reserved device name.
public class class_4239 {
    public class_4239() {}
    public static String method_19773(java.nio.file.Path p0, String p1, String p2) { return null; }
    public static boolean method_20200(java.nio.file.Path p0) { return p0.normalize().equals(p0); }
    public static boolean method_20201(java.nio.file.Path p0) {
        for (java.nio.file.Path part : p0) {
            if (part.toString().matches("(?i)(con|prn|aux|nul|com[1-9]|lpt[1-9])(\\..*)?")) return false;
        }
        return true;
    }
}

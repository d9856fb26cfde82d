// Stand-in for the game class net.minecraft.util.JsonHelper (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3518 {
    public class_3518() {}
    public static String method_15265(com.google.gson.JsonObject p0, String p1) { return null; }
    public static boolean method_15270(com.google.gson.JsonObject p0, String p1) { return false; }
    public static boolean method_15289(com.google.gson.JsonObject p0, String p1) { return false; }
}

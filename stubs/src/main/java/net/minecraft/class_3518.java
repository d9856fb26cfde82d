// Stand-in for the game class net.minecraft.util.JsonHelper (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3518 {
    public class_3518() {}
    public static String method_15265(com.google.gson.JsonObject p0, String p1) {
        // A member that is not a string is also reported as missing here; the game reports its
        // type.
        if (!method_15289(p0, p1)) throw new com.google.gson.JsonSyntaxException("Missing " + p1 + ", expected to find a string");
        return p0.get(p1).getAsString();
    }
    public static boolean method_15270(com.google.gson.JsonObject p0, String p1) {
        if (!p0.has(p1) || !p0.get(p1).isJsonPrimitive()) throw new com.google.gson.JsonSyntaxException("Missing " + p1 + ", expected to find a boolean");
        return p0.get(p1).getAsBoolean();
    }
    public static boolean method_15289(com.google.gson.JsonObject p0, String p1) {
        return p0.has(p1) && p0.get(p1).isJsonPrimitive() && p0.getAsJsonPrimitive(p1).isString();
    }
}

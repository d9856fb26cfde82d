// Stand-in for the game class net.minecraft.enchantment.EnchantmentHelper (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1890 {
    public class_1890() {}
    /**
     * Stores nothing here, whereas the game writes the map onto the stack.
     */
    public static void method_8214(java.util.Map p0, net.minecraft.class_1799 p1) {}
    public static boolean method_8221(net.minecraft.class_1799 p0) { return false; }
    /** A stack's enchantments: none, as the stand-in's stacks carry no tags. */
    public static java.util.Map method_8222(net.minecraft.class_1799 p0) { return new java.util.LinkedHashMap(); }
    public static int method_8226(net.minecraft.class_1309 p0) { return 0; }
}

// Stand-in for the game class net.minecraft.item.CrossbowItem (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1764 extends net.minecraft.class_1792 {
    public class_1764() {}
    public static boolean method_7772(net.minecraft.class_1799 p0, net.minecraft.class_1792 p1) { return false; }
    /**
     * Never charged here, whereas the game reads this from the stack.
     */
    public static boolean method_7781(net.minecraft.class_1799 p0) { return false; }
    public static void method_7782(net.minecraft.class_1799 p0, boolean p1) {}
}

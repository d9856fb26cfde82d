// Stand-in for the game class net.minecraft.item.SuspiciousStewItem (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1830 extends net.minecraft.class_1792 {
    public class_1830() {}
    /**
     * Does nothing here, whereas the game adds the effect to the stack.
     */
    public static void method_8021(net.minecraft.class_1799 p0, net.minecraft.class_1291 p1, int p2) {}
}

// Stand-in for the game class net.minecraft.item.Item (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1792 implements net.minecraft.class_1935 {
    public class_1792() {}
    public boolean method_19263() { return false; }
    public net.minecraft.class_4174 method_19264() { return null; }
    /**
     * Gives null here, whereas the game returns a pass or eating result.
     */
    public net.minecraft.class_1271 method_7836(net.minecraft.class_1937 p0, net.minecraft.class_1657 p1, net.minecraft.class_1268 p2) { return null; }
    public static net.minecraft.class_1792 method_7875(int p0) { return null; }
    public static int method_7880(net.minecraft.class_1792 p0) { return 0; }
}

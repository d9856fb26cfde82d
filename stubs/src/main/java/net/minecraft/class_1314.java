// Stand-in for the game class class_1314 (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1314 extends net.minecraft.class_1308 {
    public class_1314() {}
    protected class_1314(net.minecraft.class_1299 p0, net.minecraft.class_1937 p1) { super(p0, p1); }
}

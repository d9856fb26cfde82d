// Stand-in for the game class net.minecraft.client.Mouse (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_312 {
    public class_312() {}
    public void method_1598(long p0, double p1, double p2) {}
    public double method_1603() { return 0; }
    public double method_1604() { return 0; }
    public void method_1606() {}
}

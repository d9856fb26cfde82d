// Stand-in for the game class net.minecraft.client.util.Window (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1041 {
    public class_1041() {}
    public int method_4486() { return 0; }
    public long method_4490() { return 0; }
    public double method_4495() { return 0; }
    public int method_4502() { return 0; }
    public int method_4506() { return 0; }
}

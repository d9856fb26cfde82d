// Stand-in for the game class net.minecraft.client.Keyboard (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_309 {
    public net.minecraft.class_310 field_1678;
    public boolean field_1679;
    public class_309() {}
    public void method_1455(String p0) {}
    public String method_1460() { return null; }
    public void method_1462(boolean p0) {}
    public void method_1466(long p0, int p1, int p2, int p3, int p4) {}
    public boolean method_1468(int p0) { return false; }
}

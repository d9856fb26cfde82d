// Stand-in for the game class net.minecraft.client.font.TextRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_327 {
    public int field_2000;
    public class_327() {}
    public int method_1720(net.minecraft.class_4587 p0, String p1, float p2, float p3, int p4) { return 0; }
    public int method_1727(String p0) { return 0; }
    public java.util.List<net.minecraft.class_5348> method_1728(net.minecraft.class_5348 p0, int p1) { return null; }
    public int method_1729(net.minecraft.class_4587 p0, String p1, float p2, float p3, int p4) { return 0; }
    public int method_27517(net.minecraft.class_4587 p0, net.minecraft.class_5348 p1, float p2, float p3, int p4) { return 0; }
    public String method_27523(String p0, int p1) { return null; }
    public int method_27525(net.minecraft.class_5348 p0) { return 0; }
    public int method_27528(net.minecraft.class_4587 p0, net.minecraft.class_5348 p1, float p2, float p3, int p4) { return 0; }
    public int method_29342(net.minecraft.class_4587 p0, String p1, float p2, float p3, int p4, boolean p5) { return 0; }
}

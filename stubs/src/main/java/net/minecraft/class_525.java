// Stand-in for the game class net.minecraft.client.gui.screen.world.CreateWorldScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_525 extends net.minecraft.class_437 {
    public net.minecraft.class_4185 field_24286;
    public net.minecraft.class_4185 field_24287;
    public net.minecraft.class_5292 field_24588;
    public net.minecraft.class_4185 field_25478;
    public net.minecraft.class_4185 field_3182;
    public net.minecraft.class_4185 field_3186;
    public net.minecraft.class_342 field_3188;
    public net.minecraft.class_4185 field_3193;
    public boolean field_3202;
    public class_525(net.minecraft.class_437 p0, net.minecraft.class_1940 p1, net.minecraft.class_5285 p2, java.nio.file.Path p3, net.minecraft.class_5318.class_5319 p4) {}
    public class_525(net.minecraft.class_437 p0, net.minecraft.class_5292 p1) {}
    protected void method_2710(boolean p0) {}
    public void method_2736() {}
    public void method_25393() { super.method_25393(); }
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) { super.method_25394(p0, p1, p2, p3); }
    protected void method_25426() { super.method_25426(); }
}

// Stand-in for the game class net.minecraft.client.gui.screen.StatsScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_447 extends net.minecraft.class_437 implements net.minecraft.class_452 {
    public boolean field_2645;
    public net.minecraft.class_3469 field_2647;
    public class_447() {}
    public void method_19390(net.minecraft.class_4280 p0) {}
    public void method_19866(net.minecraft.class_4185 p0) {}
    public void method_19867(net.minecraft.class_4185 p0) {}
    public void method_19868(net.minecraft.class_4185 p0) {}
    public void method_2267() {}
    public void method_2270() {}
    public void method_2300() {}
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) { super.method_25394(p0, p1, p2, p3); }
    protected void method_25426() { super.method_25426(); }
}

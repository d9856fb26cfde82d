// Stand-in for the game class net.minecraft.client.render.GameRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_757 {
    public net.minecraft.class_310 field_4015;
    public class_757() {}
    public net.minecraft.class_4184 method_19418() { return this.camera; }
    private final class_4184 camera = new class_4184();
    public void method_3172(net.minecraft.class_4587 p0, net.minecraft.class_4184 p1, float p2) {}
    public void method_3176() {}
    public void method_3192(float p0, long p1, boolean p2) {}
    public float method_3193() { return 0; }
    public void method_3198(net.minecraft.class_4587 p0, float p1) {}
    public boolean method_3202() { return false; }
}

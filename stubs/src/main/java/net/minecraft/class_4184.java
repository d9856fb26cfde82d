// Stand-in for the game class net.minecraft.client.render.Camera (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4184 {
    public net.minecraft.class_1297 field_18711;
    public float field_18717;
    public float field_18718;
    public boolean field_18719;
    public float field_18721;
    public float field_18722;
    public net.minecraft.class_243 field_18712;
    public class_4184() {}
    /**
     * Does nothing here; the game moves the camera to the entity each frame.
     */
    public void method_19321(net.minecraft.class_1922 p0, net.minecraft.class_1297 p1, boolean p2, boolean p3, float p4) {}
    protected void method_19324(double p0, double p1, double p2) {}
    protected void method_19325(float p0, float p1) {}
    public net.minecraft.class_243 method_19326() { return this.field_18712; }
    protected void method_19327(double p0, double p1, double p2) {}
    public net.minecraft.class_2338 method_19328() { return null; }
    public float method_19329() { return 0; }
    public float method_19330() { return 0; }
    public net.minecraft.class_1297 method_19331() { return this.field_18711; }
    public net.minecraft.class_3610 method_19334() { return null; }
}

// Stand-in for the game class net.minecraft.client.gui.widget.AbstractButtonWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_339 extends net.minecraft.class_332 implements net.minecraft.class_4068, net.minecraft.class_364 {
    public static net.minecraft.class_2960 field_22757;
    public int field_22758;
    public int field_22759;
    public int field_22760;
    public int field_22761;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    public float field_22765 = 1.0F;
    public class_339() {}
    public class_339(int p0, int p1, int p2, int p3, net.minecraft.class_2561 p4) {
        this.field_22760 = p0;
        this.field_22761 = p1;
        this.field_22758 = p2;
        this.field_22759 = p3;
        this.message = p4;
    }
    public void method_25348(double p0, double p1) {}
    protected void method_25349(double p0, double p1, double p2, double p3) {}
    public void method_25352(net.minecraft.class_4587 p0, int p1, int p2) {}
    public void method_25354(net.minecraft.class_1144 p0) {}
    public void method_25355(net.minecraft.class_2561 p0) { this.message = p0; }
    public int method_25356(boolean p0) { return 0; }
    public void method_25357(double p0, double p1) {}
    public void method_25358(int p0) { this.field_22758 = p0; }
    public void method_25359(net.minecraft.class_4587 p0, int p1, int p2, float p3) {}
    protected net.minecraft.class_5250 method_25360() { return null; }
    protected boolean method_25361(double p0, double p1) { return false; }
    public int method_25364() { return this.field_22759; }
    public void method_25365(boolean p0) {}
    public boolean method_25367() { return false; }
    public int method_25368() { return this.field_22758; }
    public net.minecraft.class_2561 method_25369() { return this.message; }
    public boolean method_25370() { return false; }
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) {}
    private net.minecraft.class_2561 message;
}

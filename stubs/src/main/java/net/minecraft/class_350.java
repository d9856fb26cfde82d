// Stand-in for the game class net.minecraft.client.gui.widget.EntryListWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_350<E extends net.minecraft.class_350.class_351<E>> extends net.minecraft.class_362 implements net.minecraft.class_4068 {
    public int field_19085;
    public int field_19086;
    public int field_19087;
    public int field_19088;
    public net.minecraft.class_310 field_22740;
    public int field_22741;
    public int field_22742;
    public int field_22743;
    public boolean field_22744;
    public class_350() {}
    public class_350(net.minecraft.class_310 p0, int p1, int p2, int p3, int p4, int p5) {
        this.field_22740 = p0;
        this.field_22742 = p1;
        this.field_22743 = p2;
        this.field_19085 = p3;
        this.field_19086 = p4;
        this.field_22741 = p5;
        this.field_19087 = p1;
    }
    public void method_25307(double p0) {}
    public E method_25308(double p0, double p1) { return null; }
    public void method_25311(net.minecraft.class_4587 p0, int p1, int p2, int p3, int p4, float p5) {}
    public void method_25313(E p0) {}
    protected void method_25314(java.util.Collection<E> p0) {}
    protected boolean method_25316() { return false; }
    public int method_25321(E p0) { return 0; }
    public int method_25322() { return 0; }
    public void method_25324(E p0) {}
    protected void method_25325(net.minecraft.class_4587 p0) {}
    public E method_25326(int p0) { return null; }
    protected int method_25329() { return 0; }
    public boolean method_25330(E p0) { return false; }
    public void method_25333(int p0) {}
    public E method_25334() { return null; }
    public E method_25336() { return null; }
    public void method_25339() {}
    public int method_25340() { return 0; }
    public double method_25341() { return 0; }
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) {}
    public java.util.List<E> method_25396() { return null; }
    public static abstract class class_351<E extends net.minecraft.class_350.class_351<E>> implements net.minecraft.class_364 {
        public class_351() {}
        public void method_25343(net.minecraft.class_4587 p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, boolean p8, float p9) {}
    }
}

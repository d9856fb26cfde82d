// Stand-in for the game class net.minecraft.client.gui.widget.AbstractButtonWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// Keeps its bounds, message, hover and focus; a left click inside an active, visible widget plays the (silent) press sound and clicks it; drawing notes the hover and calls method_25359.
public abstract class class_339 extends net.minecraft.class_332 implements net.minecraft.class_4068, net.minecraft.class_364 {
    public static net.minecraft.class_2960 field_22757 = new net.minecraft.class_2960("textures/gui/widgets.png");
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
    private boolean hovered;
    private boolean focused;
    public boolean method_25402(double p0, double p1, int p2) {
        if (p2 != 0 || !this.method_25361(p0, p1)) return false;
        this.method_25354(net.minecraft.class_310.method_1551().method_1483());
        this.method_25348(p0, p1);
        return true;
    }
    public boolean method_25405(double p0, double p1) { return this.field_22763 && this.field_22764 && p0 >= this.field_22760 && p1 >= this.field_22761 && p0 < this.field_22760 + this.field_22758 && p1 < this.field_22761 + this.field_22759; }
    public boolean method_25407(boolean p0) {
        if (!this.field_22763 || !this.field_22764) return false;
        this.focused = !this.focused;
        return this.focused;
    }
    public void method_25348(double p0, double p1) {}
    // A drag with the left button goes to method_25349.
    public boolean method_25403(double p0, double p1, int p2, double p3, double p4) {
        if (p2 != 0) return false;
        this.method_25349(p0, p1, p3, p4);
        return true;
    }
    // A release of the left button goes to method_25357.
    public boolean method_25406(double p0, double p1, int p2) {
        if (p2 != 0) return false;
        this.method_25357(p0, p1);
        return true;
    }
    protected void method_25349(double p0, double p1, double p2, double p3) {}
    public void method_25352(net.minecraft.class_4587 p0, int p1, int p2) {}
    public void method_25354(net.minecraft.class_1144 p0) {}
    public void method_25355(net.minecraft.class_2561 p0) { this.message = p0; }
    public int method_25356(boolean p0) { return !this.field_22763 ? 0 : p0 ? 2 : 1; }
    public void method_25357(double p0, double p1) {}
    public void method_25358(int p0) { this.field_22758 = p0; }
    /**
     * Draws nothing here, while the game draws the button's texture and message.
     */
    public void method_25359(net.minecraft.class_4587 p0, int p1, int p2, float p3) {}
    /**
     * Always null here, while the game builds the narration text from the message.
     */
    protected net.minecraft.class_5250 method_25360() { return null; }
    protected boolean method_25361(double p0, double p1) { return this.method_25405(p0, p1); }
    public int method_25364() { return this.field_22759; }
    public void method_25365(boolean p0) { this.focused = p0; }
    public boolean method_25367() { return this.hovered || this.focused; }
    public int method_25368() { return this.field_22758; }
    public net.minecraft.class_2561 method_25369() { return this.message; }
    public boolean method_25370() { return this.focused; }
    /**
     * Notes the hover and draws, but unlike the game it queues no narration when the hover
     * changes.
     */
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) {
        if (!this.field_22764) return;
        this.hovered = p1 >= this.field_22760 && p2 >= this.field_22761 && p1 < this.field_22760 + this.field_22758 && p2 < this.field_22761 + this.field_22759;
        this.method_25359(p0, p1, p2, p3);
    }
    private net.minecraft.class_2561 message;
}

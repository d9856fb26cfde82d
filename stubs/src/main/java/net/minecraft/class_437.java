// Stand-in for the game class net.minecraft.client.gui.screen.Screen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_437 extends net.minecraft.class_362 implements net.minecraft.class_4893, net.minecraft.class_4068 {
    public net.minecraft.class_2561 field_22785;
    public java.util.List<net.minecraft.class_364> field_22786 = new java.util.ArrayList<>();
    public net.minecraft.class_310 field_22787;
    public net.minecraft.class_918 field_22788;
    public int field_22789;
    public int field_22790;
    public java.util.List<net.minecraft.class_339> field_22791 = new java.util.ArrayList<>();
    public net.minecraft.class_327 field_22793;
    public class_437() {}
    public class_437(net.minecraft.class_2561 p0) { this.field_22785 = p0; }
    /** The item's tooltip: its name, and in advanced tooltips its id. */
    public java.util.List method_25408(net.minecraft.class_1799 p0) {
        java.util.List<net.minecraft.class_2561> tooltip = new java.util.ArrayList<>();
        tooltip.add(p0.method_7964());
        net.minecraft.class_1836 context = this.field_22787.field_1690.advancedItemTooltips ? net.minecraft.class_1836.class_1837.ADVANCED : net.minecraft.class_1836.class_1837.NORMAL;
        if (context.method_8035()) tooltip.add(new net.minecraft.class_2585(String.valueOf(net.minecraft.class_2378.field_11142.method_10221(p0.method_7909()))));
        return tooltip;
    }
    public void method_25410(net.minecraft.class_310 p0, int p1, int p2) {}
    public <T extends net.minecraft.class_339> T method_25411(T p0) {
        this.field_22791.add(p0);
        this.field_22786.add(p0);
        return p0;
    }
    public void method_25417(net.minecraft.class_4587 p0, java.util.List p1, int p2, int p3) {}
    public void method_25419() { this.field_22787.method_1507(null); }
    /**
     * Empty here; the game's draws the background.
     */
    public void method_25420(net.minecraft.class_4587 p0) {}
    public boolean method_25421() { return true; }
    public boolean method_25422() { return true; }
    /** Esc closes the screen (method_25419) unless it says otherwise (method_25422); other keys go to the focused child. */
    public boolean method_25404(int p0, int p1, int p2) {
        if (p0 == 256 && this.method_25422()) {
            this.method_25419();
            return true;
        }
        // The game's screen also moves focus on Tab (key 258) before this; here every other key
        // goes straight to the parent.
        return super.method_25404(p0, p1, p2);
    }
    public void method_25423(net.minecraft.class_310 p0, int p1, int p2) {
        this.field_22787 = p0;
        this.field_22793 = p0.field_1772;
        this.field_22788 = p0.method_1480();
        this.field_22789 = p1;
        this.field_22790 = p2;
        this.field_22791.clear();
        this.field_22786.clear();
        this.method_25426();
    }
    public void method_25424(net.minecraft.class_4587 p0, net.minecraft.class_5348 p1, int p2, int p3) {}
    protected void method_25426() {}
    public <T extends net.minecraft.class_364> T method_25429(T p0) {
        this.field_22786.add(p0);
        return p0;
    }
    public void method_25434(int p0) {}
    public net.minecraft.class_2561 method_25440() { return this.field_22785; }
    /**
     * Passes 0 as the window handle, where the game passes its own window's.
     */
    public static boolean method_25442() { return net.minecraft.class_3675.method_15987(0, 340) || net.minecraft.class_3675.method_15987(0, 344); }
    public void method_25432() {}
    public java.util.List<? extends net.minecraft.class_364> method_25396() { return this.field_22786; }
    // Draws its buttons (the stand-in draws nothing itself).
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) {
        for (net.minecraft.class_339 button : this.field_22791) button.method_25394(p0, p1, p2, p3);
    }
}

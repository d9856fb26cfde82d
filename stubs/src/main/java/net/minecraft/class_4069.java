// Stand-in for the game class net.minecraft.client.gui.ParentElement (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// Input goes to the children: a click to the first child that takes it (which becomes the focused one), the wheel and a release to the child under the mouse, drags, keys and typed characters to the focused child.
public interface class_4069 extends net.minecraft.class_364 {
    default java.util.Optional<net.minecraft.class_364> method_19355(double p0, double p1) {
        for (net.minecraft.class_364 child : this.method_25396()) {
            if (child.method_25405(p0, p1)) return java.util.Optional.of(child);
        }
        return java.util.Optional.empty();
    }
    default void method_20085(net.minecraft.class_364 p0) {
        this.method_25395(p0);
        p0.method_25407(true);
    }
    void method_25395(net.minecraft.class_364 p0);
    java.util.List<? extends net.minecraft.class_364> method_25396();
    net.minecraft.class_364 method_25399();
    default boolean method_25401(double p0, double p1, double p2) { return this.method_19355(p0, p1).filter(child -> child.method_25401(p0, p1, p2)).isPresent(); }
    /**
     * The taking child gets focus, but no drag starts here; the game also starts dragging on a
     * left click.
     */
    default boolean method_25402(double p0, double p1, int p2) {
        for (net.minecraft.class_364 child : this.method_25396()) {
            if (child.method_25402(p0, p1, p2)) {
                this.method_25395(child);
                return true;
            }
        }
        return false;
    }
    default boolean method_25406(double p0, double p1, int p2) { return this.method_19355(p0, p1).filter(child -> child.method_25406(p0, p1, p2)).isPresent(); }
    /**
     * Any focused child gets drags here; the game forwards them only while dragging with the left
     * button.
     */
    default boolean method_25403(double p0, double p1, int p2, double p3, double p4) { return this.method_25399() != null && this.method_25399().method_25403(p0, p1, p2, p3, p4); }
    default boolean method_25404(int p0, int p1, int p2) { return this.method_25399() != null && this.method_25399().method_25404(p0, p1, p2); }
    default boolean method_25400(char p0, int p1) { return this.method_25399() != null && this.method_25399().method_25400(p0, p1); }
}

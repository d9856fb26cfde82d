// Stand-in for the game class net.minecraft.client.gui.widget.ElementListWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

/**
 * Each entry keeps the element last set as its focus and returns it.
 */
public abstract class class_4265<E extends net.minecraft.class_4265.class_4266<E>> extends net.minecraft.class_350<E> {
    public class_4265() {}
    public class_4265(net.minecraft.class_310 p0, int p1, int p2, int p3, int p4, int p5) { super(p0, p1, p2, p3, p4, p5); }
    public static abstract class class_4266<E extends net.minecraft.class_4265.class_4266<E>> extends net.minecraft.class_350.class_351<E> implements net.minecraft.class_4069 {
        private net.minecraft.class_364 focused;
        public class_4266() {}
        public net.minecraft.class_364 method_25399() { return this.focused; }
        public void method_25395(net.minecraft.class_364 p0) { this.focused = p0; }
    }
}

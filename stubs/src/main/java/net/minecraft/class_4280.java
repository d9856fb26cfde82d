// Stand-in for the game class net.minecraft.client.gui.widget.AlwaysSelectedEntryListWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_4280<E extends net.minecraft.class_4280.class_4281<E>> extends net.minecraft.class_350<E> {
    public class_4280() {}
    public class_4280(net.minecraft.class_310 p0, int p1, int p2, int p3, int p4, int p5) { super(p0, p1, p2, p3, p4, p5); }
    public static abstract class class_4281<E extends net.minecraft.class_4280.class_4281<E>> extends net.minecraft.class_350.class_351<E> {
        public class_4281() {}
    }
}

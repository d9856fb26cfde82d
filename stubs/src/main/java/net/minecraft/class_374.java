// Stand-in for the game class net.minecraft.client.toast.ToastManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_374 {
    public class_374() {}
    public net.minecraft.class_310 method_1995() { return net.minecraft.class_310.method_1551(); }
    public void method_1996(net.minecraft.class_4587 p0) {}
    /**
     * Drops the toast here; the game queues it to be shown.
     */
    public void method_1999(net.minecraft.class_368 p0) {}
}

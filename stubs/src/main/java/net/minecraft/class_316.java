// Stand-in for the game class net.minecraft.client.options.Option (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_316 {
    public class_316() {}
    /**
     * This gives null; the game's options build a widget.
     */
    public net.minecraft.class_339 method_18520(net.minecraft.class_315 p0, int p1, int p2, int p3) { return null; }
}

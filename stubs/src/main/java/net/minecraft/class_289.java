// Stand-in for the game class net.minecraft.client.render.Tessellator (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// The one tessellator and its buffer; drawing ends the buffer and hands it to the (empty) renderer.
public class class_289 {
    private static final net.minecraft.class_289 INSTANCE = new net.minecraft.class_289();
    private final net.minecraft.class_287 buffer = new net.minecraft.class_287(256);
    public class_289() {}
    public static net.minecraft.class_289 method_1348() { return INSTANCE; }
    public net.minecraft.class_287 method_1349() { return this.buffer; }
    public void method_1350() {
        this.buffer.method_1326();
        net.minecraft.class_286.method_1309(this.buffer);
    }
}

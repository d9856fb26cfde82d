// Stand-in for the game class net.minecraft.client.gl.Framebuffer (Minecraft 1.16.1, intermediary name): names and types only, except its size (no GL buffer is made).
package net.minecraft;

public class class_276 {
    public int field_1475;
    public int field_1476;
    public int field_1481;
    public int field_1482;
    public class_276(int p0, int p1, boolean p2, boolean p3) { this.method_1234(p0, p1, p3); }
    /** Resize: the texture takes the new width and height. */
    public void method_1234(int p0, int p1, boolean p2) {
        this.field_1482 = p0;
        this.field_1481 = p1;
    }
    public void method_1235(boolean p0) {}
}

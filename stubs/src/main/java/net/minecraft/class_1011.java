// Stand-in for the game class net.minecraft.client.texture.NativeImage (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1011 implements java.lang.AutoCloseable {
    public class_1011(int p0, int p1, boolean p2) {}
    public void close() {}
    public int method_4307() { return 0; }
    /**
     * Null here; the game's decodes the stream or throws IOException.
     */
    public static net.minecraft.class_1011 method_4309(java.io.InputStream p0) { return null; }
    public static net.minecraft.class_1011 method_4310(net.minecraft.class_1011.class_1012 p0, java.io.InputStream p1) { return null; }
    public int method_4315(int p0, int p1) { return 0; }
    public int method_4323() { return 0; }
    public void method_4327(int p0, boolean p1) {}
    public enum class_1012 {
        field_4997;
    }
}

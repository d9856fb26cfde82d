// Stand-in for the game class net.minecraft.client.gl.PostProcessShader (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_283 {
    public class_283(net.minecraft.class_3300 p0, String p1, net.minecraft.class_276 p2, net.minecraft.class_276 p3) throws java.io.IOException {}
    public void method_1291(net.minecraft.class_1159 p0) {}
    public void method_1293(float p0) {}
    public net.minecraft.class_280 method_1295() { return null; }
}

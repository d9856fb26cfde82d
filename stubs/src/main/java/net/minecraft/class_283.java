// Stand-in for the game class net.minecraft.client.gl.PostProcessShader (Minecraft 1.16.1, intermediary name): names and types only, except the load of its program's resource.
package net.minecraft;

public class class_283 {
    /** As the game's, its program is read from the resource shaders/program/<name>.json, whose absence throws an IOException (no program is made here). */
    public class_283(net.minecraft.class_3300 p0, String p1, net.minecraft.class_276 p2, net.minecraft.class_276 p3) throws java.io.IOException {
        p0.method_14486(new net.minecraft.class_2960("shaders/program/" + p1 + ".json")).close();
    }
    public void method_1291(net.minecraft.class_1159 p0) {}
    public void method_1293(float p0) {}
    public net.minecraft.class_280 method_1295() { return null; }
}

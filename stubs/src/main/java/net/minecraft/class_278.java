// Stand-in for the game class net.minecraft.client.gl.Uniform (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_278 {
    public class_278() {}
    /**
     * These store nothing, unlike the game, which sets the uniform's values.
     */
    public void method_1251(float p0) {}
    public void method_1255(float p0, float p1) {}
}

// Stand-in for the game class net.minecraft.client.gl.JsonGlProgram (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_280 {
    public class_280() {}
    /**
     * This gives null for every name, while the game returns the uniform of that name.
     */
    public net.minecraft.class_278 method_1275(String p0) { return null; }
}

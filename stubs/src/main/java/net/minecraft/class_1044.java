// Stand-in for the game class net.minecraft.client.texture.AbstractTexture (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1044 {
    public class_1044() {}
    public void method_4527(boolean p0, boolean p1) {}
}

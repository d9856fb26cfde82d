// Stand-in for the game class net.minecraft.client.input.Input (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_744 {
    public boolean field_3903;
    public boolean field_3904;
    public class_744() {}
    public void method_3129(boolean p0) {}
}

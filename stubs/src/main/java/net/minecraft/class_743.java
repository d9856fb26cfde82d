// Stand-in for the game class net.minecraft.client.input.KeyboardInput (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_743 extends net.minecraft.class_744 {
    public class_743() {}
    /**
     * Reads no keys, unlike the game's.
     */
    public void method_3129(boolean p0) { super.method_3129(p0); }
}

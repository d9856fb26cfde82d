// Stand-in for the game class net.minecraft.client.util.math.PosAndRot (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4462 {
    public class_4462() {}
    /**
     * Always null here; the game's returns the held position.
     */
    public net.minecraft.class_243 method_21702() { return null; }
}

// Stand-in for the game class net.minecraft.client.network.AbstractClientPlayerEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_742 extends net.minecraft.class_1657 {
    public class_742() {}
    /**
     * Null here; the game's falls back to a default skin.
     */
    public net.minecraft.class_2960 method_3117() { return null; }
}

// Stand-in for the game class net.minecraft.client.render.BufferBuilderStorage (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4599 {
    public class_4599() {}
    /**
     * Both null here, never a provider.
     */
    public net.minecraft.class_4597.class_4598 method_23000() { return null; }
    public net.minecraft.class_4618 method_23003() { return null; }
}

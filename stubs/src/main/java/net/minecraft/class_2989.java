// Stand-in for the game class net.minecraft.server.ServerAdvancementLoader (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2989 {
    public class_2989() {}
    /**
     * Always null here; the game returns the loaded advancement.
     */
    public net.minecraft.class_161 method_12896(net.minecraft.class_2960 p0) { return null; }
}

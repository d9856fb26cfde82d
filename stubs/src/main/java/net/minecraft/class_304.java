// Stand-in for the game class net.minecraft.client.options.KeyBinding (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_304 {
    public class_304() {}
    public boolean method_1436() { return false; }
}

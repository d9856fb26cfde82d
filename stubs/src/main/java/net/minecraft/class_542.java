// Stand-in for the game class net.minecraft.client.RunArgs (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_542 {
    public class_542() {}
}

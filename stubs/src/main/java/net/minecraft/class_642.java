// Stand-in for the game class net.minecraft.client.network.ServerInfo (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_642 {
    public class_642() {}
}

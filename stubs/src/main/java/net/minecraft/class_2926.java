// Stand-in for the game class net.minecraft.server.ServerMetadata (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2926 {
    public class_2926() {}
}

// Stand-in for the game class net.minecraft.server.command.CommandSource (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_2172 {
}

// Stand-in for the game class com.mojang.blaze3d.systems.RenderCall (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_4573 {
    void execute();
}

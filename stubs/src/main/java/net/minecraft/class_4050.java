// Stand-in for the game class net.minecraft.entity.EntityPose (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_4050 {
    field_18076;
}

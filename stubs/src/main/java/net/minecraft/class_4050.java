// Stand-in for the game class net.minecraft.entity.EntityPose (Minecraft 1.16.1, intermediary name): the game's seven poses, in its order.
package net.minecraft;

public enum class_4050 {
    field_18076,
    field_18077,
    field_18078,
    field_18079,
    field_18080,
    field_18081,
    field_18082;
}

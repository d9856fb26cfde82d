// Stand-in for the game class net.minecraft.util.ActionResult (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_1269 {
    field_5812, field_5814, field_5811;
}

// Stand-in for the game class net.minecraft.client.options.AttackIndicator (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_4061 {
    /**
     * Only one of the game's three settings exists here.
     */
    field_18152;
}

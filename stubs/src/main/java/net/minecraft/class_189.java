// Stand-in for the game class net.minecraft.advancement.AdvancementFrame (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_189 {
    /**
     * Has no frames here, unlike the game.
     */
    ;
}

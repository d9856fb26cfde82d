// Stand-in for the game class net.minecraft.world.TickPriority (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_1953 {
    /**
     * One of the game's seven priorities.
     */
    field_9314;
}

// Stand-in for the game class net.minecraft.entity.ai.pathing.PathNodeType (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_7 {
    field_11(0.0F), field_12(0.0F), field_14(0.0F), field_17(0.0F), field_18(0.0F), field_21326(0.0F), field_22(0.0F), field_3(0.0F), field_7(0.0F);
    /**
     * Ignores the penalties, all zero here, unlike the game's.
     */
    class_7(float defaultPenalty) {}
}

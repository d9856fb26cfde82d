// Stand-in for the game class net.minecraft.entity.effect.StatusEffectType (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_4081 {
    /**
     * No constants here; the game has three.
     */
    ;
    public net.minecraft.class_124 method_18793() { return null; }
}

// Stand-in for the game class net.minecraft.entity.boss.dragon.phase.PhaseType (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_1527 {
    field_7069, field_7071, field_7078;
    /**
     * Every type gives 0 here, whereas the game gives each type its own id.
     */
    public int method_6871() { return 0; }
}

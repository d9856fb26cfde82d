// Stand-in for the game class net.minecraft.entity.boss.dragon.phase.Phase (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_1521 {
    default float method_6846() { return 0; }
    /**
     * Gives null here, whereas each of the game's phases reports its own type.
     */
    default net.minecraft.class_1527 method_6849() { return null; }
    default void method_6855() {}
}

// Stand-in for the game class net.minecraft.entity.boss.dragon.phase.PhaseManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1526 {
    public class_1526() {}
    /**
     * Setting a phase is ignored, and both getters below give null, unlike the game's manager,
     * which keeps the current phase and one phase per type.
     */
    public void method_6863(net.minecraft.class_1527 p0) {}
    public net.minecraft.class_1521 method_6864() { return null; }
    public net.minecraft.class_1521 method_6865(net.minecraft.class_1527 p0) { return null; }
}

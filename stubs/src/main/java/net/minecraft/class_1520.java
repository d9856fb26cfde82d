// Stand-in for the game class net.minecraft.entity.boss.dragon.phase.SittingAttackingPhase (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1520 implements net.minecraft.class_1521 {
    public class_1520() {}
    public void method_6853() {}
}

// Stand-in for the game class net.minecraft.entity.boss.dragon.phase.LandingApproachPhase (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1519 extends net.minecraft.class_1512 {
    public class_1519() {}
    public void method_6844() {}
}

// Stand-in for the game class net.minecraft.entity.boss.dragon.phase.StrafePlayerPhase (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1525 extends net.minecraft.class_1512 {
    public class_1525() {}
    public void method_6860() {}
    public void method_6861() {}
}

// Stand-in for the game class net.minecraft.entity.ai.goal.HorseBondWithPlayerGoal (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1387 extends net.minecraft.class_1352 {
    public net.minecraft.class_1496 field_6602;
    public class_1387() {}
    /**
     * Does nothing, unlike the game's.
     */
    public void method_6268() { super.method_6268(); }
}

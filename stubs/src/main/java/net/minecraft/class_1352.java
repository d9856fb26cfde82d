// Stand-in for the game class net.minecraft.entity.ai.goal.Goal (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1352 {
    public class_1352() {}
    public void method_6268() {}
}

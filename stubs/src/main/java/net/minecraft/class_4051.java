// Stand-in for the game class net.minecraft.entity.ai.TargetPredicate (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4051 {
    public class_4051() {}
    public net.minecraft.class_4051 method_18418(double p0) { return null; }
}

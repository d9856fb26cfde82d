// Stand-in for the game class net.minecraft.entity.ai.brain.MemoryModuleType (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4140<U> {
    public static net.minecraft.class_4140 field_22332;
    public static net.minecraft.class_4140 field_22333;
    public static net.minecraft.class_4140 field_22342;
    /**
     * These stay null here; the game registers each one.
     */
    public static net.minecraft.class_4140<Boolean> field_22473;
    public class_4140() {}
}

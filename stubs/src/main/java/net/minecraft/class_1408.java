// Stand-in for the game class net.minecraft.entity.ai.pathing.EntityNavigation (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1408 {
    public net.minecraft.class_8 field_6678;
    public net.minecraft.class_1308 field_6684;
    public class_1408() {}
    /**
     * Leaves field_6684 null, where the game stores the mob.
     */
    public class_1408(net.minecraft.class_1308 p0, net.minecraft.class_1937 p1) {}
    protected net.minecraft.class_13 method_6336(int p0) { return null; }
}

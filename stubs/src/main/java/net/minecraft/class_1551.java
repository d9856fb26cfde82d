// Stand-in for the game class net.minecraft.entity.mob.DrownedEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1551 extends net.minecraft.class_1642 {
    public class_1551() {}
    protected void method_5964(net.minecraft.class_1266 p0) { super.method_5964(p0); }
}

// Stand-in for the game class net.minecraft.entity.mob.ElderGuardianEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1550 extends net.minecraft.class_1588 {
    public class_1550() {}
    protected void method_5958() { super.method_5958(); }
}

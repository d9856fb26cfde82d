// Stand-in for the game class net.minecraft.entity.boss.BossBar (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1259 {
    public class_1259() {}
    public void method_5408(float p0) {}
    public net.minecraft.class_2561 method_5414() { return null; }
}

// Stand-in for the game class net.minecraft.entity.mob.SlimeEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1621 extends net.minecraft.class_1308 implements net.minecraft.class_1569 {
    public float field_7387;
    public float field_7388;
    public float field_7389;
    public class_1621() {}
    public void method_5773() { super.method_5773(); }
}

// Stand-in for the game class net.minecraft.entity.passive.VillagerEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1646 extends net.minecraft.class_3988 implements net.minecraft.class_3851 {
    public class_1646() {}
    public void method_7221(net.minecraft.class_3850 p0) {}
}

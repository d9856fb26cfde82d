// Stand-in for the game class net.minecraft.block.entity.MobSpawnerBlockEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2636 extends net.minecraft.class_2586 implements net.minecraft.class_3000 {
    public class_2636() {}
    /**
     * This gives null, while the game returns the spawner's logic.
     */
    public net.minecraft.class_1917 method_11390() { return null; }
}

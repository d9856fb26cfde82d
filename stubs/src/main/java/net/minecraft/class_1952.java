// Stand-in for the game class net.minecraft.world.MobSpawnerEntry (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1952 {
    public class_1952() {}
    /**
     * Null here, not the entry's tag.
     */
    public net.minecraft.class_2487 method_8678() { return null; }
}

// Stand-in for the game class net.minecraft.entity.boss.dragon.EnderDragonPart (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1508 extends net.minecraft.class_1297 {
    /**
     * Null here; the game always sets it.
     */
    public net.minecraft.class_1510 field_7007;
    public class_1508() {}
}

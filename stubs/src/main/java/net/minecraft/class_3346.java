// Stand-in for the game class net.minecraft.structure.DesertTempleGenerator (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3346 extends net.minecraft.class_3418 {
    public class_3346() {}
}

// Stand-in for the game class net.minecraft.entity.player.PlayerAbilities (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1656 {
    public class_1656() {}
    public void method_7248(float p0) {}
    public float method_7252() { return 0; }
}

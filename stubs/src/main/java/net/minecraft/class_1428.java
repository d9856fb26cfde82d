// Stand-in for the game class net.minecraft.entity.passive.ChickenEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1428 extends net.minecraft.class_1429 {
    public float field_6737;
    public float field_6741;
    public float field_6743;
    public class_1428() {}
    /**
     * Leaves the float fields unchanged, unlike the game.
     */
    public void method_6007() { super.method_6007(); }
}

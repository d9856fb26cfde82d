// Stand-in for the game class net.minecraft.entity.decoration.EndCrystalEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1511 extends net.minecraft.class_1297 {
    public int field_7034;
    public class_1511() {}
    /**
     * Leaves field_7034 unchanged, unlike the game.
     */
    public void method_5773() { super.method_5773(); }
}

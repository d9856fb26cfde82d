// Stand-in for the game class net.minecraft.entity.boss.dragon.phase.AbstractPhase (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1512 implements net.minecraft.class_1521 {
    public net.minecraft.class_1510 field_7036;
    public class_1512() {}
    /**
     * The dragon p0 is not stored here, so field_7036 stays null; in the game each phase keeps the
     * dragon it is made for.
     */
    public class_1512(net.minecraft.class_1510 p0) {}
}

// Stand-in for the game class net.minecraft.screen.slot.Slot (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1735 {
    public net.minecraft.class_1263 field_7871;
    public int field_7872;
    public int field_7873;
    public int field_7874;
    public int field_7875;
    public class_1735() {}
    /**
     * Gives null here, whereas the game gives the stack in the slot.
     */
    public net.minecraft.class_1799 method_7677() { return null; }
}

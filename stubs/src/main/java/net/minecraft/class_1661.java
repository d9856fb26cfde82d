// Stand-in for the game class net.minecraft.entity.player.PlayerInventory (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1661 implements net.minecraft.class_1263 {
    public net.minecraft.class_2371 field_7544;
    public int field_7545;
    public net.minecraft.class_2371 field_7547;
    public net.minecraft.class_2371<net.minecraft.class_1799> field_7548;
    /** The game's 36 main slots, 4 armor slots and the offhand slot, empty. */
    public class_1661(net.minecraft.class_1657 p0) {
        // The player p0 is not kept here, whereas the game's inventory holds its owner.
        this.field_7547 = empty(36);
        this.field_7548 = empty(4);
        this.field_7544 = empty(1);
    }
    private static net.minecraft.class_2371<net.minecraft.class_1799> empty(int size) {
        net.minecraft.class_2371<net.minecraft.class_1799> slots = new net.minecraft.class_2371<>();
        for (int slot = 0; slot < size; slot++) slots.add(net.minecraft.class_1799.field_8037);
        return slots;
    }
    /** The stack in a slot, counted through the main slots, then the armor and the offhand. */
    public net.minecraft.class_1799 method_5438(int p0) {
        for (java.util.List<?> slots : java.util.List.of(this.field_7547, this.field_7548, this.field_7544)) {
            if (p0 < slots.size()) return (net.minecraft.class_1799) slots.get(p0);
            p0 -= slots.size();
        }
        return net.minecraft.class_1799.field_8037;
    }
}

// Stand-in for the game class net.minecraft.block.entity.ChestBlockEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2595 extends net.minecraft.class_2621 implements net.minecraft.class_3000 {
    public int field_11928;
    public class_2595() {}
    /** Each tick the viewer count is written again; it keeps its value (the server's recount of the viewers every 200 ticks is not made). */
    public void method_16896() { this.field_11928 = Math.max(0, this.field_11928); }
    /** Block event 1 sets the viewer count. */
    public boolean method_11004(int p0, int p1) {
        if (p0 != 1) return super.method_11004(p0, p1);
        this.field_11928 = p1;
        return true;
    }
    /** A player (no spectator) opens it: one viewer more, sent as block event 1. */
    public void method_5435(net.minecraft.class_1657 p0) {
        if (!p0.method_7325()) this.viewers(Math.max(0, this.field_11928) + 1);
    }
    /** A player (no spectator) closes it: one viewer less, sent as block event 1. */
    public void method_5432(net.minecraft.class_1657 p0) {
        if (!p0.method_7325()) this.viewers(this.field_11928 - 1);
    }
    /**
     * The count is sent as block event 1 for any block here; the game sends it only for chest
     * blocks and then also updates the neighbouring blocks.
     */
    private void viewers(int count) {
        this.field_11928 = count;
        this.field_11863.method_8427(this.field_11867, this.method_11010().method_26204(), 1, count);
    }
    /** Its screen handler for the player: made, it opens the chest for the player; closed, it closes it (the game's has the chest's slots). */
    public net.minecraft.class_1703 method_17357(int p0, net.minecraft.class_1661 p1, net.minecraft.class_1657 p2) {
        this.method_5435(p2);
        return new net.minecraft.class_1703() {
            public void method_7595(net.minecraft.class_1657 p0) { class_2595.this.method_5432(p0); }
        };
    }
}

// Stand-in for the game class net.minecraft.server.network.ServerPlayerInteractionManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3225 {
    public net.minecraft.class_3222 field_14008;
    public net.minecraft.class_3218 field_14007;
    public class_3225() {}
    public class_3225(net.minecraft.class_3218 p0) { this.field_14007 = p0; }
    // The player's game mode (null: not set).
    net.minecraft.class_1934 gameMode;
    public net.minecraft.class_1934 method_14257() { return this.gameMode; }
    /** Breaks the block as the game does for a survival player: the block's break, then its removal; no drops or tool wear. */
    public boolean method_14266(net.minecraft.class_2338 p0) {
        net.minecraft.class_2680 state = this.field_14007.method_8320(p0);
        state.method_26204().method_9576(this.field_14007, p0, state, this.field_14008);
        // The block's call after a successful removal (its onBroken) is not made here, unlike the
        // game's.
        return this.field_14007.method_8650(p0, false);
    }
    /** The player uses the block its hit points at: the block's use (no item is used here). */
    public net.minecraft.class_1269 method_14262(net.minecraft.class_3222 p0, net.minecraft.class_1937 p1, net.minecraft.class_1799 p2, net.minecraft.class_1268 p3, net.minecraft.class_3965 p4) {
        net.minecraft.class_2680 state = p1.method_8320(p4.method_17777());
        return state.method_26204().method_9534(state, p1, p4.method_17777(), p0, p3, p4);
    }
}

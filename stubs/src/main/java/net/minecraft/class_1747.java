// Stand-in for the game class net.minecraft.item.BlockItem (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1747 extends net.minecraft.class_1792 {
    public class_1747() {}
    public class_1747(net.minecraft.class_2248 p0) { this.block = p0; }
    private net.minecraft.class_2248 block;
    /** Sets the block in the world, as the game does with flags 11. */
    public boolean method_7708(net.minecraft.class_1750 p0, net.minecraft.class_2680 p1) { return p0.method_8045().method_8652(p0.method_8037(), p1, 11); }
    /** Places the block's placement state; no sound, criterion or item use. */
    public net.minecraft.class_1269 method_7712(net.minecraft.class_1750 p0) {
        net.minecraft.class_2680 state = this.block.method_9605(p0);
        return state != null && this.method_7708(p0, state) ? class_1269.field_5812 : class_1269.field_5814;
    }
}

// Stand-in for the game class net.minecraft.util.hit.BlockHitResult (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3965 extends net.minecraft.class_239 {
    class_3965(class_239.class_240 type, class_2338 pos) { super(type); this.pos = pos; }
    /**
     * Only the block position is kept here; the side and position are dropped.
     */
    public class_3965(net.minecraft.class_243 p0, net.minecraft.class_2350 p1, net.minecraft.class_2338 p2, boolean p3) { this(class_239.class_240.field_1332, p2); }
    final class_2338 pos;
    public net.minecraft.class_2338 method_17777() { return this.pos; }
}

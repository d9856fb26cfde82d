// Stand-in for the game class net.minecraft.fluid.LavaFluid (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3616 extends net.minecraft.class_3609 {
    public class_3616() {}
    public void method_15745(net.minecraft.class_1936 p0, net.minecraft.class_2338 p1, net.minecraft.class_2680 p2, net.minecraft.class_2350 p3, net.minecraft.class_3610 p4) { super.method_15745(p0, p1, p2, p3, p4); }
    /** Lava's random tick: up to two steps upwards, the first air beside wood catches fire; a block on the way stops it. */
    public void method_15792(net.minecraft.class_1937 p0, net.minecraft.class_2338 p1, net.minecraft.class_3610 p2, java.util.Random p3) {
        net.minecraft.class_2338 pos = p1;
        // Unlike the game, this skips the fire-tick rule, stops at any non-air block, counts one
        // material as fuel, and does nothing on a zero draw.
        for (int i = p3.nextInt(3); i > 0; i--) {
            pos = pos.method_10069(p3.nextInt(3) - 1, 1, p3.nextInt(3) - 1);
            if (!p0.method_8320(pos).method_26215()) return;
            for (int[] side : new int[][]{{0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {1, 0, 0}, {0, 0, -1}, {0, 0, 1}}) {
                if (p0.method_8320(pos.method_10069(side[0], side[1], side[2])).method_26207() == class_3614.field_15932) {
                    p0.method_8501(pos, class_2246.field_10036.method_9564());
                    return;
                }
            }
        }
    }
}

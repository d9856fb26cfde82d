// Stand-in for the game class net.minecraft.block.entity.EndGatewayBlockEntity (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2643 extends net.minecraft.class_2586 implements net.minecraft.class_3000 {
    public class_2643() {}
    /** The highest block in the columns around the position (its own column only when forced); the position itself when there is none. */
    public static net.minecraft.class_2338 method_11410(net.minecraft.class_1922 p0, net.minecraft.class_2338 p1, int p2, boolean p3) {
        net.minecraft.class_2338 found = null;
        for (int x = -p2; x <= p2; x++) {
            for (int z = -p2; z <= p2; z++) {
                if (x == 0 && z == 0 && !p3) continue;
                for (int y = 255; y > (found == null ? 0 : found.method_10264()); y--) {
                    net.minecraft.class_2338 pos = new class_2338(p1.method_10263() + x, y, p1.method_10260() + z);
                    net.minecraft.class_2680 state = p0.method_8320(pos);
                    // Any non-air block counts here, while the game takes only full cubes, and
                    // bedrock only when forced.
                    if (state != null && !state.method_26215()) {
                        found = pos;
                        break;
                    }
                }
            }
        }
        return found == null ? p1 : found;
    }
}

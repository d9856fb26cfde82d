/*
 * Checks that the particle manager drops a particle whose view from the camera is blocked and
 * keeps one in the open. The test puts one block in a new world, gives the client that world and a
 * camera at a fixed spot, and queues two recording particles. It then ticks twice, renders, and
 * expects only the open particle to have been drawn.
 */
package dev.renvefen.xrayfix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_702;
import net.minecraft.class_703;

import org.junit.jupiter.api.Test;

class ParticleManagerHelperTest {

    @Test
    void particleBehindABlockIsCulledAndOneInTheOpenIsNot() {
        class_638 world = new class_638();
        // One stone block on the line from the camera to the first particle
        world.method_8501(new class_2338(3, 64, 0), class_2246.field_10340.method_9564());

        class_310 client = class_310.method_1551();
        client.field_1687 = world;
        class_4184 camera = client.field_1773.method_19418();
        camera.field_18711 = new class_1297(null, world) {};
        camera.field_18712 = new class_243(0.5, 64.5, 0.5);

        List<class_703> drawn = new ArrayList<>();
        // The camera sits at (0.5, 64.5, 0.5), so this particle's line runs along x through the
        // block at x 3, while the other's runs along z at x 0.5 and never reaches it.
        class_703 behindBlock = new Drawn(world, 6.5, 64.5, 0.5, drawn);
        class_703 inTheOpen = new Drawn(world, 0.5, 64.5, 6.5, drawn);

        // The manager takes the particles in at its next tick and ticks them from the one after,
        // each followed by xrayfix's check; its render then builds only the particles left visible.
        class_702 manager = new class_702();
        manager.method_3058(behindBlock);
        manager.method_3058(inTheOpen);
        manager.method_3057();
        manager.method_3057();
        manager.method_3049(null, null, null, camera, 1.0F);
        assertEquals(List.of(inTheOpen), drawn);
        client.field_1687 = null;
    }

    /**
     * Adds itself to the list when drawn, so the list shows exactly which particles the manager
     * rendered, and in what order.
     */
    private static final class Drawn extends class_703 {
        private final List<class_703> drawn;

        Drawn(class_638 world, double x, double y, double z, List<class_703> drawn) {
            super(world, x, y, z);
            this.drawn = drawn;
        }

        @Override
        public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
            this.drawn.add(this);
        }
    }
}

package dev.renvefen.xrayfix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_757;

import org.junit.jupiter.api.Test;

class ParticleManagerHelperTest {

    @Test
    void particleBehindABlockIsCulledAndOneInTheOpenIsNot() {
        class_638 world = new class_638();
        // One stone block on the line from the camera to the first particle
        world.method_8501(new class_2338(3, 64, 0), class_2246.field_10340.method_9564());

        class_310 client = class_310.method_1551();
        client.field_1687 = world;
        client.field_1773 = new class_757();
        class_4184 camera = client.field_1773.method_19418();
        camera.field_18711 = new class_1297(null, world) {};
        camera.field_18712 = new class_243(0.5, 64.5, 0.5);

        class_703 behindBlock = new class_703(world, 6.5, 64.5, 0.5) {};
        class_703 inTheOpen = new class_703(world, 0.5, 64.5, 6.5) {};

        assertTrue(ParticleManagerHelper.shouldCull(behindBlock));
        assertFalse(ParticleManagerHelper.shouldCull(inTheOpen));
        client.field_1687 = null;
    }
}

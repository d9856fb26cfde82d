/*
 * Reads the client, its world and its camera on every call, so each answer reflects the camera
 * position at that moment. The ray runs from the camera position to the centre of the particle's
 * bounding box, and the type of the first hit decides the result.
 */
package dev.renvefen.xrayfix;

import net.minecraft.class_1297;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_703;

/**
 * Decides, once per particle tick, whether a particle is hidden behind blocks as seen from the
 * camera. ParticleManagerMixin stores the answer in the particle through ParticleCullingProvider.
 */
public class ParticleManagerHelper {

    /**
     * True when a block lies on the straight line from the camera to the centre of the particle.
     * The VISUAL shape is used, so blocks that can be seen through (glass and the like) don't
     * hide a particle. Without a world or a camera entity nothing is culled.
     */
    public static boolean shouldCull(class_703 particle) {
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        // Both early checks return false instead of culling, so particles stay visible while there
        // is no world or no field_1773.
        if (world == null || client.field_1773 == null) return false;

        class_4184 camera = client.field_1773.method_19418();
        class_1297 cameraEntity = camera.method_19331();
        if (cameraEntity == null) return false;

        class_243 from = camera.method_19326();
        class_243 to = particle.method_3064().method_1005();

        class_239 hit = world.method_17742(new class_3959(from, to, class_3959.class_3960.field_23142, class_3959.class_242.field_1348, cameraEntity));
        // Only the hit type compared here culls. Any other result, such as the ray reaching the
        // particle without a hit, keeps the particle visible.
        return hit.method_17783() == class_239.class_240.field_1332;
    }
}

/*
 * Renders every ReplayBoatEntity in the client world through the given dispatcher, placed relative
 * to the camera and interpolated by tickDelta. The static drawing flag is true only while that
 * loop runs and can be read through isDrawing; try/finally resets it even if a render call throws.
 */
package com.pelbebex.client.anticheat.replay.render;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_898;

/** Draws replay boats through the entity render dispatcher. */
public final class GhostBoats {

    private static boolean drawing;

    private GhostBoats() {
    }

    public static boolean isDrawing() {
        return drawing;
    }

    public static void renderAfterWater(class_898 dispatcher, class_4587 matrices, class_4184 camera, float tickDelta) {
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        if (world == null) {
            return;
        }

        class_4597.class_4598 consumers = client.method_22940().method_23000();
        class_243 cameraPos = camera.method_19326();
        drawing = true;
        try {
            for (class_1297 entity : world.method_18112()) {
                if (!(entity instanceof ReplayBoatEntity)) {
                    continue;
                }

                // Linear interpolation from the previous to the current coordinate, made
                // camera-relative: tickDelta 0.5, previous x 10 and current x 12 give 11, and a
                // camera at x 8 gives 3.
                double x = class_3532.method_16436(tickDelta, entity.field_6038, entity.method_23317()) - cameraPos.method_10216();
                double y = class_3532.method_16436(tickDelta, entity.field_5971, entity.method_23318()) - cameraPos.method_10214();
                double z = class_3532.method_16436(tickDelta, entity.field_5989, entity.method_23321()) - cameraPos.method_10215();
                float yaw = class_3532.method_16439(tickDelta, entity.field_5982, entity.field_6031);
                dispatcher.method_3954(entity, x, y, z, yaw, tickDelta, matrices, consumers, dispatcher.method_23839(entity, tickDelta));
            }
        } finally {
            drawing = false;
        }

        // Runs once after all boats are submitted and outside the try, so it is skipped if
        // rendering threw.
        consumers.method_22993();
    }

}

/*
 * Adds a tail hook to render of class_863 and a unique method, renderPiglinPathBlock, that
 * outlines boxes from WorldPiglinPathState. The boxes come from the world that
 * client.method_1576() returns for the method_27983() key of field_1687. Each box is tinted with a
 * colour drawn from a class_2919 seeded for that box.
 */
package com.pelbebex.client.mixin.debug;

import com.pelbebex.client.standardrng.pathing.WorldPiglinPathState;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2919;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3341;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_761;
import net.minecraft.class_863;
import net.minecraft.class_870;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_863.class)
public class MixinDebugRenderer {
    @Shadow
    @Final
    public class_870 field_4539;

    @Inject(method = "render", at = @At("TAIL"))
    public void onRender(class_4587 matrices, class_4597.class_4598 vertexConsumers, double cameraX, double cameraY, double cameraZ, CallbackInfo ci) {
        // The pushes and pops are paired in reverse order, so both the RenderSystem stack and the
        // matrices stack end as they began.
        RenderSystem.pushMatrix();
        matrices.method_22903();
        matrices.method_22909();
        RenderSystem.popMatrix();
    }

    @Unique
    public void renderPiglinPathBlock(class_4587 matrices, class_4597.class_4598 vertexConsumers, double cameraX, double cameraY, double cameraZ) {
        class_310 client = class_310.method_1551();

        if (client.method_1542() && client.method_1496() && client.method_1576() != null && client.field_1687 != null) {
            class_4184 camera = client.field_1773.method_19418();
            // The height is set to 0, so only the camera's x and z feed the test against each
            // box's method_22874() with 500.
            class_2338 blockPos = new class_2338(camera.method_19326().field_1352, 0, camera.method_19326().field_1350);
            class_3218 serverWorld = client.method_1576().method_3847(client.field_1687.method_27983());
            if (serverWorld == null) {
                return;
            }
            class_4588 vertexConsumer = vertexConsumers.getBuffer(class_1921.method_23594());
            int i = 0;

            for (class_3341 blockBox : WorldPiglinPathState.fromWorld(serverWorld).getPiglinPathBlocks()) {
                if (blockPos.method_19771(blockBox.method_22874(), 500)) {
                    // Seeding from the running index i and the box's field_14381 and field_14379
                    // gives a box the same colour for as long as it keeps the same index. Because
                    // i counts only boxes that pass the test, the colours shift when that set of
                    // boxes changes.
                    class_2919 chunkRandom = new class_2919();
                    chunkRandom.method_12661(i++, blockBox.field_14381, blockBox.field_14379);

                    float r = chunkRandom.nextFloat();
                    float g = chunkRandom.nextFloat();
                    float b = chunkRandom.nextFloat();

                    // Coordinates are made relative to the camera, and the far sides get +1 to
                    // cover the last block; for example, field_14381 10, field_14378 12 and
                    // cameraX 10.5 give -0.5 to 2.5, three blocks wide.
                    class_761.method_22981(matrices, vertexConsumer, (double) blockBox.field_14381 - cameraX, (double) blockBox.field_14380 - cameraY, (double) blockBox.field_14379 - cameraZ, (double) (blockBox.field_14378 + 1) - cameraX, (double) (blockBox.field_14377 + 1) - cameraY, (double) (blockBox.field_14376 + 1) - cameraZ, r, g, b, 1.0F, r, g, b);
                }
            }
        }
    }
}

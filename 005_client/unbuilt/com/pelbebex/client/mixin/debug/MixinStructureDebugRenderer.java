/*
 * Takes over render of class_870 to outline the entries of the StructureDebugState stored under
 * "structure_debug" in the server world for the client's current dimension key. Each entry whose
 * main box passes the method_19771 test with 500 is drawn in white, followed by its child boxes in
 * green or blue according to their Boolean flag. After drawing, the callback is cancelled so the
 * target's own body does not run. Any guard that fails returns before the cancel, which leaves the
 * target to render as usual.
 */
package com.pelbebex.client.mixin.debug;

import com.pelbebex.client.world.StructureDebugState;

import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3341;
import net.minecraft.class_3545;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_761;
import net.minecraft.class_870;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_870.class)
public class MixinStructureDebugRenderer {
    @Shadow @Final private class_310 field_4624;

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    public void onRender(class_4587 matrices, class_4597 vertexConsumers, double cameraX, double cameraY, double cameraZ, CallbackInfo ci) {
        // Returning here without cancelling leaves the target's own render to run.
        if (!field_4624.method_1542() || !field_4624.method_1496() || field_4624.method_1576() == null || field_4624.field_1687 == null) {
            return;
        }

        class_4184 camera = field_4624.field_1773.method_19418();
        class_3218 serverWorld = field_4624.method_1576().method_3847(field_4624.field_1687.method_27983());
        if (serverWorld == null) {
            return;
        }
        // A height of 0 means only the camera's x and z take part in the box test.
        class_2338 blockPos = new class_2338(camera.method_19326().field_1352,0, camera.method_19326().field_1350);
        class_4588 vertexConsumer = vertexConsumers.getBuffer(class_1921.method_23594());

        // method_20786 is given StructureDebugState::new and the key; a null result falls back to
        // the target's own render.
        StructureDebugState state = serverWorld.method_17983().method_20786(StructureDebugState::new, "structure_debug");
        if (state == null) {
            return;
        }

        for (StructureDebugState.Info info : state.getAllInfos()) {
            class_3341 blockBox = info.getMainBox();
            // Child boxes are checked only under a main box that passes, so the children of a
            // skipped entry are never drawn.
            if (blockPos.method_19771(blockBox.method_22874(), 500)) {
                class_761.method_22981(matrices, vertexConsumer, (double) blockBox.field_14381 - cameraX, (double) blockBox.field_14380 - cameraY, (double) blockBox.field_14379 - cameraZ, (double) (blockBox.field_14378 + 1) - cameraX, (double) (blockBox.field_14377 + 1) - cameraY, (double) (blockBox.field_14376 + 1) - cameraZ, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F);

                for (class_3545<class_3341, Boolean> child : info.getChildBoxes()) {
                    class_3341 childBox = child.method_15442();
                    // A true flag draws the child in green (0,1,0), and false draws it in blue
                    // (0,0,1).
                    if (child.method_15441()) {
                        class_761.method_22981(matrices, vertexConsumer, (double) childBox.field_14381 - cameraX, (double) childBox.field_14380 - cameraY, (double) childBox.field_14379 - cameraZ, (double) (childBox.field_14378 + 1) - cameraX, (double) (childBox.field_14377 + 1) - cameraY, (double) (childBox.field_14376 + 1) - cameraZ, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F);
                    } else {
                        class_761.method_22981(matrices, vertexConsumer, (double) childBox.field_14381 - cameraX, (double) childBox.field_14380 - cameraY, (double) childBox.field_14379 - cameraZ, (double) (childBox.field_14378 + 1) - cameraX, (double) (childBox.field_14377 + 1) - cameraY, (double) (childBox.field_14376 + 1) - cameraZ, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F);
                    }
                }
            }
        }

        ci.cancel();
    }
}

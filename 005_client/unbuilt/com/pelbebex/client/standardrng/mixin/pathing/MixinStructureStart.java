/*
 * Runs after a structure start generates its pieces and recomputes its bounding box, and only for
 * structure type `field_24860`. It pads each child piece's box, passes all padded boxes to
 * `BlockBoxUtils.merge`, and adds each returned box to the world's `WorldPiglinPathState`.
 * Recording happens only when the start looked up for `pos` is this same instance.
 */
package com.pelbebex.client.standardrng.mixin.pathing;

import com.pelbebex.client.standardrng.pathing.WorldPiglinPathState;
import com.pelbebex.client.utils.BlockBoxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1923;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2806;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3341;
import net.minecraft.class_3443;
import net.minecraft.class_3449;
import net.minecraft.class_4076;
import net.minecraft.class_5138;
import net.minecraft.class_5281;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_3449.class)
public abstract class MixinStructureStart {

    @Shadow public abstract List<class_3443> method_14963();

    @Shadow @Final private class_3195<?> field_16714;

    // Records padded, merged boxes around the pieces of a generated fortress for piglin pathing.

    @Inject(method = "generateStructure", at = @At(value = "INVOKE", target = "Lnet/minecraft/structure/StructureStart;setBoundingBoxFromChildren()V", shift = At.Shift.AFTER))
    public void onGenerate(class_5281 world, class_5138 structureAccessor, class_2794 chunkGenerator, Random random, class_3341 boundingBox, class_1923 pos, CallbackInfo ci) {
        // Every other structure type returns before any lookup.
        if (field_16714 != class_3195.field_24860) return;

        class_2791 chunk = world.method_22342(pos.field_9181, pos.field_9180, class_2806.field_16423);
        // Fetches the start stored for this feature at the section of `pos` with section y 0, read
        // from the chunk loaded at status `field_16423`.
        class_3449<?> structureStart = structureAccessor.method_26975(class_4076.method_18681(pos, 0), field_16714, chunk);

        // If the lookup yields another start or null, `equals` is false and nothing is recorded
        // for this call.
        if (this.equals(structureStart)) {
            List<class_3341> boxes = new ArrayList<>();
            for (class_3443 child : this.method_14963()) {
                // The first three coordinates are lowered and the last three raised. For example,
                // 10, 40, 10, 20, 50, 20 becomes 4, 36, 4, 26, 54, 26, so padding is 6 on two axes
                // and 4 on the middle one.
                boxes.add(new class_3341(
                        child.method_14935().field_14381 - 6,
                        child.method_14935().field_14380 - 4,
                        child.method_14935().field_14379 - 6,
                        child.method_14935().field_14378 + 6,
                        child.method_14935().field_14377 + 4,
                        child.method_14935().field_14376 + 6
                ));
            }

            // Only the boxes `merge` returns are stored; the padded list itself is discarded.
            List<class_3341> newBoxes = BlockBoxUtils.merge(boxes, 4);
            for (class_3341 blockBox : newBoxes) {
                // The cast throws if `method_8410` does not return a `class_3218`. The state is
                // fetched again for each box.
                WorldPiglinPathState.fromWorld(
                        (class_3218) world.method_8410()
                ).addBlockBox(blockBox);
            }
        }
    }

}

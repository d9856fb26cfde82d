/*
 * Hooks a structure start's generation right after its method_14969 call, only for the structure
 * feature field_24860. It checks that the start the structure accessor holds for this chunk is
 * this very object. It then pads each child piece's bounding box and merges the padded boxes with
 * BlockBoxUtils.merge. The merged boxes go into the world's WorldPiglinPathState, both one by one
 * and as a single addBastion list.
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

@Mixin(class_3449.class)
public abstract class MixinStructureStart {

    @Shadow @Final private class_3195<?> field_16714;

    @Shadow public abstract List<class_3443> method_14963();

    @Inject(method = "method_14974", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3449;method_14969()V", shift = At.Shift.AFTER))
    public void onGenerate(class_5281 world, class_5138 structureAccessor, class_2794 generator, Random random, class_3341 boundingBox, class_1923 pos, CallbackInfo ci) {
        // Every other structure feature leaves at once, so only field_24860 starts reach the world
        // state.
        if (field_16714 != class_3195.field_24860) return;
        class_2791 chunk = world.method_22342(pos.field_9181, pos.field_9180, class_2806.field_16423);
        class_3449<?> structureStart = structureAccessor.method_26975(class_4076.method_18681(pos, 0), field_16714, chunk);
        // Skips the work unless the accessor's start for pos's section, at section y 0, equals
        // this one.
        if (this.equals(structureStart)) {
            List<class_3341> boxes = new ArrayList<>();
            for (class_3443 child : this.method_14963()) {
                // Lowers the first three bounds and raises the last three, by 6, 4 and 6 in order.
                // For example, bounds 10 and 20 on the first axis become 4 and 26, and 30 and 40
                // on the second become 26 and 44.
                boxes.add(new class_3341(
                        child.method_14935().field_14381-6,
                        child.method_14935().field_14380-4,
                        child.method_14935().field_14379-6,
                        child.method_14935().field_14378+6,
                        child.method_14935().field_14377+4,
                        child.method_14935().field_14376+6
                ));
            }
            // The state is read from the server world behind the region passed in.
            WorldPiglinPathState state = WorldPiglinPathState.fromWorld(((class_3218)world.method_8410()));

            // Both the per-box adds and addBastion receive the merged list, not the raw padded
            // boxes.
            List<class_3341> newBoxes = BlockBoxUtils.merge(boxes, 4);
            for (class_3341 blockBox : newBoxes) {
                state.addBlockBox(blockBox);
            }
            state.addBastion(newBoxes);
        }
    }
}

/*
 * Records where the structure pieces of certain generated structures lie, so that piglin pathing
 * can use them. The hook runs inside class_3449.method_14974, right after its call to method_14969
 * returns. It acts only when field_16714 is class_3195.field_24860, and only when the start that
 * structureAccessor reports for pos's chunk equals this object. Each piece's box is padded, the
 * padded boxes are merged, and each merged box is added to the world's WorldPiglinPathState.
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

    @Inject(method = "method_14974(Lnet/minecraft/class_5281;Lnet/minecraft/class_5138;Lnet/minecraft/class_2794;Ljava/util/Random;Lnet/minecraft/class_3341;Lnet/minecraft/class_1923;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3449;method_14969()V", shift = At.Shift.AFTER))
    public void onGenerate(class_5281 world, class_5138 structureAccessor, class_2794 generator, Random random, class_3341 boundingBox, class_1923 pos, CallbackInfo ci) {
        // Any other class_3195 value returns at once, so nothing reaches the path state for other
        // structure kinds.
        if (field_16714 != class_3195.field_24860) {
            return;
        }
        // The chunk is fetched at pos's coordinates with status class_2806.field_16423, because
        // the next lookup needs it.
        class_2791 chunk = world.method_22342(pos.field_9181, pos.field_9180, class_2806.field_16423);
        // The lookup uses section position (pos, 0), so it checks the start stored for this chunk
        // column; if a different start comes back, the check below skips recording.
        class_3449<?> structureStart = structureAccessor.method_26975(class_4076.method_18681(pos, 0), this.field_16714, chunk);
        if (equals(structureStart)) {
            List<class_3341> boxes = new ArrayList<>();
            for (class_3443 child : this.method_14963()) {
                // Each box is widened by 6 on the first and third axes and by 4 on the second,
                // e.g. a piece spanning 100..120 on the first axis becomes 94..126.
                boxes.add(new class_3341(
                        child.method_14935().field_14381 - 6, child.method_14935().field_14380 - 4, child.method_14935().field_14379 - 6,
                        child.method_14935().field_14378 + 6, child.method_14935().field_14377 + 4, child.method_14935().field_14376 + 6
                ));
            }
            // The merged list, not the raw padded boxes, is what gets stored; merge receives 4 as
            // its second argument.
            List<class_3341> newBoxes = BlockBoxUtils.merge(boxes, 4);
            for (class_3341 blockBox : newBoxes) {
                // The state is resolved through method_8410 cast to class_3218, so it belongs to
                // the server world behind this generation region.
                WorldPiglinPathState.fromWorld((class_3218) world.method_8410()).addBlockBox(blockBox);
            }
        }
    }
}

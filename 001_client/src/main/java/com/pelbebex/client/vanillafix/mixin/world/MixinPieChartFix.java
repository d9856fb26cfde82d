/*
 * Wraps the first and fourth List.remove calls in class_1937's method_8544. After the normal
 * removal, a removed class_2636 also takes out every entry in field_9246 that shares its
 * method_11016 position. tryRemoveBlockEntity does this for both hooks and acts only when
 * field_9236 is true. While field_9249 is set, matches are queued in field_18139. Otherwise they
 * are removed from field_9241, field_9231 and field_9246, and from the class_2818 returned by
 * method_8500.
 */
package com.pelbebex.client.vanillafix.mixin.world;

import com.google.common.collect.Lists;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2636;
import net.minecraft.class_2818;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1937.class)
public abstract class MixinPieChartFix {

    @Shadow @Final public boolean field_9236;
    @Shadow @Final public List<class_2586> field_9231;
    @Shadow @Final public List<class_2586> field_9246;
    @Shadow @Final protected List<class_2586> field_9241;
    @Shadow protected boolean field_9249;
    @Shadow @Final protected List<class_2586> field_18139;

    @Shadow public abstract class_2818 method_8500(class_2338 pos);

    /**
     * Ordinals 0 and 3 select the first and fourth List.remove(Object) calls in method_8544, so a
     * change in the target's call order moves these hooks.
     */
    @WrapOperation(method = "method_8544(Lnet/minecraft/class_2338;)V", at = @At(value = "INVOKE", target = "Ljava/util/List;remove(Ljava/lang/Object;)Z", ordinal = 0))
    public boolean onPendingBlockEntityRemoval(List<?> instance, Object object, Operation<Boolean> original) {
        return tryRemoveBlockEntity(instance,object,original);
    }

    @WrapOperation(method = "method_8544(Lnet/minecraft/class_2338;)V", at = @At(value = "INVOKE", target = "Ljava/util/List;remove(Ljava/lang/Object;)Z", ordinal = 3))
    public boolean onRemovedBlockEntity(List<?> instance, Object object, Operation<Boolean> original) {
        return tryRemoveBlockEntity(instance,object,original);
    }

    @Unique
    private boolean tryRemoveBlockEntity(List<?> instance,Object object, Operation<Boolean> original) {
        // The original removal runs first, and its boolean is returned unchanged on every path.
        boolean result = original.call(instance,object);
        if (!this.field_9236) {
            return result;
        }
        class_2586 blockEntity = (class_2586) object;
        // Only a class_2636 starts the sweep; any other block entity stops after the original
        // removal.
        if ((Object) blockEntity instanceof class_2636) {
            // The loop runs over a copy made with Lists.newArrayList, so removing from field_9246
            // inside it does not disturb the iteration. Two matching entries at the same position
            // are both handled.
            for (class_2586 tickingBlockEntity : Lists.newArrayList(field_9246)) {
                if (tickingBlockEntity.method_11016().equals(blockEntity.method_11016())) {
                    // While field_9249 is true, the lists are not changed directly; the match is
                    // added to field_18139 instead.
                    if (this.field_9249) {
                        this.field_18139.add(tickingBlockEntity);
                    } else {
                        this.field_9241.remove(tickingBlockEntity);
                        this.field_9231.remove(tickingBlockEntity);
                        this.field_9246.remove(tickingBlockEntity);
                        // Also calls method_12041 for that position on the class_2818 found by
                        // method_8500.
                        this.method_8500(tickingBlockEntity.method_11016()).method_12041(tickingBlockEntity.method_11016());
                    }
                }
            }
        }
        return result;
    }
}

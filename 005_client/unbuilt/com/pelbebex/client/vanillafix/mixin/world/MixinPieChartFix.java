/*
 * Wraps two List.remove calls in class_1937's method_8544 so that removing a class_2636 block
 * entity also drops other block entities at the same position. Both wrappers defer to
 * tryRemoveBlockEntity, which runs the original remove first and returns its result. Only when
 * field_9236 is true does it then search field_9246 for matches. It either queues each match in
 * field_18139 or takes it out of field_9241, field_9231, field_9246 and its chunk.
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

    @Shadow public abstract class_2818 method_8500(class_2338 blockPos);

    /**
     * Ordinal 0 is the first remove(Object) call in method_8544, counting from zero.
     */
    @WrapOperation(method = "method_8544",
            at = @At(
                    ordinal = 0,
                    value = "INVOKE",
                    target = "Ljava/util/List;remove(Ljava/lang/Object;)Z"
            ))
    public boolean onPendingBlockEntityRemoval(final List<?> instance, final Object element, final Operation<Boolean> original) {
        return this.tryRemoveBlockEntity(instance, element, original);
    }

    /**
     * Ordinal 3 is the fourth such call, and the ordinals shift if the target's call order
     * changes.
     */
    @WrapOperation(method = "method_8544",
            at = @At(
                    ordinal = 3,
                    value = "INVOKE",
                    target = "Ljava/util/List;remove(Ljava/lang/Object;)Z"
            ))
    public boolean onRemovedBlockEntity(final List<?> instance, final Object element, final Operation<Boolean> original) {
        return this.tryRemoveBlockEntity(instance, element, original);
    }

    /**
     * On the client, when a spawner block entity is removed, also removes every ticking block entity
     * at the same position (deferred while block entities are being ticked).
     */
    @Unique
    private boolean tryRemoveBlockEntity(final List<?> instance, final Object element, final Operation<Boolean> original) {
        // Calling the original first keeps the list's own removal and its boolean result unchanged
        // in every path.
        final boolean result = original.call(instance, element);

        if (!this.field_9236) {
            return result;
        }

        final class_2586 blockEntity = (class_2586) element;
        if ((Object) blockEntity instanceof class_2636) {
            // Iterating a copy lets the loop remove entries from field_9246 itself without
            // disturbing the iteration.
            for (final class_2586 tickingBlockEntity : Lists.newArrayList(this.field_9246)) {
                if (tickingBlockEntity.method_11016().equals(blockEntity.method_11016())) {
                    // While field_9249 is set, the match is added to field_18139 instead of the
                    // lists being edited directly.
                    if (this.field_9249) {
                        this.field_18139.add(tickingBlockEntity);
                    } else {
                        this.field_9241.remove(tickingBlockEntity);
                        this.field_9231.remove(tickingBlockEntity);
                        this.field_9246.remove(tickingBlockEntity);
                        // Also removes the entry from the chunk that method_8500 returns for that
                        // position.
                        this.method_8500(tickingBlockEntity.method_11016()).method_12041(tickingBlockEntity.method_11016());
                    }
                }
            }
        }

        return result;
    }
}

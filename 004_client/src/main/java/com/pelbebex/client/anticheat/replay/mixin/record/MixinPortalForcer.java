/*
 * Wraps two placement calls inside class_1946.method_8654: every call to class_3218.method_8501,
 * and only the first call (ordinal 0) to method_8652, which also takes flags. When
 * PersonalPlayerTracker.isRecording() is true, each wrapper records a BlockUpdateTimeLineV2 entry
 * of type UPDATE with the world's dimension, the position and the new block state. It then
 * performs the original call with unchanged arguments and returns its boolean result.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockUpdateTimeLineV2;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import net.minecraft.class_1946;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1946.class)
public class MixinPortalForcer {
    // Records the blocks placed while the portal forcer builds a portal.

    @WrapOperation(method = "method_8654", at = @At(
        value = "INVOKE", 
        target= "Lnet/minecraft/class_3218;method_8501(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;)Z"))
    public boolean onPlaceObsidian(class_3218 world, class_2338 blockPos, class_2680 blockState, Operation<Boolean> operation) {
        if (PersonalPlayerTracker.isRecording()) {
            PersonalPlayerTracker.record(BlockUpdateTimeLineV2.BlockUpdateTimeLineFactory.INSTANCE.getBuilder()
            .setWorld(WorldTypes.fromDimension(world.method_8597()))
            .setPosition(blockPos)
            .setBlock(blockState)
            .setPlaced(BlockUpdateTimeLineV2.EventType.UPDATE)
            .build());
        }
        // The entry is recorded before the call runs, so it is written even when the placement
        // returns false.
        return operation.call(world, blockPos, blockState);
    }

    // same as the above
    @WrapOperation(method = "method_8654", at = @At(
        value = "INVOKE", 
        target = "Lnet/minecraft/class_3218;method_8652(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;I)Z",
        ordinal = 0
        ))
    public boolean onPlacePlatform(class_3218 world, class_2338 blockPos, class_2680 blockState, int flags, Operation<Boolean> operation) {
        if (PersonalPlayerTracker.isRecording()) {
            PersonalPlayerTracker.record(BlockUpdateTimeLineV2.BlockUpdateTimeLineFactory.INSTANCE.getBuilder()
            .setWorld(WorldTypes.fromDimension(world.method_8597()))
            .setPosition(blockPos)
            .setBlock(blockState)
            .setPlaced(BlockUpdateTimeLineV2.EventType.UPDATE)
            .build());
        }
        // flags is passed through unchanged. Only the first method_8652 call in method_8654 is
        // wrapped, so any later calls to it are not recorded.
        return operation.call(world, blockPos, blockState, flags);
    }
}

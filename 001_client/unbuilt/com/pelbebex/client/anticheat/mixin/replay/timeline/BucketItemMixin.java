/*
 * Records what class_1755 does when it fills and when it empties, each time after a specific call
 * inside the respective method. Filling takes the first class_2338 local of method_7836 as the
 * position. It asks BlockUpdateTimeLineV2.getUpdateType with UPDATE and the default state of
 * class_2246.field_10124, and records a BlockRemoveTimeLine only on a non-null answer. Emptying
 * reads the block state now at the position, asks getUpdateType with PLACE, and on a non-null
 * answer records a BlockUpdateTimeLineV2 entry whose event is UPDATE. In both handlers the
 * returned UpdateEvent only gates recording and is not passed to the builder.
 */
package com.pelbebex.client.anticheat.mixin.replay.timeline;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.tracking.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.tracking.timelines.types.block.BlockRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.tracking.timelines.types.block.BlockUpdateTimeLineV2;
import com.pelbebex.client.anticheat.replay.tracking.util.WorldTypes;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1755;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1755.class)
public class BucketItemMixin {

    @Inject(method = "method_7836(Lnet/minecraft/class_1937;Lnet/minecraft/class_1657;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1271;", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2054;method_8932(Lnet/minecraft/class_3222;Lnet/minecraft/class_1799;)V", shift = At.Shift.AFTER))
    public void onFillBucket(class_1937 world, class_1657 user, class_1268 hand, CallbackInfoReturnable<class_1271<class_1799>> cir, @Local(ordinal = 0) class_2338 blockPos) {
        // A missing or inactive tracker, or a world whose method_8608() is true, skips recording.
        if (!PelbeBexClient.getCurrentReplayTracker().map(PersonalPlayerTracker::isActive).orElse(false) || world.method_8608()) return;
        // The state passed is the default state of class_2246.field_10124, not the block that was
        // at the position, so the answer depends only on position, player and that fixed state.
        BlockUpdateTimeLineV2.UpdateEvent updateType = BlockUpdateTimeLineV2.getUpdateType(
                BlockUpdateTimeLineV2.EventType.UPDATE,
                class_2246.field_10124.method_9564(),
                blockPos,
                user
        );
        // A null answer means getUpdateType rejected this update, and nothing is recorded.
        if (updateType == null) return;
        PelbeBexClient.getCurrentReplayTracker().get().addTimeLine(
                BlockRemoveTimeLine.BlockRemoveTimeLineFactory.INSTANCE
                        .getBuilder()
                                .setWorld(WorldTypes.fromDimension(world.method_8597()))
                                .setPosition(blockPos)
                                .build()
        );
    }

    /**
     * ordinal = 1 selects the second call to method_7727 in method_7731, so the first call never
     * triggers this handler.
     */
    @Inject(method = "method_7731(Lnet/minecraft/class_1657;Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_3965;)Z", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1755;method_7727(Lnet/minecraft/class_1657;Lnet/minecraft/class_1936;Lnet/minecraft/class_2338;)V", ordinal = 1, shift = At.Shift.AFTER))
    public void onPlaceBucket(class_1657 player, class_1937 world, class_2338 pos, class_3965 blockHitResult, CallbackInfoReturnable<Boolean> cir) {
        if (!PelbeBexClient.getCurrentReplayTracker().map(PersonalPlayerTracker::isActive).orElse(false) || world.method_8608()) return;
        // Read after that call has returned, so the recorded state is whatever the world holds at
        // this point, not the state the bucket was meant to place.
        class_2680 blockState = world.method_8320(pos);
        // Asked as PLACE, while the entry built below is marked UPDATE. Only the null check uses
        // the result.
        BlockUpdateTimeLineV2.UpdateEvent updateType = BlockUpdateTimeLineV2.getUpdateType(
                BlockUpdateTimeLineV2.EventType.PLACE,
                blockState,
                pos, player
        );
        // Without a non-null answer, the read state is discarded and no entry is added.
        if (updateType == null) return;
        PelbeBexClient.getCurrentReplayTracker().get().addTimeLine(
                BlockUpdateTimeLineV2.BlockUpdateTimeLineFactory.INSTANCE
                        .getBuilder()
                                .setWorld(WorldTypes.fromDimension(world.method_8597()))
                                .setPosition(pos)
                                .setBlock(blockState)
                                .setPlaced(BlockUpdateTimeLineV2.EventType.UPDATE)
                                .build()
        );
    }

}

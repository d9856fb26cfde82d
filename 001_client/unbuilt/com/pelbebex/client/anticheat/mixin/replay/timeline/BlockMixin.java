/*
 * Records block placement and breaking into the current replay tracker by hooking the head of two
 * methods of class_2248. Both handlers use the same guard: a tracker must exist and be active, and
 * world.method_8608() must be false. Placement stores world type, position, the given state and
 * the PLACE event through BlockUpdateTimeLineV2. Breaking stores only world type and position
 * through BlockBreakTimeLine.
 */
package com.pelbebex.client.anticheat.mixin.replay.timeline;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.tracking.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.tracking.timelines.types.block.BlockBreakTimeLine;
import com.pelbebex.client.anticheat.replay.tracking.timelines.types.block.BlockUpdateTimeLineV2;
import com.pelbebex.client.anticheat.replay.tracking.util.WorldTypes;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2248.class)
public class BlockMixin {

    @Inject(method = "method_9567(Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;Lnet/minecraft/class_1309;Lnet/minecraft/class_1799;)V", at = @At("HEAD"))
    public void onPlaced(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack, CallbackInfo ci) {
        // map(isActive).orElse(false) treats a missing tracker as inactive, so the get() below
        // never sees an empty Optional. Calls where world.method_8608() returns true are not
        // recorded.
        if (!PelbeBexClient.getCurrentReplayTracker().map(PersonalPlayerTracker::isActive).orElse(false) || world.method_8608()) return;
        // Injected at HEAD, so the entry is added before the original method body runs. The state
        // recorded is the one passed to the method, not one read back from the world.
        PelbeBexClient.getCurrentReplayTracker().get().addTimeLine(
                BlockUpdateTimeLineV2.BlockUpdateTimeLineFactory.INSTANCE
                        .getBuilder()
                                .setWorld(WorldTypes.fromDimension(world.method_8597()))
                                .setPosition(pos)
                                .setBlock(state)
                                .setPlaced(BlockUpdateTimeLineV2.EventType.PLACE)
                                .build()
        );
    }

    /**
     * Same guard as placement. The state and player are ignored, and only where the block was
     * broken is kept.
     */
    @Inject(method = "method_9576(Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;Lnet/minecraft/class_1657;)V", at = @At("HEAD"))
    public void onBreak(class_1937 world, class_2338 pos, class_2680 state, class_1657 player, CallbackInfo ci) {
        if (!PelbeBexClient.getCurrentReplayTracker().map(PersonalPlayerTracker::isActive).orElse(false) || world.method_8608()) return;
        // The world type comes from the world's dimension via method_8597(), so entries from
        // different dimensions can be told apart.
        PelbeBexClient.getCurrentReplayTracker().get().addTimeLine(
                BlockBreakTimeLine.BlockBreakTimeLineFactory.INSTANCE
                        .getBuilder()
                                .setWorld(WorldTypes.fromDimension(world.method_8597()))
                                .setPosition(pos)
                                .build()
        );
    }
}

/*
 * Turns block changes in a class_1937 into replay timelines, but only while PersonalPlayerTracker
 * is recording and field_9236 is false. State updates are caught inside method_30092 just before
 * the chunk's method_12010 call, so method_8320 still returns the block being replaced. An update
 * classified as AIR becomes a BlockRemoveTimeLine only when the replaced block is not
 * class_2246.field_10124 and would itself classify. Any other classified update becomes a
 * BlockUpdateTimeLineV2. Removals through method_8650 are caught at their start, and only
 * class_2246.field_23152 or class_2244 blocks are recorded.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockUpdateTimeLineV2;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import net.minecraft.class_1309;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2874;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1937.class)
public abstract class MixinWorld implements class_1936 {
    @Shadow
    public abstract class_2874 method_8597();

    @Shadow
    @Override
    public abstract class_2680 method_8320(class_2338 pos);

    @Shadow
    @Final
    public boolean field_9236;

    // Block updates made while the player is placing are skipped here; other updates are recorded before the chunk
    // state changes.
    @Inject(method = "method_30092", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2818;method_12010(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;Z)Lnet/minecraft/class_2680;"))
    public void onBlockStateUpdate(class_2338 pos, class_2680 state, int flags, int maxUpdateDepth, CallbackInfoReturnable<Boolean> cir) {
        if (PersonalPlayerTracker.isRecording() && !this.field_9236) {
            if (BlockUpdateTimeLineV2.isPlayerPlacing()) {
                return;
            }
            // The first entry of method_18456 is passed as the class_1309 context, or null when
            // that list is empty. A null result means the update is not recorded.
            BlockUpdateTimeLineV2.UpdateEvent updateType = BlockUpdateTimeLineV2.getUpdateType(BlockUpdateTimeLineV2.EventType.UPDATE, state, pos, this.method_18456().isEmpty() ? null : (class_1309) this.method_18456().get(0));
            if (updateType != null) {
                PersonalPlayerTracker tracker = PersonalPlayerTracker.recording();
                if (updateType == BlockUpdateTimeLineV2.UpdateEvent.AIR) {
                    // This runs before method_12010 swaps the state, so this is the outgoing
                    // block. A classifiable block turning to AIR yields a removal, while AIR over
                    // class_2246.field_10124 yields nothing.
                    class_2680 previousState = this.method_8320(pos);
                    if (previousState.method_26204() != class_2246.field_10124 && BlockUpdateTimeLineV2.getUpdateType(BlockUpdateTimeLineV2.EventType.UPDATE, previousState, pos, this.method_18456().isEmpty() ? null : (class_1309) this.method_18456().get(0)) != null)
                        tracker.addTimeLine(BlockRemoveTimeLine.BlockRemoveTimeLineFactory.INSTANCE.getBuilder().setWorld(WorldTypes.fromDimension(this.method_8597())).setPosition(pos).build());
                } else {
                    // The new state is stored with EventType.UPDATE as its placement kind, and the
                    // world kind comes from method_8597.
                    tracker.addTimeLine(BlockUpdateTimeLineV2.BlockUpdateTimeLineFactory.INSTANCE.getBuilder().setWorld(WorldTypes.fromDimension(this.method_8597())).setPosition(pos).setBlock(state).setPlaced(BlockUpdateTimeLineV2.EventType.UPDATE).build());
                }
            }
        }
    }

    /**
     * Runs at HEAD, so method_8320 still sees the block before removal; the move flag plays no
     * part.
     */
    @Inject(method = "method_8650", at = @At("HEAD"))
    public void onRemoveBlock(class_2338 pos, boolean move, CallbackInfoReturnable<Boolean> cir) {
        if (PersonalPlayerTracker.isRecording() && !this.field_9236) {
            class_2680 blockState = method_8320(pos);
            if (blockState.method_26204() == class_2246.field_23152 || blockState.method_26204() instanceof class_2244) {
                PersonalPlayerTracker.record(BlockRemoveTimeLine.BlockRemoveTimeLineFactory.INSTANCE.getBuilder().setWorld(WorldTypes.fromDimension(this.method_8597())).setPosition(pos).build());
            }
        }
    }
}

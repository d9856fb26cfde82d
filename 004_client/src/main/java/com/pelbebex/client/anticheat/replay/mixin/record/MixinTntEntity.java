/*
 * Links the TNT entity to recording and replay. While recording, with field_9236 false, it writes
 * an EntityAddTimeLine point on the first tick and feeds a per-entity PositionRecorder after each
 * tick. During replay, a world with field_9236 true replaces the tick with one smoke particle, and
 * the explode method is cancelled with no side check.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityAddTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.record.PositionRecorder;
import com.pelbebex.client.utils.ClientUtils;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1541;
import net.minecraft.class_1937;
import net.minecraft.class_2398;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@SuppressWarnings({"unchecked", "rawtypes"})
@Mixin(class_1541.class)
public abstract class MixinTntEntity extends class_1297 {

    public MixinTntEntity(class_1299<?> type, class_1937 world) {
        super((class_1299) type, world);
    }

    // This flag is set on the first tick whatever the side or recording state. An entity first
    // ticked while not recording therefore never writes an add point later.
    @Unique
    private boolean firstTick = false;

    // Each TNT entity owns one PositionRecorder, which keeps its tracking state between ticks.
    @Unique
    private final PositionRecorder positionRecorder = new PositionRecorder();

    @Inject(method = "method_5773", at = @At("HEAD"), cancellable = true)
    public void followReplayFuse(CallbackInfo info) {
        // When field_9236 is false or no replay is running, this returns early and the normal tick
        // goes ahead.
        if (!this.field_6002.field_9236 || !ReplayProcessor.isReplaying()) return;

        // During replay the client-side TNT only shows fuse smoke; its own tick is skipped.
        this.field_6002.method_8406(class_2398.field_11251, this.method_23317(), this.method_23318() + 0.5, this.method_23321(), 0.0, 0.0, 0.0);
        // Cancelling at HEAD returns from method_5773 before its body runs, so the TAIL hook
        // recordFuse is not reached on that tick.
        info.cancel();
    }

    @Inject(method = "method_5773", at = @At("HEAD"))
    public void onTick(CallbackInfo info) {
        if (this.firstTick) return;
        this.firstTick = true;

        if (this.field_6002.field_9236 || !PersonalPlayerTracker.isRecording()) return;
        // Records the TNT as added to the world on its first tick.
        PersonalPlayerTracker.record(EntityAddTimeLine.EntityAddTimeLineFactory.INSTANCE.getBuilder()
                .setWorld(WorldTypes.fromDimension(this.field_6002.method_8597()))
                .setPosition(ClientUtils.vec3dToVector3f(this.method_19538()))
                .setYaw(this.field_6031)
                .setPitch(this.field_5965)
                .setEntityId(this.method_5628())
                .setData(this)
                .build()
        );
    }

    @Inject(method = "method_5773", at = @At("TAIL"))
    public void recordFuse(CallbackInfo ci) {
        if (this.field_6002.field_9236 || !PersonalPlayerTracker.isRecording()) return;
        // This runs at TAIL, so the tracker sees the entity's position after that tick's movement.
        this.positionRecorder.track(PersonalPlayerTracker.recording(), this);
    }

    @Inject(method = "method_6971", at = @At("HEAD"), cancellable = true)
    public void onExplode(CallbackInfo info) {
        // There is no side check, so explosion is cancelled on both sides while replaying.
        if (!ReplayProcessor.isReplaying()) return;

        info.cancel();
    }

}

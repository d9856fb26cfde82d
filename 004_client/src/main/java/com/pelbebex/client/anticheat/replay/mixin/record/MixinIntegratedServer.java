package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPauseTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import java.util.function.BooleanSupplier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_1132.class)
public class MixinIntegratedServer {

    @Unique
    private boolean hasPaused = false;

    @Shadow private boolean field_5524;

    /**
     * Runs at HEAD of every method_3748, whether or not a recording is active.
     */
    @Inject(method = "method_3748", at = @At("HEAD"))
    private void snapshotRecordingTick(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
        PersonalPlayerTracker.snapshotServerTick();
    }

    @Inject(method = "method_3748", at = @At("RETURN"))
    public void onTick(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
        // A pause entry is written only when field_5524 differs from the previous tick, so a
        // steady state writes nothing.
        if(hasPaused != field_5524 && PersonalPlayerTracker.isRecording()) {
            PersonalPlayerTracker.record(PlayerPauseTimeLine.PlayerPauseTimeLineFactory.INSTANCE.getBuilder()
                    .setPause(field_5524)
                    .build());
        }
        // Updated even when not recording, so a change made while not recording is never written
        // afterwards.
        this.hasPaused = field_5524;
    }

}

package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPauseTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldServerInfo;

import java.util.function.BooleanSupplier;

import net.minecraft.class_310;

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
     * The server the client plays on; not a world the creator makes ahead, whose first ticks run
     * while the game's start still hands it to the client.
     */
    @Unique
    private boolean isPlayed() {
        WorldServerInfo current = WorldCreator.getInstance().getCurrentServer();
        return class_310.method_1551().method_1576() == (Object) this && (current == null || current.getServer() == (Object) this);
    }

    /**
     * Runs at HEAD of every method_3748 of the server the client plays on, whether or not a
     * recording is active.
     */
    @Inject(method = "method_3748", at = @At("HEAD"))
    private void snapshotRecordingTick(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
        if (this.isPlayed()) PersonalPlayerTracker.snapshotServerTick();
    }

    @Inject(method = "method_3748", at = @At("RETURN"))
    public void onTick(BooleanSupplier shouldKeepTicking, CallbackInfo ci) {
        // A pause entry is written only when field_5524 differs from the previous tick, so a
        // steady state writes nothing; only the server the client plays on writes one.
        if(hasPaused != field_5524 && PersonalPlayerTracker.isRecording() && this.isPlayed()) {
            PersonalPlayerTracker.record(PlayerPauseTimeLine.PlayerPauseTimeLineFactory.INSTANCE.getBuilder()
                    .setPause(field_5524)
                    .build());
        }
        // Updated even when not recording, so a change made while not recording is never written
        // afterwards.
        this.hasPaused = field_5524;
    }

}

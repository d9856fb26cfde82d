/*
 * Turns world events into recording timeline points. After each entity tick, entities that
 * implement ReplayProjectile record their flight. Non-routine overworld time-of-day changes become
 * WorldTimeTimeLine points. Players being added or removed become spawn and remove points. Every
 * hook except the flight hook first checks PersonalPlayerTracker.isRecording().
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.extension.ReplayProjectile;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerSpawnTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.world.WorldTimeTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.utils.ClientUtils;

import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2791;
import net.minecraft.class_2874;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3695;
import net.minecraft.class_5269;
import net.minecraft.class_5321;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3218.class)
public abstract class MixinServerWorld extends class_1937 {

    /**
     * Mixin does not merge this constructor into the target class; it only lets the class compile
     * against its superclass.
     */
    protected MixinServerWorld(
            class_5269 properties,
            class_5321<class_1937> worldKey,
            class_5321<class_2874> dimensionKey,
            class_2874 dimensionType,
            Supplier<class_3695> profiler,
            boolean isClient,
            boolean isDebug,
            long seed) {
        super(properties, worldKey, dimensionKey, dimensionType, profiler, isClient, isDebug, seed);
    }

    @Inject(method = "method_18762", at =
    @At(value = "RETURN"))
    public void onTickEntity(class_1297 entity, CallbackInfo info) {
        // This hook runs at RETURN, so the flight is recorded from the entity's state after its
        // tick. No recording check is made here.
        if (!(entity instanceof ReplayProjectile)) return;
        // Lets projectiles record their flight after each tick.
        ((ReplayProjectile) entity).ranked$recordFlight();
    }


    /**
     * The hook runs at HEAD, so method_8532() still holds the old time. For example, with the old
     * time at 1000, a set to 1001 is skipped as the normal advance, while a set to 6000 is
     * recorded.
     */
    @Inject(method = "method_29199", at = @At("HEAD"))
    public void onSetTimeOfDay(long timeOfDay, CallbackInfo info) {
        // Only the overworld's time of day is recorded.
        if (this.method_27983() != class_1937.field_25179) return;
        // The normal one-tick advance is not recorded.
        if (timeOfDay == this.method_8532() + 1L) return;
        if (!PersonalPlayerTracker.isRecording()) return;
        // Changes made by the replay's own time sync are not recorded.
        if (ReplayProcessor.isSyncingTimeOfDay()) return;

        PersonalPlayerTracker.record(WorldTimeTimeLine.WorldTimeTimeLineFactory.INSTANCE
                .getBuilder()
                .setTimeOfDay(timeOfDay)
                .build());
    }

    @Inject(method = "method_18771", at =
    @At(value = "RETURN"))
    public void onAddedPlayer(class_3222 player, CallbackInfo info) {
        if (!PersonalPlayerTracker.isRecording()) return;

        // The spawn point captures the player's position, yaw, pitch and world as they are when
        // method_18771 returns.
        PersonalPlayerTracker.record(PlayerSpawnTimeLine.PlayerSpawnTimeLineFactory.INSTANCE
                .getBuilder()
                .setPosition(ClientUtils.vec3dToVector3f(player.method_19538()))
                .setYaw(player.field_6031)
                .setWorld(WorldTypes.fromDimension(this.method_8597()))
                .setPitch(player.field_5965)
                .build());
    }

    @Inject(method = "method_18770", at = @At(value = "RETURN"))
    public void onRemovedPlayer(class_3222 player, CallbackInfo info) {
        // Deaths are written by the player mixin's onDeathPlayer with setDeath(true). This hook
        // writes only setDeath(false) removals, and skips players for whom method_29504() is true
        // or whose field_6012 is 60 or less.
        if (!PersonalPlayerTracker.isRecording() || player.method_29504() || player.field_6012 <= 60) return;

        PersonalPlayerTracker.record(PlayerRemoveTimeLine.PlayerRemoveTimeLineFactory.INSTANCE
                .getBuilder()
                .setWorld(WorldTypes.fromDimension(this.method_8597()))
                .setDeath(false)
                .build());
    }

    // Chunk lookups go through the world chunk getter.
    public class_2791 method_8392(int chunkX, int chunkZ) {
        // This method has no Mixin annotation, so it joins the target as an ordinary member. It
        // returns exactly what super.method_8497 gives for the same chunk coordinates.
        return super.method_8497(chunkX, chunkZ);
    }
}

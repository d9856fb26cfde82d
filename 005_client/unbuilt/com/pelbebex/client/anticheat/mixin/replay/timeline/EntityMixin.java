/*
 * Adds two recording hooks to every entity and backs the EntityRememberSpawn interface. One hook
 * records player pose changes; the other records removals of non-player entities into the active
 * replay tracker. The shadowed world, rotation, server, id and position members feed both hooks
 * and the spawn snapshot. The remembered spawn position and yaw/pitch stay at zero until
 * ranked$updateOriginalSpawn captures the current values.
 */
package com.pelbebex.client.anticheat.mixin.replay.timeline;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.tracking.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.tracking.timelines.EntityRememberSpawn;
import com.pelbebex.client.anticheat.replay.tracking.timelines.types.entity.EntityRemoveTimeLine;
import com.pelbebex.client.anticheat.replay.tracking.timelines.types.player.PlayerPoseTimeLine;
import com.pelbebex.client.anticheat.replay.tracking.util.WorldTypes;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3545;
import net.minecraft.class_4050;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
public abstract class EntityMixin implements EntityRememberSpawn {

    @Shadow public class_1937 field_6002;

    @Shadow public float field_5965;

    @Shadow public float field_6031;

    @Shadow public abstract @Nullable MinecraftServer method_5682();

    @Shadow public abstract UUID method_5667();

    @Shadow public abstract int method_5628();

    @Shadow public abstract class_2338 method_24515();

    @Shadow public abstract class_243 method_19538();

    /**
     * Runs at HEAD, so the pose is recorded before it is applied. It fires only for class_1657
     * instances whose method_5682() is non-null, and stores the pose as its enum ordinal cast to
     * byte.
     */
    @Inject(method="setPose", at=@At("HEAD"))
    public void onSetPose(class_4050 pose, CallbackInfo ci){
        if(PelbeBexClient.getCurrentReplayTracker().map(PersonalPlayerTracker::isActive).orElse(false)
                && (Object) this instanceof class_1657 && this.method_5682() != null){
            PelbeBexClient.getCurrentReplayTracker().ifPresent(personalPlayerTracker ->
                    personalPlayerTracker.addTimeLine(PlayerPoseTimeLine.PlayerPoseTimeLineFactory.INSTANCE.getBuilder()
                            .setPose((byte) pose.ordinal()).build()));
        }
    }

    /**
     * Records a removal as a non-death event (setDeath(false)). The empty-list test must come
     * before get(0), or an entity removed from a world with no players would throw.
     */
    @Inject(method="remove", at=@At("HEAD"))
    public void onRemove(CallbackInfo ci){
        if(!PelbeBexClient.getCurrentReplayTracker().map(PersonalPlayerTracker::isActive).orElse(false)
                || this.field_6002 == null || this.field_6002.method_18456().isEmpty() ){return;}
        // the first player of the world is used for the range check
        class_1657 player = this.field_6002.method_18456().get(0);
        // The entity must lie within the tracker's getRange() of the first player, measured with
        // method_19771 between block positions. Players themselves are never recorded as removed.
        if(this.method_5682() == null || player == null ||
                !player.method_24515().method_19771(this.method_24515(),
                        PelbeBexClient.getCurrentReplayTracker().get().getRange())
                || (Object) this instanceof class_1657){return;}
        PelbeBexClient.getCurrentReplayTracker().get().addTimeLine(EntityRemoveTimeLine.EntityRemoveTimeLineFactory
                .INSTANCE.getBuilder().setWorld(WorldTypes.fromDimension(this.field_6002.method_8597())).setEntityId(this.method_5628())
                .setDeath(false).build());
    }

    /**
     * Zero vector until ranked$updateOriginalSpawn runs, so callers reading it earlier get the
     * origin.
     */
    @Unique
    private class_243 originalSpawnPos = class_243.field_1353;

    /**
     * Yaw and pitch both default to 0.0F until the snapshot is taken.
     */
    @Unique
    private class_3545<Float, Float> originalSpawnYawPitch = new class_3545<>(0.0F, 0.0F);

    @Override
    public class_243 ranked$getOriginalSpawnPos() {
        return originalSpawnPos;
    }

    @Override
    public class_3545<Float, Float> ranked$getOriginalSpawnYawAndPitch() {
        return originalSpawnYawPitch;
    }

    @Override
    public void ranked$updateOriginalSpawn() {
        // Builds a new vector from the three coordinates read at call time, and pairs field_6031
        // (yaw) with field_5965 (pitch) in that order.
        this.originalSpawnPos = new class_243(this.method_19538().method_10216(), this.method_19538().method_10214(), this.method_19538().method_10215());
        this.originalSpawnYawPitch = new class_3545<>(this.field_6031, this.field_5965);
    }
}

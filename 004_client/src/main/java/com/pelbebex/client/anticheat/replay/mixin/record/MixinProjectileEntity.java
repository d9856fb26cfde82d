/*
 * Adds replay behaviour to class_1676 in two directions. While recording, onTick captures a
 * projectile on the tick when field_6012 equals 2, as a ProjectileEntityTimeLine built by the
 * PROJECTILE_TIMELINE entry for its type, or by a default using SoundPlayType.EMPTY.
 * ranked$recordFlight feeds later positions to a PositionRecorder owned by each projectile. While
 * replaying, onCollisionForRemove replaces the hit handling with an optional sound from
 * PROJECTILE_SOUNDS followed by removal. The followsRecord flag is only stored and exposed through
 * the ReplayProjectile accessors.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.extension.ReplayProjectile;
import com.pelbebex.client.anticheat.replay.format.timelines.item.ProjectileEntityTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.record.PositionRecorder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1668;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1676.class)
public abstract class MixinProjectileEntity extends class_1297 implements ReplayProjectile {
    /**
     * Starts false for every new projectile; within this class only the ReplayProjectile getter
     * and setter touch it.
     */
    @Unique
    private boolean followsRecord = false;
    /**
     * Each projectile instance gets its own recorder, created with the entity, so flight tracking
     * state is never shared between projectiles.
     */
    @Unique
    private final PositionRecorder positionRecorder = new PositionRecorder();

    public MixinProjectileEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    @Inject(method = "method_7488", at = @At("HEAD"), cancellable = true)
    public void onCollisionForRemove(class_239 hitResult, CallbackInfo ci) {
        // When not replaying, or when the hit result type is field_1333, the normal method_7488
        // logic runs untouched.
        if (!ReplayProcessor.isReplaying() || hitResult.method_17783() == class_239.class_240.field_1333) {
            return;
        }

        // A type absent from the map and a type mapped to null both get no sound. The Boolean
        // passed is whether the hit type is field_1331, so the field_6127 entry plays field_15213
        // for that hit type and field_15104 for any other.
        Function<Boolean, class_3414> targetSound = PROJECTILE_SOUNDS.get(this.method_5864());
        if (targetSound != null) {
            this.method_5783(targetSound.apply(hitResult.method_17783() == class_239.class_240.field_1331), 1.0F, 1.0F);
        }

        this.method_5650();

        // While replaying, the projectile is only removed instead of running the vanilla hit logic.
        ci.cancel();
    }

    @Inject(method = "method_5773", at = @At("TAIL"))
    public void onTick(CallbackInfo ci) {
        // Records only on the tick when field_6012 is exactly 2, and never when method_8608 is
        // true.
        if (!PersonalPlayerTracker.isRecording() || this.field_6002.method_8608() || this.field_6012 != 2) {
            return;
        }

        // Types missing from PROJECTILE_TIMELINE fall back to a plain entry with
        // SoundPlayType.EMPTY.
        Function<class_1676, ProjectileEntityTimeLine> targetEntity = PROJECTILE_TIMELINE.getOrDefault(this.method_5864(), (t) -> ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(t, ProjectileEntityTimeLine.SoundPlayType.EMPTY).build());

        PersonalPlayerTracker.record(targetEntity.apply((class_1676) (Object) this));
    }

    /**
     * Maps an entity type to the builder for its recorded entry, which picks the SoundPlayType for
     * launch. The field_6066, field_6049 and field_6129 entries also copy the three class_1668
     * velocity fields into the entry.
     */
    @Unique
    private static final Map<class_1299<?>, Function<class_1676, ProjectileEntityTimeLine>> PROJECTILE_TIMELINE = new HashMap<class_1299<?>, Function<class_1676, ProjectileEntityTimeLine>>() {
        {
            this.put(class_1299.field_6066,   (e) -> {class_1668 projectile = (class_1668) (Object) e; return ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(e, ProjectileEntityTimeLine.SoundPlayType.GHAST_FIREBALL).setVelocity(projectile.field_7601, projectile.field_7600, projectile.field_7599).build(); });
            this.put(class_1299.field_6049, (e) -> {class_1668 projectile = (class_1668) (Object) e; return ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(e, ProjectileEntityTimeLine.SoundPlayType.BLAZE_FIREBALL).setVelocity(projectile.field_7601, projectile.field_7600, projectile.field_7599).build(); });
            this.put(class_1299.field_6127,   (e) -> ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(e, ProjectileEntityTimeLine.SoundPlayType.ENTITY_TRIDENT).build());
            this.put(class_1299.field_6100, (e) -> ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(e, ProjectileEntityTimeLine.SoundPlayType.SHULKER_BULLET).build());
            this.put(class_1299.field_6129, (e) -> {class_1668 projectile = (class_1668) (Object) e; return ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(e, ProjectileEntityTimeLine.SoundPlayType.DRAGON_FIREBALL).setVelocity(projectile.field_7601, projectile.field_7600, projectile.field_7599).build(); });
            this.put(class_1299.field_6130, (e) -> ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(e, ProjectileEntityTimeLine.SoundPlayType.WITHER_SKULL).build());
            // The owner's method_5877 stacks are scanned, and the first field_8399 found selects
            // the crossbow sound. With no owner, or with no match, the bow sound is used.
            this.put(class_1299.field_6122, (e) -> {
                if (e.method_24921() != null) {
                    for (class_1799 itemStack : e.method_24921().method_5877()) {
                        if (itemStack.method_7909() == class_1802.field_8399) {
                            return ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(e, ProjectileEntityTimeLine.SoundPlayType.ENTITY_SHOT_CROSSBOW).build();
                        }
                    }
                }

                // Assume it is a bow
                return ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(e, ProjectileEntityTimeLine.SoundPlayType.SHOOT_ARROW).build();
            });
            this.put(class_1299.field_6068, (e) -> ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(e, ProjectileEntityTimeLine.SoundPlayType.SHOOT_SNOWBALL).build());
            this.put(class_1299.field_6133, (e) -> ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(e, ProjectileEntityTimeLine.SoundPlayType.FIREWORK_FIRE).build());
            this.put(class_1299.field_6082, (e) -> ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(e, ProjectileEntityTimeLine.SoundPlayType.PLAYER_PEARL_THROW).build());
            this.put(class_1299.field_6045, (e) -> ProjectileEntityTimeLine.ProjectileEntityTimeLineFactory.INSTANCE.getFromEntity(e, ProjectileEntityTimeLine.SoundPlayType.ENTITY_POTION_THROW).build());
        }
    };

    /**
     * Keyed by the same eleven types as PROJECTILE_TIMELINE, and read only in
     * onCollisionForRemove. A null value means no impact sound, the same as a missing key, and the
     * constant functions ignore the hit-type flag.
     */
    @Unique
    private static final Map<class_1299<?>, Function<Boolean, class_3414>> PROJECTILE_SOUNDS = new HashMap<class_1299<?>, Function<Boolean, class_3414>>() {
        {
            this.put(class_1299.field_6066,       null);
            this.put(class_1299.field_6049, null);
            this.put(class_1299.field_6127,        (b) -> b ? class_3417.field_15213            : class_3417.field_15104);
            this.put(class_1299.field_6100, (b) -> b ? class_3417.field_14895         : class_3417.field_14977);
            this.put(class_1299.field_6129,(b) -> class_3417.field_14803);
            this.put(class_1299.field_6130,   null);
            this.put(class_1299.field_6122,          (b) -> class_3417.field_15151);
            this.put(class_1299.field_6068,       null);
            this.put(class_1299.field_6133,null);
            this.put(class_1299.field_6082,    null);
            this.put(class_1299.field_6045,         (b) -> class_3417.field_14839);
        }
    };

    @Override
    public void ranked$recordFlight() {
        // Tracking starts once field_6012 reaches 2, the same tick onTick records the launch
        // entry. It also requires field_9236 to be false.
        if (!PersonalPlayerTracker.isRecording() || this.field_6002.field_9236 || this.field_6012 < 2) {
            return;
        }

        this.positionRecorder.track(PersonalPlayerTracker.recording(), this);
    }

    @Override
    public boolean ranked$followsRecord() {
        return this.followsRecord;
    }

    @Override
    public void ranked$setFollowsRecord(boolean followsRecord) {
        // A plain setter with no effect on recording or replay within this class.
        this.followsRecord = followsRecord;
    }
}

/*
 * Holds the recorded player in the client world as a passive entity: a tracker pushes riding,
 * item-use and pause state in through the setters, and the overridden getters report that state to
 * the game's renderers. Each tick advances the item-use counter and eases a trailing cape point
 * and a smoothed stride value. The previous tick's values are kept beside them, so renderers can
 * interpolate between the two. While paused, the previous values are copied from the current ones,
 * so interpolation shows no motion. setTargetSkinUuid fills the static skin map, keyed by this
 * entity's own UUID.
 */
package com.pelbebex.client.anticheat.replay.render;

import com.pelbebex.client.anticheat.replay.extension.ReplayFishingBobber;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerRideTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayTimeScale;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.utils.TextureUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1536;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_591;
import net.minecraft.class_638;
import net.minecraft.class_742;

import org.jetbrains.annotations.Nullable;

/**
 * The recorded player as an entity of the client world. It does not move by itself: its
 * {@link com.pelbebex.client.anticheat.replay.playback.ReplayPlayerTracker} drives it, and the
 * recorded state sets what it holds, uses and rides. It shows the recorded player's skin and cape.
 */
public class ReplayPlayerEntity extends class_742 {

    /**
     * Replay player entity UUID to the UUID whose skin it shows.
     */
    public static final Map<UUID, UUID> replayPlayerEntitySkins = Collections.synchronizedMap(new HashMap<>());

    /**
     * Cape point trailing the body, and its value from the tick before, for the cape renderer.
     */
    public double capeX, capeY, capeZ;
    /**
     * Each tick copies the current point into these before it moves; while paused they equal it,
     * which holds the drawn cape still.
     */
    public double prevCapeX, prevCapeY, prevCapeZ;
    /**
     * Smoothed horizontal speed per tick, capped at 0.1, with its value from the tick before for
     * interpolation.
     */
    public float strideDistance, prevStrideDistance;

    /**
     * A cape point further than this from the body jumps to it instead of trailing (teleports).
     */
    private static final double CAPE_SNAP_DISTANCE = 10.0;

    /**
     * Stays null until setTargetSkinUuid; while it is null, getCapeTexture returns null.
     */
    @Nullable private UUID targetSkinUuid = null;
    private boolean ghostMode = false;
    private boolean guiPreview = false;
    private boolean paused = false;

    /**
     * Starts at NO_VEHICLE, so a first setRiding with NO_VEHICLE returns early and doesn't move
     * the player.
     */
    private int vehicleId = PlayerRideTimeLine.NO_VEHICLE;
    /**
     * The entity ridden: the client world's entity with the tracked target's id when there is one,
     * else the tracker's target; null while not riding or while the vehicle's tracker isn't found.
     */
    @Nullable private class_1297 recordedVehicle = null;

    /**
     * Null means no item in use: method_6058 then reports field_5808, method_6030 returns
     * field_8037 and method_6048 returns 0.
     */
    @Nullable private class_1268 usingHand = null;
    /**
     * Counted up by method_5773 once per unpaused tick while a hand is set.
     */
    private int usedTicks = 0;

    public ReplayPlayerEntity(class_1299<? extends ReplayPlayerEntity> type, class_1937 world) {
        // The type argument isn't passed on; the world is assigned after the superclass
        // constructor returns.
        super();
        this.field_6002 = world;
    }

    public void setTargetSkinUuid(UUID uuid) {
        this.targetSkinUuid = uuid;
        // Stored under this entity's UUID, so code that holds only that UUID can find whose skin
        // to show; a later call overwrites the entry.
        replayPlayerEntitySkins.put(this.method_5667(), uuid);
    }

    @Override
    public class_2960 method_3117() {
        // The texture comes from PlayerCamera, given this entity, and not straight from
        // targetSkinUuid.
        return PlayerCamera.getSkinTexture(this);
    }

    @Nullable
    public class_2960 getCapeTexture() {
        return this.targetSkinUuid == null ? null : TextureUtils.getPlayerCape(this.targetSkinUuid);
    }

    /**
     * A ghost is drawn see-through: invisible entities show translucent to a spectating viewer.
     * The inventory preview always shows it solid.
     */
    public void setGhostMode(boolean ghostMode) {
        this.ghostMode = ghostMode;
    }

    public void setGuiPreview(boolean guiPreview) {
        this.guiPreview = guiPreview;
    }

    @Override
    public boolean method_5767() {
        // Ghost mode counts as invisible unless drawn as a GUI preview; otherwise the superclass
        // decides.
        return (this.ghostMode && !this.guiPreview) || super.method_5767();
    }

    /**
     * The recorded player had the game paused: the player stands still, item use doesn't advance.
     */
    public void setPause(boolean paused) {
        this.paused = paused;
    }

    // ── riding ─────────────────────────────────────────────────────────

    /**
     * Rides the vehicle with the recorded replay entity id, found through the tracker's world
     * entities and taken from the client world; {@link PlayerRideTimeLine#NO_VEHICLE} gets off
     * at {@code pos}.
     */
    public void setRiding(int vehicleId, class_243 pos, OpponentPlayerTracker tracker) {
        // Returns early when the id is unchanged and either means no vehicle or was already
        // resolved. An unchanged id whose vehicle wasn't found is looked up again, so a vehicle
        // that appears later is picked up on a later call.
        if (vehicleId == this.vehicleId && (vehicleId == PlayerRideTimeLine.NO_VEHICLE || this.recordedVehicle != null)) return;
        // Read before recordedVehicle is cleared, so getting off moves the player only if it was
        // really riding.
        boolean wasRiding = this.recordedVehicle != null;
        this.vehicleId = vehicleId;
        this.recordedVehicle = null;

        if (vehicleId == PlayerRideTimeLine.NO_VEHICLE) {
            // For example, riding then NO_VEHICLE with pos (10, 64, -3) places the player at (10,
            // 64, -3); not riding then NO_VEHICLE leaves it where it is.
            if (wasRiding) this.method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
            return;
        }
        // The replay entity id maps to a UUID through EntityTimeLine, and the UUID to a tracker;
        // when none is found, vehicleId keeps the new id while recordedVehicle stays null.
        ReplayEntityTracker<?> vehicle = tracker.getEntityManager().getEntityTracker(EntityTimeLine.getEntityUUIDById(vehicleId));
        if (vehicle == null) return;
        // Prefers the client world's entity with the target's id; the tracker's target is used
        // when there is no world or no such entity.
        class_638 world = class_310.method_1551().field_1687;
        class_1297 clientVehicle = world == null ? null : world.method_8469(vehicle.getTarget().method_5628());
        this.recordedVehicle = clientVehicle != null ? clientVehicle : vehicle.getTarget();
    }

    @Nullable
    public class_1297 getRecordedVehicle() {
        return this.recordedVehicle;
    }

    public int getVehicleId() {
        return this.vehicleId;
    }

    // ── items ──────────────────────────────────────────────────────────

    /**
     * Uses an item with the hand (null: none) for {@code usedTicks} ticks already.
     */
    public void setItemUse(@Nullable class_1268 hand, int usedTicks) {
        // The counter is reset only when the hand changes or use stops, so repeating the same hand
        // keeps the locally counted ticks. For example, with the same hand at 8 ticks,
        // setItemUse(that hand, 5) keeps 8; a different hand with -2 sets 0.
        if (hand != this.usingHand || hand == null) this.usedTicks = Math.max(0, usedTicks);
        this.usingHand = hand;
    }

    /**
     * The recorded use finished (eaten, drunk, shot): the hand is free again.
     */
    public void finishItemUse() {
        this.usingHand = null;
        this.usedTicks = 0;
    }

    @Override
    public boolean method_6115() {
        return this.usingHand != null;
    }

    @Override
    public class_1268 method_6058() {
        return this.usingHand != null ? this.usingHand : class_1268.field_5808;
    }

    @Override
    public class_1799 method_6030() {
        return this.usingHand == null ? class_1799.field_8037 : this.method_5998(this.usingHand);
    }

    @Override
    public int method_6048() {
        // Reports 0 whenever no hand is set, whatever usedTicks holds.
        return this.usingHand == null ? 0 : this.usedTicks;
    }

    /**
     * The part of a tick the item use moved on in this frame, on the replay's clock.
     */
    public float getUseTickDelta(float tickDelta) {
        // The frame's tick fraction is scaled by the replay rate and clamped to 0..1: tickDelta
        // 0.6 at rate 2 gives 1.0, at rate 0.5 gives 0.3, and paused gives 0.
        return this.paused ? 0.0F : class_3532.method_15363(tickDelta * ReplayTimeScale.getRate(), 0.0F, 1.0F);
    }

    /**
     * A bobber of the client world that this player cast.
     */
    public boolean hasReplayFishHook() {
        // Only a client world is searched; in any other world the result is false.
        if (!(this.field_6002 instanceof class_638)) return false;
        for (class_1297 entity : ((class_638) this.field_6002).method_18112()) {
            // Each class_1536 is cast to ReplayFishingBobber, and its owner is compared with this
            // entity by identity; every entity of the world is scanned on each call.
            if (entity instanceof class_1536 && ((ReplayFishingBobber) entity).ranked$getReplayOwner() == this) return true;
        }
        return false;
    }

    // ── animation ──────────────────────────────────────────────────────

    @Override
    public void method_5773() {
        // The superclass tick runs first, even while paused.
        super.method_5773();
        // While paused the previous values are set to the current ones and usedTicks doesn't
        // advance, so everything is drawn frozen.
        if (this.paused) {
            this.prevCapeX = this.capeX;
            this.prevCapeY = this.capeY;
            this.prevCapeZ = this.capeZ;
            this.prevStrideDistance = this.strideDistance;
            return;
        }
        if (this.usingHand != null) this.usedTicks++;
        this.updateCape();
        this.updateStride();
    }

    private void updateCape() {
        this.prevCapeX = this.capeX;
        this.prevCapeY = this.capeY;
        this.prevCapeZ = this.capeZ;
        // Offsets from the cape point to the body position, per axis.
        double dx = this.method_23317() - this.capeX;
        double dy = this.method_23318() - this.capeY;
        double dz = this.method_23321() - this.capeZ;
        // A gap over 10 blocks on any one axis, such as body at x 100 with cape at x 85, moves
        // both the current and previous point onto the body, so the cape isn't drawn sweeping
        // across it.
        if (Math.abs(dx) > CAPE_SNAP_DISTANCE || Math.abs(dy) > CAPE_SNAP_DISTANCE || Math.abs(dz) > CAPE_SNAP_DISTANCE) {
            this.capeX = this.prevCapeX = this.method_23317();
            this.capeY = this.prevCapeY = this.method_23318();
            this.capeZ = this.prevCapeZ = this.method_23321();
            return;
        }
        // The cape closes a quarter of its distance to the body each tick.
        this.capeX += dx * 0.25;
        // For example, a cape point 4 blocks behind on an axis is 3, then 2.25, then about 1.69
        // behind; it nears the body but never reaches it exactly.
        this.capeY += dy * 0.25;
        this.capeZ += dz * 0.25;
    }

    private void updateStride() {
        this.prevStrideDistance = this.strideDistance;
        // Horizontal movement since field_6014 and field_5969; the vertical axis is ignored.
        double dx = this.method_23317() - this.field_6014;
        double dz = this.method_23321() - this.field_5969;
        // The target is 0 unless method_24828 is true and field_5988 is false; the distance is
        // capped, so moving 0.3 counts as 0.1.
        float moved = this.method_24828() && !this.field_5988 ? (float) Math.min(0.1, Math.sqrt(dx * dx + dz * dz)) : 0.0F;
        // Moves 40% of the way toward the target each tick: from 0 toward 0.1 it goes 0.04, 0.064,
        // 0.0784.
        this.strideDistance += (moved - this.strideDistance) * 0.4F;
    }

    /**
     * The model the cape feature draws with.
     */
    public static class Model extends class_591<ReplayPlayerEntity> {
        public Model(float scale, boolean thinArms) {
            super(scale, thinArms);
        }
    }
}

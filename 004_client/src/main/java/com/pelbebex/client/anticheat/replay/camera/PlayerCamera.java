/*
 * Controls the replay camera through static state. The chosen CameraMode decides whether the
 * camera entity becomes the focused recorded player, stays the local player, or hands third person
 * to the cinematic camera. apply() sets that flag, the perspective option and the camera entity,
 * and tick() re-syncs them while a replay runs, moves the local player onto the focused player,
 * samples its swing and refreshes overlays. rememberView records a pose while the focused player
 * can be followed, and updateHeldView reuses it while it can't. Other methods feed rendering with
 * the focused player's recorded fog distance, attack cooldown, swing and hand sway.
 */
package com.pelbebex.client.anticheat.replay.camera;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.control.ReplayControls;
import com.pelbebex.client.anticheat.replay.extension.CinematicCamera;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.overlay.BastionPiglins;
import com.pelbebex.client.anticheat.replay.overlay.BlazeKills;
import com.pelbebex.client.anticheat.replay.overlay.EndCrystals;
import com.pelbebex.client.anticheat.replay.overlay.PathPicker;
import com.pelbebex.client.anticheat.replay.overlay.PathTrails;
import com.pelbebex.client.anticheat.replay.overlay.ReplayNameTags;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayStatusEffect;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;
import com.pelbebex.client.anticheat.replay.world.ReplaySounds;
import com.pelbebex.client.gui.replay.ReplayScreen;
import com.pelbebex.client.utils.TextureUtils;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1068;
import net.minecraft.class_1291;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_5134;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class PlayerCamera {
    /**
     * alignPosition snaps the previous positions once the value measured from them to the current
     * position passes this, so interpolation doesn't sweep the view across a jump.
     */
    private static final double MAX_INTERPOLATED_DISTANCE = 64.0D;
    /**
     * Starts as FREE_CAM and returns to it on reset().
     */
    private static CameraMode mode = CameraMode.FREE_CAM;
    /**
     * Hand angles trailing the spectated view; they are reseeded from it on the first
     * updateHandSway after swayStarted is cleared.
     */
    private static float swayYaw;
    private static float swayPitch;
    private static boolean swayStarted;
    /**
     * Swing samples from the last two trackSwing calls, interpolated by getSwingProgress.
     */
    private static float previousSwing;
    private static float currentSwing;
    /**
     * Where the focused player was last seen in player cam; tick parks the local player there
     * while focus is lost in that same dimension.
     */
    private static class_243 lastFocusedPos;
    private static WorldTypes lastFocusedWorld;
    /**
     * Held view and the tracker and world it belongs to; clearView drops the tracker, world and
     * position, so the next updateHeldView takes a new one.
     */
    private static ReplayEntityTracker<ReplayPlayerEntity> viewTracker;
    private static class_638 viewWorld;
    private static class_243 viewPos;
    private static float viewYaw;
    private static float viewPitch;
    private static boolean holdingView;
    /**
     * Replay state from the previous tick, used to catch a replay's first tick.
     */
    private static boolean wasInReplay;

    private PlayerCamera() {
    }

    public static CameraMode getMode() {
        return mode;
    }

    /**
     * Clears the held view so a pose taken under the old mode isn't reused.
     */
    public static void setMode(CameraMode newMode) {
        mode = newMode;
        clearView();
        apply();
    }

    /**
     * Unlike setMode this doesn't call apply, so the client's camera entity and perspective stay
     * as they are until apply runs again.
     */
    public static void reset() {
        mode = CameraMode.FREE_CAM;
        swayStarted = false;
        previousSwing = 0.0f;
        currentSwing = 0.0f;
        lastFocusedPos = null;
        lastFocusedWorld = null;
        clearView();
    }

    private static void clearView() {
        viewTracker = null;
        viewWorld = null;
        viewPos = null;
        holdingView = false;
    }

    public static void apply() {
        class_310 client = class_310.method_1551();
        // The mode stays stored, so a later call can still apply it.
        if (client.field_1724 == null) {
            return;
        }

        class_4184 camera = client.field_1773.method_19418();
        if (camera instanceof CinematicCamera) {
            ((CinematicCamera) camera).ranked$setCinematicActive(mode == CameraMode.THIRD_PERSON);
        }

        syncPerspective(client);

        // Only player cam uses the focused entity; otherwise, or when none is available, the
        // camera goes back to the local player.
        ReplayPlayerEntity focused = mode == CameraMode.PLAYER_CAM ? getFocusedEntity() : null;
        client.method_1504(focused == null ? client.field_1724 : focused);
    }

    // Player cam follows the recorded perspective, the other modes stay in first person
    private static void syncPerspective(class_310 client) {
        client.field_1690.field_1850 = mode == CameraMode.PLAYER_CAM ? recordedPerspective() : 0;
    }

    // Caps the fog at the focused player's recorded render distance, measured from the camera
    public static float fogViewDistance(float viewDistance) {
        // Outside a replay, in free cam or in ghost mode the fog is left alone.
        if (!ReplayProcessor.isReplaying() || mode == CameraMode.FREE_CAM || isGhostMode()) {
            return viewDistance;
        }

        ReplayEntityTracker<ReplayPlayerEntity> tracker = getFocusedPlayerTracker();
        if (tracker == null || !tracker.isVisible() || tracker.getTarget().field_6002 == null) {
            return viewDistance;
        }

        int renderDistance = getRecordedRenderDistance();
        if (renderDistance <= 0) {
            return viewDistance;
        }

        ReplayPlayerEntity target = tracker.getTarget();
        class_243 eyes = target.method_19538().method_1031(0.0, target.method_5751(), 0.0);
        double cameraOffset = class_310.method_1551().field_1773.method_19418().method_19326().method_1022(eyes);
        // Render distance counts 16-block chunks, and the camera's distance to the eyes is added.
        // Example: 8 chunks with the camera 4 blocks from the eyes gives 132, so a viewDistance of
        // 192 drops to 132 and 100 stays 100.
        return Math.min(viewDistance, renderDistance * 16 + (float) cameraOffset);
    }

    // Render distance recorded for the focused player, 0 when unknown
    public static int getRecordedRenderDistance() {
        // A missing processor, focused tracker or state at the current tick (a null from
        // getStateAt empties the Optional) all give 0.
        return PelbeBexClient.getReplayProcessor()
                .flatMap(replayProcessor -> replayProcessor.getFocusedTracker()
                        .map(OpponentPlayerTracker::getReplayPlayerTracker)
                        .map(replayPlayerTracker -> replayPlayerTracker.getStateAt(replayProcessor.getCurrentTicks()))
                        .map(ReplayPlayerState::getRenderDistance))
                .orElse(0);
    }

    // Attack cooldown of the focused player, full when there is nothing to recharge
    public static float getAttackCooldownProgress(float tickDelta) {
        return PelbeBexClient.getReplayProcessor()
                .flatMap(replayProcessor -> replayProcessor.getFocusedTracker()
                        .map(OpponentPlayerTracker::getReplayPlayerTracker)
                        .map(replayPlayerTracker -> attackCooldownProgress(replayPlayerTracker, tickDelta)))
                .orElse(1.0f);
    }

    /**
     * Rebuilds the attack speed from the recorded main-hand stack and active effects, then
     * measures the recharge since the recorded reset tick. Fractional frame time keeps progress
     * smooth between ticks, while the state comes from the floored tick.
     */
    private static float attackCooldownProgress(ReplayPlayerTracker replayPlayerTracker, float tickDelta) {
        double time = replayPlayerTracker.getFrameTime(tickDelta);
        int tick = class_3532.method_15357(time);
        ReplayPlayerState playerState = replayPlayerTracker.getStateAt(tick);
        // No state or a negative reset tick means there is nothing to recharge.
        if (playerState == null || playerState.getAttackResetTick() < 0) {
            return 1.0f;
        }

        // A standalone instance, so the modifiers added below touch no live entity.
        class_1324 attackSpeed = new class_1324(class_5134.field_23723, attributes -> {
        });

        playerState.getEquippedStack(class_1304.field_6173).method_7926(class_1304.field_6173)
                .get(class_5134.field_23723)
                .forEach(attackSpeed::method_26835);

        for (Map.Entry<Integer, ReplayStatusEffect> entry : playerState.getEffects().entrySet()) {
            class_1291 effect = class_1291.method_5569(entry.getKey());
            // Ids that resolve to no effect, or effects whose time has run out at this tick, add
            // nothing.
            if (effect == null || entry.getValue().getRemaining(tick) <= 0) {
                continue;
            }
            class_1322 modifier = effect.method_5565().get(class_5134.field_23723);
            if (modifier == null) {
                continue;
            }

            // Same modifier, with its amount recomputed from the recorded amplifier.
            attackSpeed.method_26835(new class_1322(
                    modifier.method_6189(),
                    modifier.method_6185(),
                    effect.method_5563(entry.getValue().getAmplifier(), modifier),
                    modifier.method_6182()));
        }

        // The value is read as charges per second at 20 ticks per second. Example: 1.6 gives 12.5
        // ticks per charge, so 6.25 ticks after the reset tick gives 0.5; the result is clamped to
        // 0..1.
        float ticksPerCharge = (float) (1.0D / attackSpeed.method_6194() * 20.0D);
        return class_3532.method_15363(
                (float) (time - playerState.getAttackResetTick()) / ticksPerCharge,
                0.0f,
                1.0f);
    }

    private static int recordedPerspective() {
        return PelbeBexClient.getReplayProcessor()
                .flatMap(replayProcessor -> replayProcessor.getFocusedTracker()
                        .map(OpponentPlayerTracker::getReplayPlayerTracker)
                        .map(replayPlayerTracker -> replayPlayerTracker.getStateAt(replayProcessor.getCurrentTicks()))
                        .map(ReplayPlayerState::getPerspective))
                .orElse(0);
    }

    public static void tick() {
        // Clearing wasInReplay lets the next replay start trigger the one-time reset below.
        if (!ReplayProcessor.isReplaying()) {
            wasInReplay = false;
            return;
        }

        class_310 client = class_310.method_1551();
        ReplayControls.releaseHeld();

        boolean inReplay = ReplayProcessor.isReplaying();
        if (inReplay) {
            client.field_1690.field_1842 = false;
            // Re-synced each tick since the recorded perspective can change as the replay
            // advances.
            syncPerspective(client);
        }

        if (client.field_1687 != null && client.field_1724 != null && mode == CameraMode.PLAYER_CAM) {
            ReplayPlayerEntity focused = getFocusedEntity();

            class_1297 cameraEntity = client.method_1560();
            if (focused != null) {
                // The camera entity is switched only when it differs.
                if (cameraEntity != focused) {
                    client.method_1504(focused);
                }
                lastFocusedPos = focused.method_19538();
                lastFocusedWorld = WorldTypes.fromDimension(client.field_1687.method_8597());
            } else {
                if (cameraEntity != client.field_1724) {
                    client.method_1504(client.field_1724);
                }
                // With no followable player the view returns to the local player, which is moved
                // to the last seen spot if still in that dimension.
                if (lastFocusedPos != null && lastFocusedWorld == WorldTypes.fromDimension(client.field_1687.method_8597())) {
                    moveSpectatorTo(client, lastFocusedPos.method_10216(), lastFocusedPos.method_10214(), lastFocusedPos.method_10215());
                }
            }
        }

        ReplayPlayerEntity spectated = getSpectatedPlayer();
        // Angles and positions are tidied before the local player is moved onto the spectated
        // entity, which only happens in player cam.
        if (spectated != null) {
            alignRotation(spectated);
            alignPosition(spectated);
            moveSpectatorToPlayer(client, spectated);
        }
        trackSwing();
        ReplaySounds.tick();
        PathTrails.tick();
        PathPicker.tick();
        updateCounters(client);
        EndCrystals.update(client);
        ReplayNameTags.update();

        // The default mode is applied on the first replay tick, after the rest of this tick ran
        // under the previous mode.
        if (inReplay && !wasInReplay) {
            ReplayUi.reset();
            setMode(ReplaySettings.getDefaultCameraMode());
        }
        wasInReplay = inReplay;

        if (inReplay) {
            ReplayScreen.applyUiMode();
        }
        // Runs last, so a zoomed camera re-applies its distance after any mode change above.
        ReplayCameraValue.settle();
    }

    private static void updateCounters(class_310 client) {
        // No focus clears all three counters; with one, EndCrystals isn't updated here since
        // tick() updates it anyway.
        ReplayPlayerEntity focused = getFocusedEntity();
        if (focused == null) {
            BastionPiglins.clear();
            BlazeKills.clear();
            EndCrystals.clear();
            return;
        }

        BastionPiglins.update(client, focused);
        BlazeKills.update(client, focused);
    }

    /**
     * Writes this frame's interpolated view of the spectated player, with yaw taken across the
     * wrapped difference, to the local player's current and previous rotation alike, then lets the
     * hand angles trail it.
     */
    public static void updateHandSway(class_746 player, ReplayPlayerEntity spectated, float tickDelta, float frameDuration) {
        float viewYaw = spectated.field_5982 + class_3532.method_15393(spectated.field_6031 - spectated.field_5982) * tickDelta;
        float viewPitch = spectated.field_6004 + (spectated.field_5965 - spectated.field_6004) * tickDelta;

        player.field_5982 = viewYaw;
        player.field_6031 = viewYaw;
        player.field_6004 = viewPitch;
        player.field_5965 = viewPitch;

        if (!swayStarted) {
            swayYaw = viewYaw;
            swayPitch = viewPitch;
            swayStarted = true;
        }

        // Unwrap the sway yaw so crossing ±180 degrees doesn't swing the hand the long way round
        swayYaw = viewYaw - class_3532.method_15393(viewYaw - swayYaw);
        // The gap halves per unit of frameDuration: 1 gives rate 0.5 and 2 gives 0.75; the 0.0001
        // floor keeps the rate above 0.
        float rate = 1.0f - (float) Math.pow(0.5D, Math.max(frameDuration, 0.0001f));
        swayYaw += (viewYaw - swayYaw) * rate;
        swayPitch += (viewPitch - swayPitch) * rate;

        player.field_3931 = swayYaw;
        player.field_3932 = swayYaw;
        player.field_3914 = swayPitch;
        player.field_3916 = swayPitch;
    }

    public static float getSwingProgress(float tickDelta) {
        // A drop means the value wrapped back toward 0, so 1 is added to keep moving forward.
        // Example: previous 0.9 and current 0.1 give delta 0.2, and tickDelta 0.5 yields 1.0;
        // results can exceed 1.
        float delta = currentSwing - previousSwing;
        if (delta < 0f) {
            delta += 1f;
        }
        return previousSwing + delta * tickDelta;
    }

    @Nullable
    public static ReplayPlayerEntity getFocusedEntity() {
        ReplayEntityTracker<ReplayPlayerEntity> tracker = getFocusedPlayerTracker();
        if (tracker == null || !tracker.isVisible()) {
            return null;
        }

        ReplayPlayerEntity target = tracker.getTarget();
        return target.field_6002 == null || target.field_5988 ? null : target;
    }

    @Nullable
    private static ReplayEntityTracker<ReplayPlayerEntity> getFocusedPlayerTracker() {
        return PelbeBexClient.getReplayProcessor()
                .flatMap(ReplayProcessor::getFocusedTracker)
                .map(opponentTracker -> opponentTracker.getReplayPlayerTracker().getEntityTracker())
                .orElse(null);
    }

    /**
     * True only when the camera is the tracker's visible entity in this exact world without
     * field_5988 set, recorded in this world's dimension, and its chunk passes the chunk manager
     * check; the chunk is the floored x and z shifted right by 4, so 35.7 gives 2 and -0.5 gives
     * -1.
     */
    private static boolean isViewReady(ReplayEntityTracker<ReplayPlayerEntity> tracker, class_638 world, class_1297 cameraEntity) {
        ReplayPlayerEntity target = tracker.getTarget();
        return cameraEntity == target
                && tracker.isVisible()
                && target.field_6002 == world
                && !target.field_5988
                && tracker.getDimension() == WorldTypes.fromDimension(world.method_8597())
                && world.method_2935().method_12123(class_3532.method_15357(target.method_23317()) >> 4, class_3532.method_15357(target.method_23321()) >> 4);
    }

    // Holds the last known view of the focused player while its entity can't serve as the camera
    public static boolean updateHeldView(class_1297 cameraEntity) {
        // Cleared first so every return path leaves it false unless a branch below sets it.
        holdingView = false;

        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        ReplayEntityTracker<ReplayPlayerEntity> tracker = getFocusedPlayerTracker();
        if (mode != CameraMode.PLAYER_CAM || !ReplayProcessor.isReplaying() || tracker == null || world == null) {
            return false;
        }

        boolean ready = isViewReady(tracker, world, cameraEntity);
        // The spawn check compares identity with the class_243.field_1353 instance, not its value.
        if (ready || tracker.getSpawnPos() == class_243.field_1353) {
            return false;
        }

        // Reused only when taken from this same tracker inside the same world object.
        boolean held = viewTracker == tracker && viewPos != null;
        if (held && viewWorld == world) {
            holdingView = true;
            return true;
        }

        // A new view is only taken from a tracker in the current dimension, otherwise any held one stays
        if (tracker.getDimension() != WorldTypes.fromDimension(world.method_8597())) {
            holdingView = held;
            return held;
        }

        // A new view starts at the tracker's position raised by eye height, with the tracker's
        // rotation.
        viewTracker = tracker;
        viewWorld = world;
        viewPos = tracker.getPos().method_1031(0.0, tracker.getTarget().method_5751(), 0.0);
        viewYaw = tracker.getYaw();
        viewPitch = tracker.getPitch();
        holdingView = true;
        return true;
    }

    // Remembers the camera's view while the focused player is ready to be followed
    public static void rememberView(class_4184 camera) {
        class_638 world = class_310.method_1551().field_1687;
        ReplayEntityTracker<ReplayPlayerEntity> tracker = getFocusedPlayerTracker();
        if (mode != CameraMode.PLAYER_CAM || tracker == null || world == null) {
            return;
        }
        if (!isViewReady(tracker, world, camera.method_19331())) {
            return;
        }

        viewTracker = tracker;
        viewWorld = world;
        viewPos = camera.method_19326();
        viewYaw = camera.method_19330();
        viewPitch = camera.method_19329();
    }

    public static boolean isHoldingView() {
        return holdingView;
    }

    /**
     * Null until a view is taken, and again after clearView.
     */
    public static class_243 getViewPos() {
        return viewPos;
    }

    public static float getViewYaw() {
        return viewYaw;
    }

    public static float getViewPitch() {
        return viewPitch;
    }

    @Nullable
    public static ReplayPlayerEntity getSpectatedPlayer() {
        // Null whenever the camera entity is not a ReplayPlayerEntity, such as the local player.
        class_1297 cameraEntity = class_310.method_1551().method_1560();
        return cameraEntity instanceof ReplayPlayerEntity ? (ReplayPlayerEntity) cameraEntity : null;
    }

    public static boolean isGhostMode() {
        return PelbeBexClient.getReplayProcessor().map(ReplayProcessor::isGhostMode).orElse(false);
    }

    public static boolean isLocalPlayer(class_1297 entity) {
        return entity == class_310.method_1551().field_1724;
    }

    public static class_2960 getSkinTexture(ReplayPlayerEntity entity) {
        // Entities without a mapped skin UUID get class_1068.method_4649().
        UUID skinUuid = ReplayPlayerEntity.replayPlayerEntitySkins.get(entity.method_5667());
        return skinUuid == null ? class_1068.method_4649() : TextureUtils.getPlayerSkin(skinUuid.toString());
    }

    private static void trackSwing() {
        ReplayPlayerEntity spectated = getSpectatedPlayer();
        previousSwing = currentSwing;
        // The sample is 0 when nothing is spectated or the entity has no world or has field_5988
        // set.
        currentSwing = spectated == null || spectated.field_6002 == null || spectated.field_5988 ? 0.0f : spectated.field_6251;
    }

    private static void moveSpectatorToPlayer(class_310 client, ReplayPlayerEntity spectated) {
        if (mode != CameraMode.PLAYER_CAM) {
            return;
        }

        moveSpectatorTo(client, spectated);
    }

    public static void snapToFocusedPlayer(class_310 client) {
        moveSpectatorTo(client, getFocusedEntity());
    }

    private static void moveSpectatorTo(class_310 client, @Nullable ReplayPlayerEntity target) {
        if (target == null) {
            return;
        }

        moveSpectatorTo(client, target.method_23317(), target.method_23318(), target.method_23321());
    }

    private static void moveSpectatorTo(class_310 client, double x, double y, double z) {
        if (client.field_1724 == null) {
            return;
        }

        // With an in-process server, each server player is then moved on the server thread and
        // passed to its world's chunk manager.
        client.field_1724.method_5814(x, y, z);

        MinecraftServer server = client.method_1576();
        if (server == null) {
            return;
        }

        server.execute(() -> {
            for (class_3222 serverPlayer : server.method_3760().method_14571()) {
                serverPlayer.method_5814(x, y, z);
                serverPlayer.method_14220().method_14178().method_14096(serverPlayer);
            }
        });
    }

    private static void alignRotation(ReplayPlayerEntity entity) {
        // Shifts each previous angle by whole turns to within 180 degrees of the current one, so
        // interpolation takes the short way. Example: yaw 170 with previous -170 sets previous to
        // 190.
        entity.field_5982 = entity.field_6031 - class_3532.method_15393(entity.field_6031 - entity.field_5982);
        entity.field_6004 = entity.field_5965 - class_3532.method_15393(entity.field_5965 - entity.field_6004);
        entity.field_6259 = entity.field_6241 - class_3532.method_15393(entity.field_6241 - entity.field_6259);
    }

    private static void alignPosition(ReplayPlayerEntity entity) {
        // Past the limit both sets of previous coordinates become the current ones, so the entity
        // is drawn at its new spot without sliding.
        if (entity.method_5649(entity.field_6014, entity.field_6036, entity.field_5969) <= MAX_INTERPOLATED_DISTANCE) {
            return;
        }

        entity.field_6014 = entity.method_23317();
        entity.field_6036 = entity.method_23318();
        entity.field_5969 = entity.method_23321();
        entity.field_6038 = entity.method_23317();
        entity.field_5971 = entity.method_23318();
        entity.field_5989 = entity.method_23321();
    }
}

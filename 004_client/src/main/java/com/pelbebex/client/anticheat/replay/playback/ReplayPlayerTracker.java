/*
 * Plays back one recorded player from a TreeMap of states keyed by tick, shown through a
 * ReplayPlayerEntity wrapped in a ReplayEntityTracker. getStateTree creates the state for a tick
 * by copying the nearest earlier one, onWorldReset rewrites states from a reset tick onward, and
 * tick and applyStateAt push a whole state onto the entity. Each drive call moves the entity
 * between states along a smoothed driveTime and places its recorded vehicle. snapAfterSeek only
 * sets a flag, and the next drive call that reaches the entity update consumes it.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.Replay;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.extension.ReplaySwingTime;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.Identifier;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldUUIDIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerSwingTimeLine;
import com.pelbebex.client.anticheat.replay.mixin.accessor.LivingEntityAccessor;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3532;
import net.minecraft.class_4050;

public class ReplayPlayerTracker {

	private final TreeMap<Integer, ReplayPlayerState> stateMap = new TreeMap<>();
	private final ReplayEntityTracker<ReplayPlayerEntity> entityTracker;
	private final OpponentPlayerTracker tracker;

	// Smoothed drive time and its value from the previous drive call, interpolated by
	// getFrameTime. NaN until the first drive.
	private double driveTime = Double.NaN;
	private double previousDriveTime = Double.NaN;

	/**
	 * The tick the goal is measured from. goalProgress adds the playback speed on each drive call
	 * and restarts at 0 whenever this tick changes.
	 */
	private int goalTick = Integer.MIN_VALUE;
	private double goalProgress;
	/**
	 * Declared volatile so that a write from another thread is visible to drive. The flag stays
	 * set until a drive call reaches the entity update.
	 */
	private volatile boolean seekSnapPending;

	public ReplayPlayerTracker(OpponentPlayerTracker tracker, int entityId, UUID targetUUID, String nickname) {
		this.tracker = tracker;

		// The entity is built with a null world argument, and isDriven later requires its
		// field_6002 to be set.
		ReplayPlayerEntity replayPlayer = (ReplayPlayerEntity) Replay.REPLAY_PLAYER_ENTITY_TYPE.method_5883(null);
		assert replayPlayer != null;

		replayPlayer.method_5665(class_2561.method_30163(nickname));
		replayPlayer.setTargetSkinUuid(targetUUID);
		replayPlayer.setGhostMode(tracker.isGhostMode());

		this.entityTracker = new ReplayEntityTracker<>(tracker, entityId, replayPlayer, WorldTypes.OVERWORLD);
	}

	public SortedMap<Integer, ReplayPlayerState> getStates(int min, int max) {
		// TreeMap.subMap throws when the lower bound exceeds the upper one, so that case returns
		// an empty map instead. Otherwise the result is a live view with both ends inclusive.
		if (min > max) {
			return Collections.emptySortedMap();
		}

		return this.stateMap.subMap(min, true, max, true);
	}

	public ReplayPlayerState getStateTree(int index) {
		Integer floorKey = this.stateMap.floorKey(index);

		// Always stores a fresh copy, even when a state already exists at index. Example: with
		// states at 10 and 20, getStateTree(15) copies the state at 10 and stores it as tick 15.
		// On an empty map it starts from a new ReplayPlayerState.
		ReplayPlayerState target = floorKey != null ? this.stateMap.get(floorKey).duplicate() : new ReplayPlayerState();
		target.setTick(index);
		this.stateMap.put(index, target);

		return target;
	}

	public void onWorldReset(int index) {
		// Makes sure the reset tick has its own state, so the pose below and the tailMap both
		// include it.
		if (!stateMap.containsKey(index)) {
			getStateTree(index);
		}

		class_4050 resetPose = stateMap.get(index).getPose();

		boolean poseChanged = false;
		// poseChanged stays true once any state from index onward has a pose other than the reset
		// pose, and the states before that point get field_18076. Example: poses A, A, B, A from
		// the reset rewrite the first two and keep the rest.
		for (ReplayPlayerState state : stateMap.tailMap(index).values()) {
			state.clearStartedBefore(index);

			poseChanged |= state.getPose() != resetPose;
			if (!poseChanged) {
				state.setPose(class_4050.field_18076);
			}
		}
	}

	public boolean isDriven() {
		ReplayPlayerEntity target = entityTracker.getTarget();
		return ReplayProcessor.isReplaying() && tracker.isActive() && target.field_6002 != null;
	}

	public void snapAfterSeek() {
		seekSnapPending = true;
	}

	// Moves the replay player smoothly between recorded states: driveTime advances by the playback
	// speed and eases toward a goal just behind the current tick, and position and rotation are
	// interpolated between the states around it.
	public void drive(ReplayProcessor processor) {
		if (!isDriven() || processor.isMoving() || processor.isSeekPending()) {
			return;
		}

		// The goal trails this last completed tick: it starts one tick behind and moves up by the
		// speed on each call.
		int latest = tracker.getCurrentTicks() - 1;
		if (latest != goalTick) {
			goalTick = latest;
			goalProgress = 0;
		}
		goalProgress += processor.getPlaybackSpeed();
		double goal = latest - 1 + goalProgress;

		previousDriveTime = driveTime;

		// Snap after any discontinuity (seek, big jump, first run); nudge continuously otherwise.
		boolean seekSnap = seekSnapPending;
		if (seekSnap
				|| !processor.isAdvancing()
				|| processor.isScrubbing()
				|| Double.isNaN(driveTime)
				|| Math.abs(latest - driveTime) > 3) {
			// While playing, a snap starts one tick behind with goalProgress 0. While paused or
			// scrubbing it sits on latest with goalProgress 1. Copying driveTime into
			// previousDriveTime keeps getFrameTime from blending across the jump. Example: latest
			// 200 against driveTime 99 differs by more than 3, so it snaps.
			boolean playing = processor.isAdvancing() && !processor.isScrubbing();
			driveTime = playing ? latest - 1 : latest;
			previousDriveTime = driveTime;
			goalProgress = playing ? 0 : 1;
		} else {
			driveTime += processor.getPlaybackSpeed();
			// Steps by the speed, then closes a tenth of the gap to the goal. Example: driveTime
			// 98.5, speed 1 and goal 100 give 99.5, then 99.55.
			driveTime += (goal - driveTime) * 0.1;
		}

		int base = class_3532.method_15357(driveTime);
		ReplayPlayerState from = getStateAt(base);

		// Before the first recorded tick, the earliest state is used.
		if (from == null && !stateMap.isEmpty()) {
			from = stateMap.firstEntry().getValue();
		}
		// Returning here skips the entity update, so a pending seek snap is kept for a later call.
		if (from == null || !from.isVisible()) {
			return;
		}

		if (from.getWorldType() != entityTracker.getDimension()) {
			return;
		}

		ReplayPlayerState to = getStateAt(base + 1);
		// getStateAt is a floor lookup, so with no state stored at base + 1 this is the same state
		// as from. A change of world also holds the entity at from.
		if (to == null || to.getWorldType() != from.getWorldType()) {
			to = from;
		}

		double delta = driveTime - base;
		class_243 pos = from.getPos().method_1019(to.getPos().method_1020(from.getPos()).method_1021(delta));
		// The yaw difference goes through method_15393 before scaling, while pitch is blended
		// directly with method_16439.
		float yaw = from.getYaw() + class_3532.method_15393(to.getYaw() - from.getYaw()) * (float) delta;
		float pitch = class_3532.method_16439((float) delta, from.getPitch(), to.getPitch());

		ReplayPlayerEntity target = entityTracker.getTarget();

		if (seekSnap) {
			seekSnapPending = false;
			LivingEntityAccessor living = (LivingEntityAccessor) target;
			// With the tracking increments zeroed and the position and yaw fields set directly,
			// the entity lands at once. The else branch instead gives method_5759 and method_5683
			// a target with increment 1.
			living.setBodyTrackingIncrements(0);
			living.setHeadTrackingIncrements(0);
			target.method_5808(pos.method_10216(), pos.method_10214(), pos.method_10215(), yaw, pitch);
			target.method_5847(yaw);
			target.field_6283 = yaw;
			target.field_6220 = yaw;
			restoreSwing(target, latest);
		} else {
			target.method_5759(pos.method_10216(), pos.method_10214(), pos.method_10215(), yaw, pitch, 1, false);
			target.method_5683(yaw, 1);
		}
		driveVehicle(target);
	}

	// Rebuilds the hand swing animation from the latest recorded swing at or before the given tick
	private void restoreSwing(ReplayPlayerEntity target, int tick) {
		target.field_6252 = false;
		target.field_6279 = 0;
		target.field_6251 = 0;
		target.field_6229 = 0;
		((ReplaySwingTime) target).ranked$setSwingTime(0);

		Map.Entry<Integer, ArrayList<TimeLine<?>>> swing = tracker.getLatestSwing(tick);
		if (swing == null || swing.getValue().isEmpty()) {
			return;
		}

		TimeLine<?> record = swing.getValue().get(swing.getValue().size() - 1);
		int duration = ((LivingEntityAccessor) target).invokeGetHandSwingDuration();
		// Counts the ticks since the swing, minus one. Example: a swing at 95 with tick 97 gives
		// 1, so field_6251 becomes 1 / duration. An older swing, or a record of another type,
		// leaves the reset values in place.
		float swingTime = tick - swing.getKey() - 1;
		if (!(record instanceof PlayerSwingTimeLine) || swingTime >= duration) {
			return;
		}

		target.field_6266 = ((PlayerSwingTimeLine) record).getHand();
		target.field_6252 = true;
		((ReplaySwingTime) target).ranked$setSwingTime(swingTime);
		target.field_6279 = Math.max(0, class_3532.method_15375(swingTime + 1e-4f));
		target.field_6251 = Math.max(0, swingTime) / duration;
		target.field_6229 = target.field_6251;
	}

	// Drive time interpolated by the partial tick; falls back to the last tick before the first drive.
	public double getFrameTime(float tickDelta) {
		if (Double.isNaN(driveTime)) {
			return tracker.getCurrentTicks() - 1;
		}
		return class_3532.method_16436(tickDelta, previousDriveTime, driveTime);
	}

	// Whether the driven replay player is riding the given vehicle
	public boolean isDrivingVehicle(class_1297 vehicle) {
		return isDriven() && entityTracker.getTarget().getRecordedVehicle() == vehicle;
	}

	// Moves the vehicle the player is riding to its recorded position and rotation at the drive time
	private void driveVehicle(ReplayPlayerEntity rider) {
		class_1297 vehicle = rider.getRecordedVehicle();
		if (vehicle == null) {
			return;
		}

		Identifier identifier = new WorldUUIDIdentifier(entityTracker.getDimension(),
				EntityTimeLine.getEntityUUIDById(rider.getVehicleId()));

		// The vehicle is sampled at the rider's driveTime so the two stay in step. With no sample
		// the vehicle stays where it is, and a missing rotation keeps its current field_6031 and
		// field_5965.
		class_243 pos = tracker.sampleEntityPosition(identifier, driveTime);
		if (pos == null) {
			return;
		}

		float[] rotation = tracker.sampleEntityRotation(identifier, driveTime);
		float yaw = rotation == null ? vehicle.field_6031 : rotation[0];
		float pitch = rotation == null ? vehicle.field_5965 : rotation[1];

		vehicle.method_5759(pos.method_10216(), pos.method_10214(), pos.method_10215(), yaw, pitch, 1, false);
	}

	public ReplayPlayerState getStateAt(int index) {
		Integer floorKey = this.stateMap.floorKey(index);
		// Returns null for an index before the first stored tick, unlike applyStateAt.
		return floorKey != null ? this.stateMap.get(floorKey) : null;
	}

	public void tick(int ticks) {
		((ReplayPlayerEntity) this.getEntityTracker().getTarget()).method_5880(this.tracker.shouldDisplayNameTag());
		// Only an entry stored at exactly this tick is applied, and ticks without one leave the
		// entity as it was. The name tag flag above is still refreshed on every call.
		ReplayPlayerState state = this.stateMap.get(ticks);

		if (state == null) {
			return;
		}

		state.apply(this.getEntityTracker());
	}

	public void applyStateAt(int tick) {
		Integer key = this.stateMap.floorKey(tick);
		if (key == null) {
			// When tick is before every key, falls back to the earliest later state. An empty map
			// applies nothing.
			key = this.stateMap.ceilingKey(tick);
		}

		if (key == null) {
			return;
		}

		this.stateMap.get(key).apply(this.getEntityTracker());
	}

	public ReplayEntityTracker<ReplayPlayerEntity> getEntityTracker() {
		return entityTracker;
	}

}

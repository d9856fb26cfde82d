/*
 * Creates, holds and drops the trackers of one recorded player's world entities, kept in spawn
 * order in a map keyed by entity UUID. spawnEntity places the entity, wraps it in a tracker, makes
 * it visible and adds it to the replay server world. reportTrackerFailure and clear take trackers
 * out again and hide them. Every method that touches the map synchronizes on the instance.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.extension.WorldEntityAddable;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

/**
 * The entities one recorded player brought into the replay world (mobs, items, projectiles,
 * clouds), each behind its {@link ReplayEntityTracker}, keyed by the entity's replay UUID.
 */
public class ReplayEntityManager {

	private final OpponentPlayerTracker tracker;
	/**
	 * Insertion order fixes the order in which getAllTrackers hands trackers out. A second spawn
	 * under the same UUID replaces the tracker without hiding the old entity.
	 */
	private final Map<UUID, ReplayEntityTracker<?>> entityTrackers = new LinkedHashMap<>();

	public ReplayEntityManager(OpponentPlayerTracker tracker) {
		this.tracker = tracker;
	}

	@Nullable
	public synchronized ReplayEntityTracker<?> getEntityTracker(UUID uuid) {
		return this.entityTrackers.get(uuid);
	}

	/**
	 * A copy, so trackers may be added or dropped while the caller iterates.
	 */
	public synchronized Collection<ReplayEntityTracker<?>> getAllTrackers() {
		return new ArrayList<>(this.entityTrackers.values());
	}

	public ReplayPlayerTracker getPlayerTracker() {
		return this.tracker.getReplayPlayerTracker();
	}

	/**
	 * Places a new entity at its recorded position, puts it into the world and tracks it under
	 * its UUID.
	 */
	public synchronized <T extends class_1297> ReplayEntityTracker<T> spawnEntity(class_3218 world, T entity, class_243 pos, float yaw, float pitch) {
		// The entity is placed before the tracker is built and before the world add, so it enters
		// the world at its recorded position.
		entity.method_5808(pos.method_10216(), pos.method_10214(), pos.method_10215(), yaw, pitch);
		ReplayEntityTracker<T> entityTracker = new ReplayEntityTracker<>(this.tracker, entity.method_5628(), entity, WorldTypes.fromDimension(world.method_8597()));
		entityTracker.setPos(pos.method_10216(), pos.method_10214(), pos.method_10215(), yaw, pitch);
		// The tracker is made visible before the entity is handed to the world and before it goes
		// into the map.
		entityTracker.setVisible(true);
		this.entityTrackers.put(entity.method_5667(), entityTracker);
		((WorldEntityAddable) world).ranked$spawnEntityInReplay(entity);
		return entityTracker;
	}

	/**
	 * A tracker that failed during a tick is logged and dropped, so one broken entity doesn't stop
	 * the others.
	 */
	public synchronized void reportTrackerFailure(ReplayEntityTracker<?> entityTracker, Exception exception) {
		PelbeBexClient.LOGGER.error("Replay entity tracker failed and was removed", exception);
		// Removes the tracker by equality through the live values view, then hides its entity.
		this.entityTrackers.values().remove(entityTracker);
		entityTracker.setVisible(false);
	}

	/**
	 * Hides and forgets every entity, for a world that starts again.
	 */
	public synchronized void clear() {
		// Each entity is hidden, which takes it out of its world, before the map is emptied.
		for (ReplayEntityTracker<?> entityTracker : this.entityTrackers.values()) {
			entityTracker.setVisible(false);
		}
		this.entityTrackers.clear();
	}
}

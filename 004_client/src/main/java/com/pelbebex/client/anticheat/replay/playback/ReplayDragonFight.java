/*
 * Keeps one recording's dragon fight as sorted maps keyed by tick. The on... methods fill them
 * while the recording is decoded, and the getters answer with the latest entry at or before the
 * asked tick. restoreClientPose then drives a single client dragon. It remembers the last tick it
 * restored, so it can tell steady playback from a jump. It reuses or finds a dragon in the
 * client's End, or asks the integrated server for one, and then either places it or glides it.
 * Every method that touches the maps or poseTick synchronizes on the instance.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.extension.TimeDragonSpawnable;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonDamageTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.dragon.DragonPathTimeLine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.TreeSet;

import net.minecraft.class_1132;
import net.minecraft.class_1160;
import net.minecraft.class_1297;
import net.minecraft.class_1510;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2881;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_638;

import org.jetbrains.annotations.Nullable;

/**
 * The dragon fight one player recorded, by tick: the dragon's pose, health, phase, path-finding
 * graph, path and target, its zero and the hits it took. Entries are filed when the recording is
 * decoded; during playback the dragon in the client's End is put into the recorded pose.
 */
public class ReplayDragonFight {

	/**
	 * Health reported for any tick before the first health entry, through getRecordedHealth.
	 */
	public static final int MAX_HEALTH = 200;
	/**
	 * Death progress at which the dragon is gone (the end of its death animation).
	 */
	public static final int DEATH_TICKS = 200;
	/**
	 * Client ticks the dragon takes to glide to a recorded pose during steady playback.
	 */
	private static final int POSE_STEPS = 3;

	/**
	 * Each map holds a value only at the ticks where it changed. A floor lookup keeps a value in
	 * force until the next entry, and a second entry for the same tick replaces the first.
	 */
	private final TreeMap<Integer, Pose> poses = new TreeMap<>();
	private final TreeMap<Integer, Integer> healths = new TreeMap<>();
	private final TreeMap<Integer, Integer> phases = new TreeMap<>();
	/**
	 * The graph arrays are stored as given, not copied, so changing one later changes what
	 * playback reads.
	 */
	private final TreeMap<Integer, class_2338[]> nodes = new TreeMap<>();
	private final TreeMap<Integer, DragonPath> paths = new TreeMap<>();
	private final TreeMap<Integer, class_243> targets = new TreeMap<>();
	/**
	 * Read in three ways: any positive value means dying (getLivingPhase), DEATH_TICKS or more
	 * means no dragon to show (restoreClientPose), and two neighbouring ticks are blended for the
	 * beam (getDeathBeamTime).
	 */
	private final TreeMap<Integer, Integer> deathProgress = new TreeMap<>();
	private final TreeMap<Integer, Zero> zeros = new TreeMap<>();
	/**
	 * Bare ticks only; getZeroFlewAwayTick pairs each one with the zero it ends.
	 */
	private final TreeSet<Integer> flyAways = new TreeSet<>();
	/**
	 * A list per tick, because several hits can land in one tick; they stay in the order they were
	 * decoded.
	 */
	private final TreeMap<Integer, List<Hit>> hits = new TreeMap<>();

	/**
	 * Written by restoreClientPose outside the lock and read by getAnimatingDragon without one.
	 */
	@Nullable private class_1510 animatingDragon = null;
	/**
	 * MIN_VALUE means nothing has been restored yet, which makes the first restore a jump.
	 */
	private int poseTick = Integer.MIN_VALUE;
	/**
	 * Set while a request to the server is outstanding; cleared only once restoreClientPose finds
	 * a dragon.
	 */
	private boolean spawnRequested = false;

	// ── recorded entries ───────────────────────────────────────────────

	public synchronized void onUpdatePosition(int tick, class_1160 position, float yaw, float pitch) {
		this.poses.put(tick, new Pose(position.method_4943(), position.method_4945(), position.method_4947(), yaw, pitch));
	}

	public synchronized void onUpdateHealth(int tick, int health) {
		this.healths.put(tick, health);
	}

	public synchronized void onUpdatePhase(int tick, int phase) {
		this.phases.put(tick, phase);
	}

	public synchronized void onUpdateNodes(int tick, class_2338[] nodes) {
		this.nodes.put(tick, nodes);
	}

	/**
	 * The path keeps the phase it was made for, which can differ from the phase in force at the
	 * tick.
	 */
	public synchronized void onUpdatePath(int tick, int phase, int[] nodes, class_2338[] positions) {
		this.paths.put(tick, new DragonPath(phase, nodes, positions));
	}

	/**
	 * A null target is recorded too: from then on the dragon has none.
	 */
	public synchronized void onUpdateTarget(int tick, @Nullable class_243 target) {
		// A stored null later comes back from valueAt exactly as "no entry yet" does, so callers
		// cannot tell the two apart.
		this.targets.put(tick, target);
	}

	public synchronized void onUpdateDeathProgress(int tick, int progress, int phase) {
		this.deathProgress.put(tick, progress);
		// Also files the phase, so if an onUpdatePhase for the same tick also arrives, whichever
		// call comes last wins.
		this.phases.put(tick, phase);
	}

	public synchronized void onDamage(int tick, DragonDamageTimeLine damage) {
		this.hits.computeIfAbsent(tick, key -> new ArrayList<>()).add(new Hit(tick, damage.getSource(), damage.getAmount()));
	}

	public synchronized void onZeroReached(int tick, float spawnYaw, int node, class_243 target, boolean clockwise) {
		this.zeros.put(tick, new Zero(tick, spawnYaw, node, target, clockwise));
	}

	public synchronized void onZeroFlewAway(int tick) {
		this.flyAways.add(tick);
	}

	// ── state at a tick ────────────────────────────────────────────────

	/**
	 * The dragon's health at the tick; full before the first recorded hit.
	 */
	public synchronized int getRecordedHealth(int tick) {
		Map.Entry<Integer, Integer> entry = this.healths.floorEntry(tick);
		// Example: with healths {40: 180}, tick 39 gives 200, and tick 40 and every later tick
		// give 180.
		return entry == null ? MAX_HEALTH : entry.getValue();
	}

	@Nullable
	public synchronized class_2338[] getNodesAt(int tick) {
		return valueAt(this.nodes, tick);
	}

	@Nullable
	public synchronized DragonPath getPathAt(int tick) {
		return valueAt(this.paths, tick);
	}

	@Nullable
	public synchronized class_243 getTargetAt(int tick) {
		return valueAt(this.targets, tick);
	}

	/**
	 * The phase of the living dragon, -1 before the first phase and once it started dying.
	 */
	public synchronized int getLivingPhase(int tick) {
		// Progress 0 does not count as dying. Example: deathProgress {500: 0, 600: 3} and phases
		// {100: 2} give phase 2 at tick 550 and -1 from tick 600.
		Integer progress = valueAt(this.deathProgress, tick);
		if (progress != null && progress > 0) return -1;
		Integer phase = valueAt(this.phases, tick);
		return phase == null ? -1 : phase;
	}

	/**
	 * The latest zero reached at or before the tick.
	 */
	@Nullable
	public synchronized Zero getZeroAt(int tick) {
		return valueAt(this.zeros, tick);
	}

	/**
	 * The tick the dragon flew away from the zero shown at {@code tick}, or -1 if it had not (yet).
	 */
	public synchronized int getZeroFlewAwayTick(int tick) {
		// The fly-away is looked up from the zero's own tick, so one that belongs to an older zero
		// is never used. Example: zeros {100, 300} and flyAways {150, 350} give -1 at tick 320
		// (350 is still ahead) and 350 at tick 360.
		Map.Entry<Integer, Zero> zero = this.zeros.floorEntry(tick);
		Integer flewAway = zero == null ? this.flyAways.floor(tick) : this.flyAways.ceiling(zero.getKey());
		return flewAway == null || flewAway > tick ? -1 : flewAway;
	}

	/**
	 * Hits from {@code from} to {@code to}, both inclusive, in order.
	 */
	public synchronized List<Hit> getHitsBetween(int from, int to) {
		List<Hit> between = new ArrayList<>();
		// An inverted range gives an empty list, because TreeMap.subMap would throw for from
		// greater than to.
		if (from > to) return between;
		// Hits are copied into a fresh list, so the caller never holds the stored per-tick lists.
		for (List<Hit> atTick : this.hits.subMap(from, true, to, true).values()) between.addAll(atTick);
		return between;
	}

	/**
	 * Returns null both when no entry lies at or before the tick and when the entry itself is
	 * null.
	 */
	private static <V> V valueAt(TreeMap<Integer, V> map, int tick) {
		Map.Entry<Integer, V> entry = map.floorEntry(tick);
		return entry == null ? null : entry.getValue();
	}

	// ── client dragon ──────────────────────────────────────────────────

	/**
	 * The client dragon currently put into the recorded poses.
	 */
	public Optional<class_1510> getAnimatingDragon() {
		// The field is read once into a local, so a concurrent restore cannot swap it between the
		// check and the return. A dragon whose field_5988 is set counts as none.
		class_1510 dragon = this.animatingDragon;
		return dragon == null || dragon.field_5988 ? Optional.empty() : Optional.of(dragon);
	}

	/**
	 * The dragon's death time at the frame, between the last two restored ticks.
	 */
	public synchronized float getDeathBeamTime(float tickDelta) {
		// Blends the progress at the tick before poseTick with the progress at poseTick; a missing
		// entry counts as 0. Example: 40 and 41 with tickDelta 0.25 give 40.25.
		Integer previous = valueAt(this.deathProgress, this.poseTick - 1);
		Integer current = valueAt(this.deathProgress, this.poseTick);
		float from = previous == null ? 0 : previous;
		float to = current == null ? 0 : current;
		return from + (to - from) * tickDelta;
	}

	/**
	 * Puts the dragon of the client's End into its recorded pose at the tick: gliding there in
	 * steady playback, placed at once after a jump. Without a dragon, the End's fight on the
	 * integrated server is asked for one at the recorded pose; after its death animation there is
	 * none to animate.
	 */
	public void restoreClientPose(int tick) {
		Pose pose;
		boolean jumped;
		synchronized (this) {
			// Anything other than a step of at most one tick in either direction is a jump. From
			// poseTick 10, ticks 9 and 11 glide, while 8 and 12 are placed directly.
			jumped = this.poseTick == Integer.MIN_VALUE || Math.abs(tick - this.poseTick) > 1;
			// poseTick is updated before the world checks, so a restore that finds no End still
			// becomes the base for the next jump test.
			this.poseTick = tick;
			Integer progress = valueAt(this.deathProgress, tick);
			// No pose once the death animation is over, and none before the first recorded pose.
			pose = progress != null && progress >= DEATH_TICKS ? null : valueAt(this.poses, tick);
		}

		class_310 client = class_310.method_1551();
		class_638 world = client.field_1687;
		// Outside the End, or with nothing to show, the dragon is forgotten. spawnRequested is
		// left as it is.
		if (pose == null || world == null || WorldTypes.fromDimension(world.method_8597()) != WorldTypes.END) {
			this.animatingDragon = null;
			return;
		}

		// The dragon already held is kept only while it is still in the current client world;
		// otherwise the first dragon among that world's entities is taken.
		class_1510 dragon = this.getAnimatingDragon().filter(d -> d.field_6002 == world).orElse(null);
		if (dragon == null) {
			for (class_1297 entity : world.method_18112()) {
				if (entity instanceof class_1510) {
					dragon = (class_1510) entity;
					break;
				}
			}
		}
		this.animatingDragon = dragon;
		if (dragon == null) {
			// method_1576 is null when no integrated server runs, and then no dragon is requested.
			this.requestDragon(client.method_1576(), pose);
			return;
		}
		// Cleared so that, if this dragon is lost later, a new one can be requested.
		this.spawnRequested = false;

		if (jumped) {
			// Setting the previous-tick fields as well keeps the renderer from sweeping the dragon
			// across the jump from its old place.
			dragon.method_5808(pose.x, pose.y, pose.z, pose.yaw, pose.pitch);
			dragon.field_6014 = pose.x;
			dragon.field_6036 = pose.y;
			dragon.field_5969 = pose.z;
			dragon.field_5982 = pose.yaw;
			dragon.field_6004 = pose.pitch;
		} else {
			// Hands the pose to the entity's own interpolation, spread over POSE_STEPS client
			// ticks.
			dragon.method_5759(pose.x, pose.y, pose.z, pose.yaw, pose.pitch, POSE_STEPS, false);
		}
	}

	private void requestDragon(@Nullable class_1132 server, Pose pose) {
		// At most one request is outstanding. If the server never produces a dragon, the flag
		// stays set and no further request is sent.
		if (server == null || this.spawnRequested) return;
		this.spawnRequested = true;
		// Runs on the server thread with the pose of the requesting tick; later restores then
		// place or glide the new dragon from there.
		server.execute(() -> {
			// Either the End world or its fight may be missing, and then nothing is created.
			class_3218 end = server.method_3847(class_1937.field_25181);
			class_2881 fight = end == null ? null : end.method_29198();
			// The cast relies on the fight object implementing TimeDragonSpawnable.
			if (fight != null) ((TimeDragonSpawnable) fight).replay$createDummyDragon(pose.x, pose.y, pose.z, pose.yaw, pose.pitch);
		});
	}

	// ── entries ────────────────────────────────────────────────────────

	private static final class Pose {
		private final double x;
		private final double y;
		private final double z;
		private final float yaw;
		private final float pitch;

		private Pose(double x, double y, double z, float yaw, float pitch) {
			this.x = x;
			this.y = y;
			this.z = z;
			this.yaw = yaw;
			this.pitch = pitch;
		}
	}

	/**
	 * The dragon reached its zero (perched): where it spawned facing, the graph node it went for,
	 * its target and the direction it circled.
	 */
	public static final class Zero {
		private final int tick;
		private final float spawnYaw;
		private final int node;
		private final class_243 target;
		private final boolean clockwise;

		public Zero(int tick, float spawnYaw, int node, class_243 target, boolean clockwise) {
			this.tick = tick;
			this.spawnYaw = spawnYaw;
			this.node = node;
			this.target = target;
			this.clockwise = clockwise;
		}

		public int getTick() {
			return this.tick;
		}

		public float getSpawnYaw() {
			return this.spawnYaw;
		}

		public int getNode() {
			return this.node;
		}

		public class_243 getTarget() {
			return this.target;
		}

		public boolean isClockwise() {
			return this.clockwise;
		}
	}

	/**
	 * One hit on the dragon.
	 */
	public static final class Hit {
		private final int tick;
		private final DragonDamageTimeLine.Source source;
		private final float amount;

		public Hit(int tick, DragonDamageTimeLine.Source source, float amount) {
			this.tick = tick;
			this.source = source;
			this.amount = amount;
		}

		public int getTick() {
			return this.tick;
		}

		public DragonDamageTimeLine.Source getSource() {
			return this.source;
		}

		public float getAmount() {
			return this.amount;
		}
	}

	/**
	 * The dragon's path in a phase: graph node indices, or an own position where the entry is
	 * {@link DragonPathTimeLine#CUSTOM_NODE}.
	 */
	public static final class DragonPath {
		private final int phase;
		private final int[] nodes;
		private final class_2338[] positions;

		public DragonPath(int phase, int[] nodes, class_2338[] positions) {
			this.phase = phase;
			this.nodes = nodes;
			this.positions = positions;
		}

		public int getPhase() {
			return this.phase;
		}

		public int[] getNodes() {
			return this.nodes;
		}

		/**
		 * The position of path entry {@code index}: its own for a custom node, else the graph
		 * node's, or null without a graph or outside it.
		 */
		@Nullable
		public class_2338 positionOf(int index, @Nullable class_2338[] graph) {
			// index must lie inside nodes, and positions must be at least as long wherever a
			// custom node sits. Example: nodes {3, CUSTOM_NODE} and a graph of 12 give graph[3]
			// for index 0 and positions[1] for index 1; a node of 20 gives null.
			int node = this.nodes[index];
			if (node == DragonPathTimeLine.CUSTOM_NODE) return this.positions[index];
			return graph == null || node < 0 || node >= graph.length ? null : graph[node];
		}
	}
}

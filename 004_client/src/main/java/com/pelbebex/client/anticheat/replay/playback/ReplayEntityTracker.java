/*
 * Applies the recording's state to one entity: position and spawn point, visibility, death and
 * respawn, piglin hand items, area effect cloud radius and item use. World entities are moved,
 * re-added and removed directly in the replay server world. The replay player is added to and
 * removed from the client world by tasks queued on the client thread. The owner has to call
 * onClientTick every client tick and onRender every frame, or pickup grace, cloud expiry and the
 * removal of re-added hidden entities never happen.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.extension.WorldEntityAddable;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.MobStateTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.PiglinStateTimeLine;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import net.minecraft.class_1268;
import net.minecraft.class_1295;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_4836;
import net.minecraft.class_638;

/**
 * One replayed entity: the entity itself and the state the recording gives it (world, position,
 * visibility, death). The tracker keeps the recorded state even while the entity is out of its
 * world, so hiding and showing again, and seeking, bring the entity back where it belongs.
 * <p>
 * World entities (mobs, items, projectiles, clouds) live in the replay's server world. The replay
 * player lives in the client world only, and is put into it whenever it is visible in the
 * dimension the client shows.
 */
public class ReplayEntityTracker<T extends class_1297> {

	/**
	 * Client ticks an item stays after its pickup was played, so the pickup animation still finds
	 * it on the client before it goes.
	 */
	static final int PICKUP_GRACE_TICKS = 3;

	private final OpponentPlayerTracker tracker;
	private final int id;
	private final T target;

	private WorldTypes dimension;
	/**
	 * The visibility the recording asks for, not whether the entity is currently in a world.
	 */
	private boolean visible = false;
	private boolean dead = false;

	private class_243 pos = class_243.field_1353;
	private float yaw;
	private float pitch;
	/**
	 * The shared zero constant until the entity first got a position: callers compare by reference.
	 */
	private class_243 spawnPos = class_243.field_1353;

	/**
	 * One-shot flag, consumed by the next setPos.
	 */
	private boolean inanimate = false;
	/**
	 * Counts down in onClientTick; hideAfterGrace remembers a hide that was asked for while it
	 * ran.
	 */
	private int pickupGrace = 0;
	private boolean hideAfterGrace = false;

	// Area effect cloud: the radius follows the recorded growth from the recorded spawn tick.
	private boolean areaEffectCloud = false;
	/**
	 * cloudSpawnTick is in the tracker's tick count; updateCloud subtracts it from
	 * getCurrentTicks.
	 */
	private int cloudSpawnTick;
	private float cloudRadius;
	private short cloudDuration;
	private float cloudRadiusGrowth;

	public ReplayEntityTracker(OpponentPlayerTracker tracker, int id, T target, WorldTypes dimension) {
		this.tracker = tracker;
		this.id = id;
		this.target = target;
		this.dimension = dimension;
	}

	public T getTarget() {
		return this.target;
	}

	public OpponentPlayerTracker getTracker() {
		return this.tracker;
	}

	/**
	 * The entity id the replay uses for this entity (crack breaker id, pickup animation ids).
	 */
	public int getId() {
		return this.id;
	}

	public WorldTypes getDimension() {
		return this.dimension;
	}

	/**
	 * A visible replay player that changes dimension leaves the client world it was in and is put
	 * into the new one if the client shows it.
	 */
	public void setDimension(WorldTypes dimension) {
		if (this.dimension == dimension) return;
		this.dimension = dimension;
		// Both queue tasks on the client thread in this order, so the old world is left before the
		// new one is entered. A world entity only changes its recorded dimension.
		if (this.visible && this.target instanceof ReplayPlayerEntity) {
			this.leaveWorld();
			this.enterWorld();
		}
	}

	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * Showing puts the entity (back) into its world at the recorded position; hiding takes it out.
	 * A hide during a pickup grace waits until the grace is over.
	 */
	public void setVisible(boolean visible) {
		// Example: after grantPickupGrace, a hide only sets the flag; onClientTick performs it
		// three client ticks later. A show during the grace still goes through and cancels the
		// pending hide.
		if (!visible && this.pickupGrace > 0) {
			this.hideAfterGrace = true;
			return;
		}
		this.hideAfterGrace = false;
		// The pending hide is already cleared, even when the visibility does not change.
		if (this.visible == visible) return;
		this.visible = visible;
		if (visible) {
			this.enterWorld();
		} else {
			this.leaveWorld();
		}
	}

	public class_243 getPos() {
		return this.pos;
	}

	public float getYaw() {
		return this.yaw;
	}

	public float getPitch() {
		return this.pitch;
	}

	public class_243 getSpawnPos() {
		return this.spawnPos;
	}

	/**
	 * Where the entity (re)appears. Setting it for a dead entity revives it: a respawn.
	 */
	public void setSpawnPos(double x, double y, double z, float yaw, float pitch) {
		// A fresh instance every time, so the reference check in setPos never takes this spawn for
		// the placeholder.
		this.spawnPos = new class_243(x, y, z);
		boolean revived = this.dead;
		if (this.dead) {
			this.dead = false;
			// Resets field_6213 and sets the health back to method_6063, undoing the health of 0
			// that death() set.
			if (this.target instanceof class_1309) {
				class_1309 living = (class_1309) this.target;
				living.field_6213 = 0;
				living.method_6033(living.method_6063());
			}
		}
		this.setPos(x, y, z, yaw, pitch);
		// Re-adds only an entity that was revived, is meant to be visible, and was removed in the
		// meantime. A non-living entity that death() hid has visible false and waits for
		// setVisible(true).
		if (revived && this.visible && this.target.field_5988) this.enterWorld();
	}

	/**
	 * Records the position. World entities are moved at once (the server sends the move); the
	 * replay player is moved smoothly by its {@link ReplayPlayerTracker}, except right after an
	 * inanimate tick or before it has a world, where it is placed directly.
	 */
	public void setPos(double x, double y, double z, float yaw, float pitch) {
		this.pos = new class_243(x, y, z);
		this.yaw = yaw;
		this.pitch = pitch;
		// Compared by reference, so a first position of exactly 0,0,0, being a new instance, still
		// becomes the spawn.
		if (this.spawnPos == class_243.field_1353) this.spawnPos = this.pos;

		// A replay player already in a world is left to ReplayPlayerTracker; it is placed here
		// only after inanimateNextTick or while it has no world.
		if (!(this.target instanceof ReplayPlayerEntity) || this.inanimate || this.target.field_6002 == null) {
			this.target.method_5808(x, y, z, yaw, pitch);
			this.target.method_5847(yaw);
			if (this.inanimate) {
				// No interpolation from where the entity was before.
				this.target.field_6014 = x;
				this.target.field_6036 = y;
				this.target.field_5969 = z;
				this.target.field_5982 = yaw;
				this.target.field_6004 = pitch;
				this.inanimate = false;
			}
		}
	}

	/**
	 * The next position is a jump (another world, a respawn): it is placed, not interpolated.
	 */
	public void inanimateNextTick() {
		this.inanimate = true;
	}

	public boolean isDead() {
		return this.dead;
	}

	/**
	 * The entity dies where it is: a living entity plays its death, anything else is hidden.
	 */
	public void death() {
		// A second death does nothing until setSpawnPos revives the entity.
		if (this.dead) return;
		this.dead = true;
		if (this.target instanceof class_1309) {
			((class_1309) this.target).method_6033(0.0F);
		} else {
			this.setVisible(false);
		}
	}

	public void setMobState(int state) {
		MobStateTimeLine.apply(this.target, state);
	}

	/**
	 * A piglin shows what it holds: the off hand is the item it admires or barters with, the main
	 * hand its weapon. {@link PiglinStateTimeLine#KEEP_ITEM} leaves a hand as it is. An angry or
	 * charging piglin holds its weapon in the main hand, so the recorded main hand is kept then.
	 */
	public void setPiglinState(PiglinStateTimeLine.State state, int flags, int offHand, int mainHand) {
		if (!(this.target instanceof class_4836)) return;
		class_4836 piglin = (class_4836) this.target;
		if (offHand != PiglinStateTimeLine.KEEP_ITEM) {
			// The off hand shows the item only while the piglin is admiring or bartering;
			// otherwise it is emptied. Example: an idle state with an off-hand id gives an empty
			// off hand.
			boolean holdsOffHand = state == PiglinStateTimeLine.State.ADMIRING || state == PiglinStateTimeLine.State.BARTERING;
			piglin.method_5673(class_1304.field_6171, holdsOffHand ? stackOf(offHand) : class_1799.field_8037);
		}
		boolean armed = (flags & (PiglinStateTimeLine.ATTACKING | PiglinStateTimeLine.CHARGING)) != 0;
		// The main hand is written unless the piglin is admiring and neither attacking nor
		// charging; a calmly admiring piglin keeps what it held.
		if (mainHand != PiglinStateTimeLine.KEEP_ITEM && (armed || state != PiglinStateTimeLine.State.ADMIRING)) {
			piglin.method_5673(class_1304.field_6173, stackOf(mainHand));
		}
	}

	private static class_1799 stackOf(int rawItemId) {
		// The raw id is looked up in the item registry; an id that is missing, or resolves to
		// class_1802.field_8162, gives the empty stack.
		class_1792 item = class_2378.field_11142.method_10200(rawItemId);
		return item == null || item == class_1802.field_8162 ? class_1799.field_8037 : new class_1799(item);
	}

	/**
	 * The recorded cloud keeps its own clock: its radius at a tick follows from the recorded
	 * spawn tick, and it goes once its duration is over.
	 */
	public void enableAreaEffectCloud(int spawnTick, float radius, short duration, float radiusGrowth) {
		this.areaEffectCloud = true;
		this.cloudSpawnTick = spawnTick;
		this.cloudRadius = radius;
		this.cloudDuration = duration;
		this.cloudRadiusGrowth = radiusGrowth;
		this.updateCloud();
	}

	private void updateCloud() {
		if (!this.areaEffectCloud || !(this.target instanceof class_1295)) return;
		// Example: spawned at tick 100 with radius 3.0, growth -0.005 and duration 600; at tick
		// 300 the age is 200 and the radius 2.0, and from tick 700 on the cloud is hidden. Before
		// tick 100 the age counts as 0, and the radius never goes below 0.
		int age = this.tracker.getCurrentTicks() - this.cloudSpawnTick;
		if (age >= this.cloudDuration) {
			this.setVisible(false);
			return;
		}
		((class_1295) this.target).method_5603(Math.max(0.0F, this.cloudRadius + this.cloudRadiusGrowth * Math.max(0, age)));
	}

	/**
	 * The replay player uses an item from {@code startTick} on; hand 0 is none, 1 the main hand,
	 * 2 the off hand.
	 */
	public void setItemUse(int hand, int startTick) {
		if (this.target instanceof ReplayPlayerEntity) {
			((ReplayPlayerEntity) this.target).setItemUse(hand == 0 ? null : class_1268.values()[hand - 1], this.tracker.getCurrentTicks() - startTick);
		}
	}

	/**
	 * The item was picked up: it stays a few ticks more so the pickup animation can play.
	 */
	public void grantPickupGrace() {
		this.pickupGrace = PICKUP_GRACE_TICKS;
	}

	/**
	 * Once per client tick: the pickup grace runs down, a cloud follows its recorded radius.
	 */
	public void onClientTick() {
		// Decrements only while positive, so the deferred hide happens on exactly the tick the
		// grace reaches 0.
		if (this.pickupGrace > 0 && --this.pickupGrace == 0 && this.hideAfterGrace) {
			this.setVisible(false);
		}
		this.updateCloud();
	}

	/**
	 * Once per frame: a hidden entity that is still in its world (its world added it again) is
	 * taken out again.
	 */
	public void onRender() {
		// Catches a hidden entity that is still in a world and not flagged removed with
		// field_5988, and takes it out again.
		if (!this.visible && this.target.field_6002 != null && !this.target.field_5988) {
			this.leaveWorld();
		}
	}

	private void enterWorld() {
		if (this.target instanceof ReplayPlayerEntity) {
			class_310 client = class_310.method_1551();
			client.execute(() -> {
				class_638 world = client.field_1687;
				// Visibility and dimension are checked again when the task runs, since either may
				// have changed after it was queued.
				if (!this.visible || world == null || WorldTypes.fromDimension(world.method_8597()) != this.dimension) return;
				// The removed flag is cleared and the world set before the add, so the entity
				// enters a world it belongs to.
				this.target.field_5988 = false;
				this.target.field_6002 = world;
				this.target.method_5808(this.pos.field_1352, this.pos.field_1351, this.pos.field_1350, this.yaw, this.pitch);
				world.method_8649(this.target);
			});
			return;
		}
		// A world entity keeps the server world it was spawned into; once removed it is added again.
		if (!(this.target.field_6002 instanceof class_3218)) return;
		this.target.method_5808(this.pos.field_1352, this.pos.field_1351, this.pos.field_1350, this.yaw, this.pitch);
		// Only an entity flagged removed is added again; one still in the world is just moved.
		if (this.target.field_5988) {
			this.target.field_5988 = false;
			((WorldEntityAddable) this.target.field_6002).ranked$spawnEntityInReplay(this.target);
		}
	}

	private void leaveWorld() {
		// An entity without a world has nothing to leave.
		if (this.target.field_6002 == null) return;
		if (this.target instanceof ReplayPlayerEntity) {
			class_310.method_1551().execute(() -> {
				this.target.method_5650();
				// A null world makes the next setPos place the replay player directly and makes
				// onRender skip it.
				this.target.field_6002 = null;
			});
			return;
		}
		// The server drops a removed entity from its world on its next tick and tells the clients.
		this.target.method_5650();
	}
}

package com.pelbebex.client.anticheat.replay.world;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.mixin.accessor.DoubleInventoryAccessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayContainerHistory;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayItemSlot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1258;
import net.minecraft.class_1263;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2624;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps the opponent's container blocks (chests, shulker boxes, …) filled with
 * the recorded contents while the replay is watched.
 */
public final class ReplayContainers {
	private ReplayContainers() {}

	/**
	 * Volatile because it is read and written without locking. The default is true, so lookups
	 * start in the looted view.
	 */
	private static volatile boolean looted = true;
	private static volatile boolean viewingRecorded = false;

	/**
	 * While the toggle is locked, this reports false whatever the stored flag holds.
	 */
	public static boolean isLooted() {
		return looted && !isToggleLocked();
	}

	/** The toggle is locked while the replay runs in ghost mode. */
	public static boolean isToggleLocked() {
		return PelbeBexClient.getReplayProcessor().map(ReplayProcessor::isGhostMode).orElse(false);
	}

	public static void toggleLooted() {
		// Ignored while locked. The stored flag keeps its value and counts again once unlocked.
		if (!isToggleLocked()) looted = !looted;
	}

	/** True while the viewer has a container with recorded contents open. */
	public static boolean isViewingRecorded() {
		return viewingRecorded;
	}

	/** The container blocks in the handler (double chests resolved to both halves, at most two blocks). */
	public static List<class_2624> getContainerBlocks(class_1703 handler, class_1263 playerInventory) {
		// Follows the handler's slot order. Duplicates are dropped, and any container after the
		// first two distinct ones is ignored.
		List<class_2624> out = new ArrayList<>();
		for (class_1735 slot : handler.field_7761) {
			if (slot.field_7871 == playerInventory) continue; // skip the player's own inventory slots
			if (slot.field_7871 instanceof class_1258) {
				DoubleInventoryAccessor dub = (DoubleInventoryAccessor) slot.field_7871;
				add(out, dub.getFirst());
				add(out, dub.getSecond());
			} else {
				add(out, slot.field_7871);
			}
		}
		return out;
	}

	private static void add(List<class_2624> out, class_1263 inv) {
		// A null inventory fails the instanceof check and is skipped.
		if (inv instanceof class_2624 && !out.contains(inv) && out.size() < 2) out.add((class_2624) inv); // at most a double chest's two halves
	}

	/** Refreshes the containers every player currently has open. */
	public static void sync(MinecraftServer server, ReplayProcessor processor) {
		boolean any = false;
		for (class_3222 viewer : server.method_3760().method_14571()) {
			if (viewer.field_7512 == viewer.field_7498) continue; // no open screen
			if (syncHandler(processor, viewer.field_7512, viewer.field_7514)) any = true;
		}
		// Replaced on every pass, so it drops to false once no viewer sees recorded contents.
		viewingRecorded = any;
	}

	/** Syncs the containers of a handler the viewer just opened. */
	public static void onViewerOpen(class_1703 handler, class_3222 viewer) {
		// Overwrites the flag with this viewer's result alone. Ghost-mode-only replays leave it
		// unchanged.
		PelbeBexClient.getReplayProcessor().filter(p -> !p.isGhostModeOnly()).ifPresent(p -> viewingRecorded = syncHandler(p, handler, viewer.field_7514));
	}

	private static boolean syncHandler(ReplayProcessor processor, class_1703 handler, class_1263 playerInventory) {
		boolean any = false;
		for (class_2624 container : getContainerBlocks(handler, playerInventory)) {
			// No early exit, so every container is filled even after one has matched.
			if (apply(processor, container)) any = true;
		}
		return any;
	}

	private static boolean apply(ReplayProcessor processor, class_2624 container) {
		class_1937 containerWorld = container.method_10997();
		// With no world to look up, the container counts as having no recorded contents.
		if (containerWorld == null) return false;
		ReplayItemSlot[] contents = findContents(processor, WorldTypes.fromDimension(containerWorld.method_8597()), container.method_11016().method_10063());
		if (contents == null) return false;
		fill(container, contents);
		return true;
	}

	/** Writes each recorded container's contents as of {@code tick} into the server's worlds. */
	public static void writeAt(MinecraftServer server, OpponentPlayerTracker tracker, int tick) {
		ReplayContainerHistory history = tracker.getContainerHistory();
		// History lookups span from this reset tick up to tick.
		int resetTick = tracker.getLastResetTickFrom(tick);
		history.getPositions().forEach((worldType, positions) -> {
			class_3218 world = worldType.toWorld(server);
			for (long pos : positions) {
				class_2338 bp = class_2338.method_10092(pos);
				// Load the chunk so the block entity is available.
				world.method_22350(bp);
				class_2586 be = world.method_8321(bp);
				// Always asks for the looted contents, unlike findContents, which follows
				// isLooted().
				ReplayItemSlot[] contents = history.getContents(worldType, pos, resetTick, tick, true);
				// Non-container block entities and positions without contents are left untouched.
				if (be instanceof class_2624 && contents != null) {
					fill((class_2624) be, contents);
				}
			}
		});
	}

	/** Writes {@code contents} into the container block entity, replacing only the slots that differ. */
	private static void fill(class_2624 container, ReplayItemSlot[] contents) {
		// Slots past the recorded array are emptied, and recorded entries past the container size
		// are ignored. For example, a 27-slot container with 5 entries gets slots 5 to 26 emptied.
		for (int i = 0; i < container.method_5439(); i++) {
			ReplayItemSlot slot = i < contents.length ? contents[i] : null;
			class_1799 stack = slot == null ? class_1799.field_8037 : slot.toStack();
			// Only differing slots are written, so matching stacks stay as they are.
			if (!class_1799.method_7973(container.method_5438(i), stack)) {
				container.method_5447(i, stack.method_7972());
			}
		}
	}

	/** A tracker's recorded contents of the container at {@code pos} in {@code world}, or null when none has an observation there. */
	@Nullable
	private static ReplayItemSlot[] findContents(ReplayProcessor processor, WorldTypes world, long pos) {
		int tick = processor.getCurrentTicks();
		List<OpponentPlayerTracker> trackers = new ArrayList<>();
		processor.getFocusedTracker().ifPresent(trackers::add); // the focused tracker is checked first
		trackers.addAll(processor.getActiveTrackers());
		for (OpponentPlayerTracker tracker : trackers) {
			// The first tracker with contents wins, so the focused tracker takes precedence.
			ReplayItemSlot[] contents = tracker.getContainerHistory().getContents(world, pos, tracker.getLastResetTickFrom(tick), tick, isLooted());
			if (contents != null) return contents;
		}
		return null;
	}
}

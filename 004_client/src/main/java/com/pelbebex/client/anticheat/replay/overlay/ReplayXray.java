package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1059;
import net.minecraft.class_1921;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2636;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_4618;
import net.minecraft.class_638;

import org.jetbrains.annotations.Nullable;

/**
 * A block highlighter for replays.  It finds two things:
 * <ul>
 *   <li>Gold blocks, scanned from the loaded chunks around the camera.</li>
 *   <li>Chests and spawners, taken straight from the block entities inside loaded chunks.</li>
 * </ul>
 *
 * <p>Rendered with coloured outlines only.  Which categories show up is controlled by
 * the three Xray replay settings.</p>
 *
 * <p>Nothing is ever scanned in one go.  Loaded chunks get queued, and each frame
 * scans just a small, fixed budget of them, nearest the camera first.  So the picture
 * fills in chunk by chunk no matter how much was loaded, and no worker thread is needed.</p>
 */
public final class ReplayXray {
	/**
	 * These colours double as category tags. renderOutlines maps a target's colour back to its
	 * setting, and anything that is neither GOLD nor CHEST counts as a spawner, so the three
	 * values must stay distinct.
	 */
	private static final int GOLD = 0xFFD700;
	private static final int CHEST = 0x00FFFF;
	private static final int SPAWNER = 0xFF3030;

	/**
	 * Chunks scanned per frame.
	 */
	private static final int SCANS_PER_FRAME = 16;

	/** Full-brightness light value used when rendering the outlines. */
	private static final int FULL_BRIGHT = 0xF000F0;

	/**
	 * found holds only non-empty target lists, keyed by packed chunk. dirty holds chunks waiting
	 * for a scan. A chunk can be in both, and then its old targets are drawn until the rescan
	 * replaces them.
	 */
	private static final Long2ObjectMap<List<Target>> found = new Long2ObjectOpenHashMap<>();
	private static final LongSet dirty = new LongOpenHashSet();

	@Nullable
	private static class_638 trackedWorld;
	/**
	 * tracking gates the load and block-change hooks, so nothing is queued before the first
	 * tracked frame. That frame queues every loaded chunk instead.
	 */
	private static boolean tracking;

	/** Whether the last frame actually highlighted anything. */
	private static boolean outlined;

	private ReplayXray() {
	}

	/** True when something was outlined this frame. */
	public static boolean hasOutlines() {
		return outlined;
	}

	/**
	 * A chunk got decoded.  Blocks there may have changed while it was gone,
	 * so queue it for a rescan instead of reusing what we found earlier.
	 */
	public static void onChunkLoaded(int chunkX, int chunkZ) {
		if (tracking) {
			dirty.add(class_1923.method_8331(chunkX, chunkZ));
		}
	}

	/**
	 * Unloads are applied even when not tracking; removing an absent key does nothing.
	 */
	public static void onChunkUnloaded(int chunkX, int chunkZ) {
		long chunk = class_1923.method_8331(chunkX, chunkZ);

		found.remove(chunk);
		dirty.remove(chunk);
	}

	/**
	 * A block in an already loaded chunk changed. Triggers a rescan if
	 * either the old or new state is a tracked target.
	 */
	public static void onBlockChanged(class_2338 pos, @Nullable class_2680 before, class_2680 after) {
		// Checking both states catches a target being placed as well as one being removed. A null
		// before counts as no target.
		if (tracking && (isTarget(before) || isTarget(after))) {
			// Shifting right by 4 floors a block coordinate to its chunk coordinate: 17 gives 1
			// and -1 gives -1, where division would give 0.
			dirty.add(class_1923.method_8331(pos.method_10263() >> 4, pos.method_10260() >> 4));
		}
	}

	private static boolean isTarget(@Nullable class_2680 state) {
		if (state == null) {
			return false;
		}

		class_2248 block = state.method_26204();
		return block == class_2246.field_10205
				|| block == class_2246.field_10034
				|| block == class_2246.field_10380
				|| block == class_2246.field_10260;
	}

	/**
	 * Renders the highlights and keeps the index in step with the loaded chunks.
	 */
	public static void renderOutlines(class_4587 matrices, class_4184 camera, class_4618 outlines) {
		// Reset first so the flag reflects only this frame, including the early return below.
		outlined = false;

		class_310 client = class_310.method_1551();
		class_638 world = client.field_1687;
		boolean gold = ReplaySettings.isXrayGold();
		boolean chests = ReplaySettings.isXrayChests();
		boolean spawners = ReplaySettings.isXraySpawners();

		// Turning off clears the index and trackedWorld, so switching back on rebuilds everything
		// through the world-change branch.
		if (!ReplayProcessor.isReplaying() || (!gold && !chests && !spawners) || world == null) {
			found.clear();
			dirty.clear();
			trackedWorld = null;
			tracking = false;
			return;
		}

		class_1923 center = new class_1923(camera.method_19328());

		// A new world means every chunk is brand new.  Queue the loaded ones, the scan
		// below will get through them over the following frames.
		if (world != trackedWorld) {
			found.clear();
			dirty.clear();
			trackedWorld = world;
			tracking = true;

			// One past the options value read here, so an extra ring is checked; only positions
			// reported loaded are queued. With 10, that is 23 × 23 = 529 positions.
			int range = client.field_1690.field_1870 + 1;

			for (int x = center.field_9181 - range; x <= center.field_9181 + range; x++) {
				for (int z = center.field_9180 - range; z <= center.field_9180 + range; z++) {
					if (world.method_8393(x, z)) {
						dirty.add(class_1923.method_8331(x, z));
					}
				}
			}
		}

		scanNearest(world, center);

		// Every layer the block renderer asks for is redirected into the outline buffer.
		class_4597 outlineOnly = layer -> outlines.getBuffer(layer.method_24295() ? layer : layer.method_23289().orElseGet(() -> class_1921.method_23287(class_1059.field_5275)));
		class_243 cameraPos = camera.method_19326();

		ObjectIterator<List<Target>> groups = found.values().iterator();

		while (groups.hasNext()) {
			List<Target> targets = groups.next();

			for (Target target : targets) {
				boolean shown = target.colour == GOLD ? gold : target.colour == CHEST ? chests : spawners;
				// Look the block up fresh so targets that are gone aren't drawn.
				class_2680 state = world.method_8320(target.pos);

				if (!shown || !isTarget(state)) {
					continue;
				}

				// Splits the packed colour into bytes at full alpha: 0xFFD700 gives 255, 215, 0.
				outlines.method_23286((target.colour >> 16) & 0xFF, (target.colour >> 8) & 0xFF, target.colour & 0xFF, 0xFF);
				matrices.method_22903();
				// Offsets are relative to the camera position.
				matrices.method_22904(target.pos.method_10263() - cameraPos.field_1352, target.pos.method_10264() - cameraPos.field_1351, target.pos.method_10260() - cameraPos.field_1350);
				client.method_1541().method_3353(state, matrices, outlineOnly, FULL_BRIGHT, class_4608.field_21444);
				matrices.method_22909();

				outlined = true;
			}
		}
	}

	/**
	 * Works through up to {@link #SCANS_PER_FRAME} queued chunks, nearest the camera first.
	 */
	private static void scanNearest(class_638 world, class_1923 center) {
		// Each pick walks all of dirty, so a frame costs up to 16 × the queued count in distance
		// checks. Ties go to whichever chunk the iteration reaches first.
		for (int i = 0; i < SCANS_PER_FRAME && !dirty.isEmpty(); i++) {
			// Linear pick of the closest queued chunk.
			long nearest = 0;
			long best = Long.MAX_VALUE;

			for (LongIterator iterator = dirty.iterator(); iterator.hasNext(); ) {
				long chunk = iterator.nextLong();
				long dx = class_1923.method_8325(chunk) - center.field_9181;
				long dz = class_1923.method_8332(chunk) - center.field_9180;

				// Squared distance in long: (3, -4) from the centre gives 9 + 16 = 25. While dirty
				// is non-empty any value beats Long.MAX_VALUE, so nearest is always assigned.
				if (dx * dx + dz * dz < best) {
					best = dx * dx + dz * dz;
					nearest = chunk;
				}
			}

			dirty.remove(nearest);

			int chunkX = class_1923.method_8325(nearest);
			int chunkZ = class_1923.method_8332(nearest);
			// A chunk that is no longer loaded yields null, which drops its entry like an empty
			// result.
			List<Target> targets = world.method_8393(chunkX, chunkZ) ? scan(world.method_8497(chunkX, chunkZ)) : null;

			if (targets == null || targets.isEmpty()) {
				found.remove(nearest);
			} else {
				found.put(nearest, targets);
			}
		}
	}

	private static List<Target> scan(class_2818 chunk) {
		List<Target> targets = new ArrayList<>();

		for (class_2586 blockEntity : chunk.method_12214().values()) {
			if (blockEntity instanceof class_2595) {
				// Chests and spawners come from the chunk's block entity map.
				targets.add(new Target(blockEntity.method_11016(), CHEST));
			} else if (blockEntity instanceof class_2636) {
				targets.add(new Target(blockEntity.method_11016(), SPAWNER));
			}
		}

		int baseX = chunk.method_12004().method_8326();
		int baseZ = chunk.method_12004().method_8328();

		for (class_2826 section : chunk.method_12006()) {
			// Sections ruled out by this check skip the 16 × 16 × 16 = 4,096 lookups below.
			if (class_2826.method_18090(section) || !section.method_19523(state -> state.method_26204() == class_2246.field_10205)) {
				continue;
			}

			for (int y = 0; y < 16; y++) {
				for (int z = 0; z < 16; z++) {
					for (int x = 0; x < 16; x++) {
						if (section.method_12254(x, y, z).method_26204() == class_2246.field_10205) {
							// Local 0–15 offsets plus the chunk's base X/Z and the section's base
							// Y give world positions.
							targets.add(new Target(new class_2338(baseX + x, section.method_12259() + y, baseZ + z), GOLD));
						}
					}
				}
			}
		}

		return targets;
	}

	private static final class Target {
		private final class_2338 pos;
		private final int colour;

		private Target(class_2338 pos, int colour) {
			this.pos = pos;
			this.colour = colour;
		}
	}
}

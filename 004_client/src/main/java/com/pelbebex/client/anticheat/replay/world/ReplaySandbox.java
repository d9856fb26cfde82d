package com.pelbebex.client.anticheat.replay.world;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.mixin.accessor.MinecraftServerAccessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.gui.replay.ReplayScreen;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.utils.TimeFormat;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.class_1132;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2489;
import net.minecraft.class_2494;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_4239;
import net.minecraft.class_5218;

import org.jetbrains.annotations.Nullable;

/**
 * Turns the current moment of a replay into a creative-mode singleplayer
 * world. The export is submitted as work to the integrated server.
 */
public final class ReplaySandbox {
	private ReplaySandbox() {}

	/**
	 * The translation key explaining why {@link #open} is unavailable, or null
	 * when it is available.
	 */
	@Nullable
	public static String blockedReason() {
		return PelbeBexClient.getReplayProcessor().map(ReplaySandbox::blockedReason).orElse(null);
	}

	@Nullable
	private static String blockedReason(ReplayProcessor processor) {
		// The live check runs first, so a live replay reports the live key even in ghost mode.
		if (!processor.isFromReplayFile()) return "projectelo.button.open_in_creative.live";
		if (processor.isGhostMode()) return "projectelo.button.open_in_creative.ghost_mode";
		return null;
	}

	/** Runs the export and opens the result; a failure is logged. */
	public static void open() {
		class_310 client = class_310.method_1551();
		class_1132 server = client.method_1576();
		ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
		// Every early return is silent, and playback is paused only once all checks have passed.
		if (server == null || processor == null || client.field_1724 == null || blockedReason(processor) != null) return;
		OpponentPlayerTracker tracker = processor.getFocusedTracker().orElse(null);
		if (tracker == null) return;
		int tick = processor.getCurrentTicks();
		ReplayPlayerState state = tracker.getReplayPlayerTracker().getStateAt(tick);
		if (state == null) return;
		processor.setPaused(true);
		// The local player, whose saved data is the base of the exported player.
		UUID viewer = client.field_1724.method_5667();
		// Both names are translated here on the client thread, before the work moves to the
		// server.
		String levelName = new class_2588("projectelo.world.recreated", TimeFormat.wholeSecondsFromTicks(tick)).getString();
		String folderName = new class_2588("projectelo.world.recreated_from", nickname(processor, tracker)).getString();
		server.method_5385(() -> {
			try {
				return export(server, processor, tracker, state, tick, viewer, levelName, folderName);
			} catch (IOException e) {
				// The supplier cannot throw checked exceptions. The wrapped exception reaches
				// whenComplete as its throwable.
				throw new UncheckedIOException(e);
			}
		}).whenComplete((level, throwable) -> {
			if (throwable != null) {
				PelbeBexClient.LOGGER.error("Failed to create a world from the replay", throwable);
				return;
			}
			// The replay is exited before the new level loads, and both steps run on the client
			// thread.
			client.execute(() -> {
				ReplayScreen.exitReplay();
				client.method_29606(level);
			});
		});
	}

	/** Writes the folder on the server (worker) thread and returns its on-disk name. */
	private static String export(class_1132 server, ReplayProcessor processor, OpponentPlayerTracker tracker, ReplayPlayerState state, int tick, UUID viewer, String levelName, String folderName) throws IOException {
		// Apply the blocks still queued so the save below includes them.
		processor.flushQueuedBlocks(server);
		// Write the recorded container contents as of this tick before saving.
		ReplayContainers.writeAt(server, tracker, tick);
		// The save must follow the flush and writeAt so the copied files contain them.
		server.method_3723(true, true, true);
		Path source = server.method_27050(class_5218.field_24188).normalize();
		Path saves = class_310.method_1551().method_1586().method_19636();
		// The folder name returned here, not folderName, is what gets created and returned.
		String folder = class_4239.method_19773(saves, folderName, "");
		Path target = saves.resolve(folder);
		copyWorld(source, target);
		class_2487 playerData = playerTag(server, server.method_3760().method_14602(viewer), state, tick);
		class_2487 data = server.method_27728().method_163(((MinecraftServerAccessor) server).getDimensionTracker(), playerData);
		data.method_10582("LevelName", levelName);
		data.method_10569("GameType", class_1934.field_9220.method_8379());
		data.method_10556("allowCommands", true);
		class_2487 root = new class_2487();
		root.method_10566("Data", data);
		// Written after the copy, which skips every level.dat file.
		try (OutputStream output = Files.newOutputStream(target.resolve("level.dat"))) {
			class_2507.method_10634(root, output);
		}
		return folder;
	}

	private static void copyWorld(Path source, Path target) throws IOException {
		try (Stream<Path> paths = Files.walk(source)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				String name = path.getFileName().toString();
				// The lock belongs to the running server, and level.dat is written separately.
				if (name.equals("session.lock") || name.startsWith("level.dat")) continue;
				// The walk yields the source root first, which relativizes to an empty path and
				// creates the target. Parents come before children. Files.copy throws if a file
				// already exists.
				Path destination = target.resolve(source.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(destination);
				} else {
					Files.copy(path, destination);
				}
			}
		}
	}

	// The viewer's own player data (if any) with the replay state written on top.
	private static class_2487 playerTag(class_1132 server, @Nullable class_3222 real, ReplayPlayerState state, int tick) {
		// With no saved player, the tag holds only the replay fields written below.
		class_2487 tag = real == null ? new class_2487() : real.method_5647(new class_2487());
		class_243 position = state.getPos();
		// Place the player where the replay has them at this tick.
		tag.method_10566("Pos", doubles(position.field_1352, position.field_1351, position.field_1350));
		// Motion is zeroed so the player loads standing still.
		tag.method_10566("Motion", doubles(0, 0, 0));
		class_2499 rotation = new class_2499();
		// The order is yaw, then pitch.
		rotation.add(class_2494.method_23244(state.getYaw()));
		rotation.add(class_2494.method_23244(state.getPitch()));
		tag.method_10566("Rotation", rotation);
		tag.method_10582("Dimension", state.getWorldType().toWorld(server).method_27983().method_29177().toString());
		tag.method_10566("Inventory", inventory(state));
		tag.method_10569("SelectedItemSlot", state.getHeldSlot());
		tag.method_10566("ActiveEffects", effects(state, tick));
		// A recorded health of 0 becomes 1 so the player does not load at zero health.
		tag.method_10548("Health", Math.max(1, state.getHealth()));
		tag.method_10569("foodLevel", state.getFood());
		tag.method_10569("playerGameType", class_1934.field_9220.method_8379());
		tag.method_10551("RootVehicle"); // the player must not spawn inside a vehicle
		return tag;
	}

	private static class_2499 doubles(double... values) {
		class_2499 list = new class_2499();
		for (double value : values) list.add(class_2489.method_23241(value));
		return list;
	}

	/**
	 * The replay's inventory as vanilla slot ids (hotbar 0-8, main 9-35,
	 * armor 100-103, offhand 150); other replay slots are left out.
	 */
	private static class_2499 inventory(ReplayPlayerState state) {
		class_2499 list = new class_2499();
		state.getInventory().forEach((replaySlot, item) -> {
			int slot = nbtSlot(replaySlot);
			if (slot < 0 || item == null) return;
			class_1799 stack = item.toStack();
			if (stack.method_7960()) return; // skip empty stacks
			class_2487 itemTag = stack.method_7953(new class_2487());
			// Offhand slot 150 does not fit a signed byte and is stored as -106.
			itemTag.method_10567("Slot", (byte) slot);
			list.add(itemTag);
		});
		return list;
	}

	private static int nbtSlot(int replaySlot) {
		// Negative ids also return here and are then dropped by the slot < 0 check. For example,
		// replay slot 37 becomes 101.
		if (replaySlot < 36) return replaySlot;          // hotbar + main are contiguous
		if (replaySlot < 40) return replaySlot - 36 + 100; // armor
		if (replaySlot == 40) return 150;               // offhand
		return -1;
	}

	private static class_2499 effects(ReplayPlayerState state, int tick) {
		class_2499 list = new class_2499();
		state.getEffects().forEach((id, effect) -> {
			class_1291 type = class_1291.method_5569(id);
			int duration = effect.getRemaining(tick);
			// Unknown effect ids and effects that have run out by this tick are left out.
			if (type == null || duration <= 0) return;
			list.add(new class_1293(type, duration, effect.getAmplifier()).method_5582(new class_2487()));
		});
		return list;
	}

	private static String nickname(ReplayProcessor processor, OpponentPlayerTracker tracker) {
		return processor.getPlayers().stream()
				.filter(player -> player.getUUID().equals(tracker.getUuid()))
				.map(BasePlayer::getNickname)
				.findFirst().orElse("?");
	}
}

package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.info.player.BasePlayer;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1159;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1921;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_638;

/**
 * Draws dashed path trails for selected replay players and mobs.
 *
 * <p>Selection keys are prefixed: {@code player:<uuid>}, {@code type:<entity type id>} and
 * {@code entity:<uuid>}. The prefix decides whose recordings hold the path and how it is coloured.
 */
public final class PathTrails {

    private static final String PLAYER_PREFIX = "player:";
    private static final String TYPE_PREFIX = "type:";
    private static final String ENTITY_PREFIX = "entity:";

    private static final float LINE_WIDTH = 2.0F;
    private static final double DASH_LENGTH = 1.2;
    private static final double GAP_LENGTH = 0.25;
    private static final long DASH_CYCLE_MS = 900L;
    /**
     * Cap of dashes drawn for a single segment in {@link #drawDashes}.
     */
    private static final int MAXIMUM_DASHES_PER_STEP = 64;

    /**
     * Ticks after a pearl landed in which the player path is searched for the landing spot.
     */
    private static final int PEARL_LANDING_TICKS = 5;

    /**
     * Pages of the selection menu.
     */
    public enum Page { ROOT, PLAYERS, MOBS }

    /**
     * Fixed palette; players take the first slots, selected mobs the following ones.
     */
    private static final int[] COLOURS = {
            0x55FFFF, 0xFFFF55, 0xFF55FF, 0x55FF55, 0x5599FF,
            0xFFAA00, 0xFFFFFF, 0xAA66FF, 0xFF5555, 0xFF99CC
    };

    /**
     * Insertion order is kept, so trails are drawn in the order their keys were selected.
     */
    private static final Set<String> selected = new LinkedHashSet<>();
    /**
     * Keys of hand-picked entities.
     */
    private static final Set<String> pickedEntities = new LinkedHashSet<>();
    /**
     * Palette slot of each selected mob key.
     */
    private static final Map<String, Integer> mobSlots = new HashMap<>();
    private static Page page = Page.ROOT;

    /**
     * Dimension seen on the last tick, used to detect dimension changes.
     */
    private static WorldTypes lastDimension;

    /**
     * A selectable entry of the mob page.
     */
    public static final class Entry {
        private final String key;
        private final String label;

        private Entry(String key, String label) {
            this.key = key;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public int getColour() {
            return colourOf(key);
        }

        public boolean isSelected() {
            return selected.contains(key);
        }

        /**
         * True for hand-picked entities, which can be removed.
         */
        public boolean isPicked() {
            return key.startsWith(ENTITY_PREFIX);
        }
    }

    private PathTrails() {
    }

    /**
     * Clears all selections and the recorded entity paths.
     */
    public static void clear() {
        selected.clear();
        pickedEntities.clear();
        mobSlots.clear();
        page = Page.ROOT;
        // Reset so the next tick records the dimension without treating it as a change.
        lastDimension = null;
        EntityPaths.clear();
    }

    /**
     * On a dimension change, drops every non-player selection and all hand-picked entities.
     */
    public static void tick() {
        WorldTypes dimension = currentDimension();
        if (dimension == null) {
            return;
        }
        // The first tick after a clear only records the dimension. Ticks without a world return
        // early, so lastDimension survives them.
        if (lastDimension != null && lastDimension != dimension) {
            selected.removeIf(key -> !key.startsWith(PLAYER_PREFIX));
            pickedEntities.clear();
            mobSlots.clear();
        }
        lastDimension = dimension;
    }

    public static Page getPage() {
        return page;
    }

    public static void setPage(Page value) {
        page = value;
    }

    public static boolean isPlayerSelected(UUID uuid) {
        return selected.contains(PLAYER_PREFIX + uuid);
    }

    public static void togglePlayer(UUID uuid) {
        String key = PLAYER_PREFIX + uuid;
        // remove returns false when the key was absent, so that case adds it.
        if (!selected.remove(key)) {
            selected.add(key);
        }
    }

    public static void setPlayerSelected(UUID uuid, boolean value) {
        String key = PLAYER_PREFIX + uuid;
        if (value) {
            selected.add(key);
        } else {
            selected.remove(key);
        }
    }

    /**
     * Trail colour of a player, based on the player's position in the replay's player list.
     */
    public static int playerColour(UUID uuid) {
        return colourOf(PLAYER_PREFIX + uuid);
    }

    /**
     * Entries of the mob page: mob types present in the client world, then hand-picked entities.
     */
    public static List<Entry> mobEntries() {
        List<Entry> entries = new ArrayList<>();
        for (class_1299<?> type : nearbyTypes()) {
            entries.add(new Entry(TYPE_PREFIX + class_2378.field_11145.method_10221(type), new class_2588(type.method_5882()).getString()));
        }
        for (String key : pickedEntities) {
            entries.add(new Entry(key, pickedLabel(key)));
        }
        return entries;
    }

    public static void toggle(Entry entry) {
        if (selected.contains(entry.key)) {
            deselectMob(entry.key);
        } else {
            selectMob(entry.key);
        }
    }

    public static void remove(Entry entry) {
        deselectMob(entry.key);
        // Type entries are never in pickedEntities, so for them only the deselect has an effect.
        pickedEntities.remove(entry.key);
    }

    /**
     * True if the entity is a mob with a recorded path in the focused tracker.
     */
    public static boolean hasPath(class_1297 entity) {
        if (!(entity instanceof class_1308)) {
            return false;
        }
        ReplayProcessor processor = processor();
        // No processor or no focused tracker means no path.
        OpponentPlayerTracker focused = processor == null ? null : processor.getFocusedTracker().orElse(null);
        return focused != null && !EntityPaths.mobPath(focused, entity.method_5667()).isEmpty();
    }

    /**
     * Toggles a hand-picked entity. Returns true if it is picked now, false if it was removed.
     */
    public static boolean togglePicked(class_1297 entity) {
        String key = ENTITY_PREFIX + entity.method_5667();
        // A successful remove means the entity was already picked, so this call unpicks it.
        if (pickedEntities.remove(key)) {
            deselectMob(key);
            return false;
        }
        pickedEntities.add(key);
        selectMob(key);
        return true;
    }

    private static void selectMob(String key) {
        selected.add(key);
        int slot = 0;
        // Takes the lowest free slot, so freed colours are reused. For example, slots {0, 2} in
        // use gives 1.
        while (mobSlots.containsValue(slot)) {
            slot++;
        }
        mobSlots.put(key, slot);
    }

    private static void deselectMob(String key) {
        selected.remove(key);
        mobSlots.remove(key);
    }

    // RENDERING

    /**
     * Renders the trails of all selected keys in the current dimension.
     */
    public static void render(class_4587 matrices, class_4184 camera, float tickDelta) {
        if (selected.isEmpty()) {
            return;
        }
        class_310 client = class_310.method_1551();
        ReplayProcessor processor = processor();
        if (client.field_1687 == null || processor == null) {
            return;
        }

        WorldTypes dimension = WorldTypes.fromDimension(client.field_1687.method_8597());
        int tick = processor.getCurrentTicks();

        class_4597.class_4598 consumers = client.method_22940().method_23000();
        class_4588 lines = consumers.getBuffer(class_1921.method_23594());
        class_1159 matrix = matrices.method_23760().method_23761();
        class_243 cameraPos = camera.method_19326();
        double phase = dashPhase();
        // Applies to every line emitted below; it is reset to 1 after the buffer is drawn.
        RenderSystem.lineWidth(LINE_WIDTH);

        for (String key : selected) {
            OpponentPlayerTracker owner = ownerOf(processor, key);
            if (owner == null) {
                continue;
            }

            // The reset tick and the non-driven time both come from this shifted tick, not from
            // the processor tick.
            int ownerTick = tick + processor.getAlignOffset(owner.getUuid());
            int resetTick = owner.getLastResetTickFrom(ownerTick);
            int colour = colourOf(key);
            // A driven tracker gives a fractional frame time; otherwise time is a whole tick.
            double time = owner.getReplayPlayerTracker().isDriven() ? owner.getReplayPlayerTracker().getFrameTime(tickDelta) : ownerTick;
            // Seconds become ticks at 20 per second. For example, 30 seconds looks back 600 ticks.
            double oldest = ReplaySettings.isPathTrailUnlimited() ? Double.NEGATIVE_INFINITY : time - ReplaySettings.getPathTrailSeconds() * 20;

            if (key.startsWith(PLAYER_PREFIX)) {
                drawPlayerPath(lines, matrix, cameraPos, owner, dimension, time, oldest, resetTick, phase, colour);
                continue;
            }
            for (List<EntityPaths.Sample> path : pathsOf(owner, key)) {
                // Reading holds the list's monitor, as drawPlayerPath does for the player path.
                synchronized (path) {
                    drawPath(lines, matrix, cameraPos.method_10216(), cameraPos.method_10214(), cameraPos.method_10215(), path, Collections.emptySet(), dimension, time, oldest, resetTick, phase, colour);
                }
            }
        }

        // Flushed before the width is reset, so these lines use LINE_WIDTH.
        consumers.method_22994(class_1921.method_23594());
        RenderSystem.lineWidth(1.0F);
    }

    /**
     * Tracker whose recordings hold the key's path: the player itself, or the focused tracker for mobs.
     */
    private static OpponentPlayerTracker ownerOf(ReplayProcessor processor, String key) {
        if (key.startsWith(PLAYER_PREFIX)) {
            // Player keys are only built from a UUID, so the parse succeeds. A tracker missing
            // from the map gives null and the key is skipped.
            return processor.getTrackerMap().get(UUID.fromString(key.substring(PLAYER_PREFIX.length())));
        }
        return processor.getFocusedTracker().orElse(null);
    }

    /**
     * Draws a player's path and the arcs of its ender pearls. A landed arc is extended to the closest
     * path sample, and the path itself is broken at that sample.
     */
    private static void drawPlayerPath(class_4588 lines, class_1159 matrix, class_243 cameraPos,
                                       OpponentPlayerTracker owner, WorldTypes dimension,
                                       double time, double oldest, int resetTick, double phase, int colour) {
        List<EntityPaths.Sample> path = EntityPaths.playerPath(owner);
        List<EntityPaths.PearlFlight> flights = EntityPaths.pearlFlights(owner);
        List<List<EntityPaths.Sample>> arcs = new ArrayList<>();
        Set<EntityPaths.Sample> landings = new HashSet<>();
        // Locks are taken in the order path, flights, flight samples.
        synchronized (path) {
            synchronized (flights) {
                for (EntityPaths.PearlFlight flight : flights) {
                    List<EntityPaths.Sample> arc;
                    synchronized (flight.getSamples()) {
                        // Copied because the landing sample is appended to the arc, which must not
                        // change the recorded flight.
                        arc = new ArrayList<>(flight.getSamples());
                    }
                    EntityPaths.Sample landing = landingOf(path, flight, arc);
                    if (landing != null) {
                        landings.add(landing);
                        arc.add(landing);
                    }
                    arcs.add(arc);
                }
            }
            // The teleport to a landing is drawn by the pearl arc, not by the walking path.
            drawPath(lines, matrix, cameraPos.method_10216(), cameraPos.method_10214(), cameraPos.method_10215(), path, landings, dimension, time, oldest, resetTick, phase, colour);
        }
        // Arcs are local copies, so they are drawn after the locks are released.
        for (List<EntityPaths.Sample> arc : arcs) {
            drawPath(lines, matrix, cameraPos.method_10216(), cameraPos.method_10214(), cameraPos.method_10215(), arc, Collections.emptySet(), dimension, time, oldest, resetTick, phase, colour);
        }
    }

    /**
     * Path sample in the arc's world closest to where the pearl landed, searched within
     * {@link #PEARL_LANDING_TICKS} after the landing. Null if the pearl has not landed or none is found.
     */
    private static EntityPaths.Sample landingOf(List<EntityPaths.Sample> path, EntityPaths.PearlFlight flight, List<EntityPaths.Sample> arc) {
        if (!flight.isLanded() || arc.isEmpty()) {
            return null;
        }
        // The last arc sample is where the pearl ended.
        EntityPaths.Sample end = arc.get(arc.size() - 1);
        EntityPaths.Sample landing = null;
        double closest = Double.MAX_VALUE;
        // The search starts at the first sample at the end tick and covers PEARL_LANDING_TICKS
        // more ticks.
        for (int index = firstAtOrAfter(path, flight.getEndTick()); index < path.size(); index++) {
            EntityPaths.Sample sample = path.get(index);
            if (sample.getTick() > flight.getEndTick() + PEARL_LANDING_TICKS) {
                break;
            }
            if (sample.getWorld() != end.getWorld()) {
                continue;
            }
            double distance = EntityPaths.squaredDistance(end, sample);
            // Strict comparison keeps the earliest of equally close samples.
            if (distance < closest) {
                closest = distance;
                landing = sample;
            }
        }
        return landing;
    }

    /**
     * Recorded paths for a mob key: a single hand-picked entity, or every entity of a selected type.
     */
    private static List<List<EntityPaths.Sample>> pathsOf(OpponentPlayerTracker owner, String key) {
        if (key.startsWith(ENTITY_PREFIX)) {
            UUID uuid = UUID.fromString(key.substring(ENTITY_PREFIX.length()));
            return Collections.singletonList(EntityPaths.mobPath(owner, uuid));
        }
        class_1299<?> type = class_2378.field_11145.method_10223(new class_2960(key.substring(TYPE_PREFIX.length())));
        // The ender dragon has its own recorded path.
        if (type == class_1299.field_6116) {
            return Collections.singletonList(EntityPaths.dragonPath(owner));
        }
        List<List<EntityPaths.Sample>> paths = new ArrayList<>();
        for (UUID uuid : EntityPaths.entitiesOfType(owner, class_2378.field_11145.method_10249(type))) {
            paths.add(EntityPaths.mobPath(owner, uuid));
        }
        return paths;
    }

    /**
     * Mob types currently present in the client world.
     */
    private static List<class_1299<?>> nearbyTypes() {
        class_638 world = class_310.method_1551().field_1687;
        if (world == null) {
            return Collections.emptyList();
        }
        Set<class_1299<?>> types = new LinkedHashSet<>();
        for (class_1297 entity : world.method_18112()) {
            if (entity instanceof class_1308) {
                types.add(entity.method_5864());
            }
        }
        return new ArrayList<>(types);
    }

    private static String pickedLabel(String key) {
        UUID uuid = UUID.fromString(key.substring(ENTITY_PREFIX.length()));
        // The suffix is a signed long and may be negative.
        String id = " #" + uuid.getLeastSignificantBits();
        class_638 world = class_310.method_1551().field_1687;
        if (world != null) {
            for (class_1297 entity : world.method_18112()) {
                if (uuid.equals(entity.method_5667())) {
                    return new class_2588(entity.method_5864().method_5882()).getString() + id;
                }
            }
        }
        // Used when the entity is not in the client world.
        return new class_2588("projectelo.text.picked_entity").getString() + id;
    }

    // COLOR PALETTE

    private static int colourOf(String key) {
        ReplayProcessor processor = processor();
        List<BasePlayer> players = processor == null ? Collections.emptyList() : processor.getPlayers();
        if (key.startsWith(PLAYER_PREFIX)) {
            UUID uuid = UUID.fromString(key.substring(PLAYER_PREFIX.length()));
            for (int index = 0; index < players.size(); index++) {
                if (players.get(index).getUUID().equals(uuid)) {
                    return colourAt(index);
                }
            }
            // A player missing from the list takes the first slot after the players, the same
            // colour as mob slot 0.
            return colourAt(players.size());
        }
        // Mob slots start after the player slots, so mobs never reuse a player's slot. A key
        // without a slot uses 0.
        return colourAt(players.size() + mobSlots.getOrDefault(key, 0));
    }

    /**
     * Colour of a palette slot: {@link #COLOURS} first, then generated hues.
     */
    private static int colourAt(int slot) {
        if (slot < COLOURS.length) {
            return COLOURS[slot];
        }
        // Golden-ratio hue steps once the fixed palette runs out.
        float hue = (float) ((slot * 0.6180339887) % 1.0);
        // The mask keeps only the 24 RGB bits.
        return (class_3532.method_15369(hue, 0.62F, 1.0F)) & 0xFFFFFF;
    }

    // DRAWING THE PATH

    /**
     * Draws the samples between {@code oldest} (or the last reset) and {@code time} that lie in the
     * given dimension. Samples in {@code breaks} start a new line instead of joining the previous one.
     */
    private static void drawPath(class_4588 lines, class_1159 matrix, double cameraX, double cameraY, double cameraZ,
                                 List<EntityPaths.Sample> path, Set<EntityPaths.Sample> breaks, WorldTypes dimension,
                                 double time, double oldest, int resetTick, double phase, int colour) {
        int size = path.size();
        // One sample earlier, so the segment crossing oldest is drawn and clipped in drawSegment.
        // For example, if oldest is 100.5 and index 5 is the first sample at tick 100 or later,
        // drawing starts at 4.
        int start = Double.isInfinite(oldest) ? 0 : Math.max(0, firstAtOrAfter(path, (int) Math.floor(oldest)) - 1);
        // No extra sample is taken here, so no segment ever reaches back across the last reset.
        start = Math.max(start, firstAtOrAfter(path, resetTick));
        EntityPaths.Sample previous = null;
        for (int index = start; index < size; index++) {
            EntityPaths.Sample sample = path.get(index);
            if (sample.getWorld() != dimension) {
                // A sample past time in another dimension ends the path. Later samples cannot be
                // visible.
                if (sample.getTick() > time) {
                    return;
                }
                // Leaving the dimension breaks the line, so no segment joins the two sides of the
                // dimension change.
                previous = null;
                continue;
            }
            // A break skips only the joining segment. previous is still updated, so the next
            // segment starts at the break sample.
            if (previous != null && !breaks.contains(sample)) {
                drawSegment(lines, matrix, cameraX, cameraY, cameraZ, previous, sample, oldest, time, phase, colour);
            }
            // Checked after drawing, so the segment into the first sample past time is still drawn
            // and clipped to time.
            if (sample.getTick() > time) {
                return;
            }
            previous = sample;
        }
    }

    /**
     * Draws the part of the segment between {@code from} and {@code to} that lies within {@code [oldest, time]}.
     */
    private static void drawSegment(class_4588 lines, class_1159 matrix, double cameraX, double cameraY, double cameraZ,
                                    EntityPaths.Sample from, EntityPaths.Sample to, double oldest, double time, double phase, int colour) {
        double span = to.getTick() - from.getTick();
        double startFraction = 0;
        double endFraction = 1;
        if (span > 0) {
            // For example, from tick 10 to 14 with oldest 11 and time 13 gives fractions 0.25 and
            // 0.75, the middle half.
            startFraction = class_3532.method_15350((oldest - from.getTick()) / span, 0, 1);
            endFraction = class_3532.method_15350((time - from.getTick()) / span, 0, 1);
        } else if (to.getTick() < oldest || to.getTick() > time) {
            // Both samples share a tick: draw only if that tick is visible.
            return;
        }
        // The segment lies wholly outside the visible window.
        if (endFraction <= startFraction) {
            return;
        }

        double dx = to.getX() - from.getX();
        double dy = to.getY() - from.getY();
        double dz = to.getZ() - from.getZ();
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double portion = endFraction - startFraction;
        // The dash offset continues from the sample's travelled distance, so the pattern runs on
        // without a jump between segments.
        drawDashes(lines, matrix, cameraX, cameraY, cameraZ,
                from.getX() + dx * startFraction, from.getY() + dy * startFraction, from.getZ() + dz * startFraction,
                dx * portion, dy * portion, dz * portion, length * portion,
                from.getDistance() + length * startFraction, phase, colour);
    }

    /**
     * Emits the dashes of a straight line. The pattern is aligned to the travelled distance along the
     * path and shifted by {@link #dashPhase}, so the dashes move along the trail.
     */
    private static void drawDashes(class_4588 lines, class_1159 matrix, double cameraX, double cameraY, double cameraZ,
                                   double fromX, double fromY, double fromZ, double dx, double dy, double dz,
                                   double length, double startDistance, double phase, int colour) {
        // Guards the division by length below.
        if (length <= 1e-6) {
            return;
        }
        double pattern = DASH_LENGTH + GAP_LENGTH;
        // Subtracting the phase shifts the pattern forward as the phase grows.
        double start = startDistance - phase;
        double end = start + length;
        // Snaps to the cycle boundary at or below start. For example, with a 1.45 pattern and
        // start 2.0, the cycle is 1.45. The first dash then spans 1.45 to 2.65 and is clipped to
        // 2.0 to 2.65.
        double cycle = Math.floor(start / pattern) * pattern;
        // At 64 cycles of 1.45 each, only the first 92.8 units of a segment get dashes.
        for (int drawn = 0; drawn < MAXIMUM_DASHES_PER_STEP && cycle < end; drawn++, cycle += pattern) {
            double dashStart = Math.max(start, cycle);
            double dashEnd = Math.min(end, cycle + DASH_LENGTH);
            // The segment's part of this cycle falls in the gap.
            if (dashEnd <= dashStart) {
                continue;
            }
            double from = (dashStart - start) / length;
            double to = (dashEnd - start) / length;
            vertex(lines, matrix, fromX + dx * from - cameraX, fromY + dy * from - cameraY, fromZ + dz * from - cameraZ, colour);
            vertex(lines, matrix, fromX + dx * to - cameraX, fromY + dy * to - cameraY, fromZ + dz * to - cameraZ, colour);
        }
    }

    /**
     * Binary search for the index of the first sample whose tick is not less than {@code tick};
     * samples are sorted by tick.
     */
    private static int firstAtOrAfter(List<EntityPaths.Sample> path, int tick) {
        // Returns size when every tick is less than tick, and 0 on an empty list.
        int low = 0;
        int high = path.size();
        while (low < high) {
            int middle = (low + high) >>> 1;
            if (path.get(middle).getTick() < tick) {
                low = middle + 1;
            } else {
                high = middle;
            }
        }
        return low;
    }

    /**
     * Offset of the dash pattern, cycling once every {@link #DASH_CYCLE_MS}.
     */
    private static double dashPhase() {
        double pattern = DASH_LENGTH + GAP_LENGTH;
        // For example, 450 ms into a cycle gives 0.5 of the 1.45 pattern, which is 0.725.
        return (System.currentTimeMillis() % DASH_CYCLE_MS) / (double) DASH_CYCLE_MS * pattern;
    }

    private static void vertex(class_4588 lines, class_1159 matrix, double x, double y, double z, int colour) {
        lines.method_22918(matrix, (float) x, (float) y, (float) z)
                .method_1336(colour >> 16 & 0xFF, colour >> 8 & 0xFF, colour & 0xFF, 0xFF)
                .method_1344();
    }

    // HELPERS

    private static ReplayProcessor processor() {
        return PelbeBexClient.getReplayProcessor().orElse(null);
    }

    private static WorldTypes currentDimension() {
        class_638 world = class_310.method_1551().field_1687;
        return world == null ? null : WorldTypes.fromDimension(world.method_8597());
    }
}

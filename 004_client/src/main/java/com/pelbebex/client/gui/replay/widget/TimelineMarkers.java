/*
 * Builds and draws the replay timeline's markers. collect reads reset, disconnect and death ticks
 * and the focused player's splits from a ReplayPlayback. When an alignment is set, it also adds
 * the other included players' splits, shifted by their offsets, and start and end advancement
 * markers, then trims everything to the aligned window and sorts by tick. The render methods draw
 * a Marker either as an 8x8 cell cut from one of two icon sheets or as a half-size item stack.
 * Advancement icons are looked up on the client's MinecraftServer and kept in a static map shared
 * by every call.
 */
package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.anticheat.replay.playback.ReplayAdvancement;
import com.pelbebex.client.anticheat.replay.playback.ReplayAlignPoint;
import com.pelbebex.client.anticheat.replay.playback.ReplayAlignment;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.anticheat.replay.playback.ReplaySplit;
import com.pelbebex.client.utils.IconMask;
import com.pelbebex.client.utils.TextureUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_161;
import net.minecraft.class_1799;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * The timeline's milestone markers: resets, disconnects, deaths, splits and aligned
 * advancements, drawn either as cells cut out of a shared icon sheet or as scaled-down
 * advancement item icons.
 */
public final class TimelineMarkers {

    /**
     * Drawn size in pixels of every marker, and the side of the grid the outline mask is scaled
     * to.
     */
    public static final int ICON_SIZE = 8;
    // Translucent white used for the hover outline.
    private static final int HIGHLIGHT_COLOR = 0x80FFFFFF;
    /**
     * Seek lead for reset, disconnect and death markers; split and advancement markers get 0
     * instead.
     */
    private static final int SEEK_LEAD_TICKS = 60;
    /**
     * Side of one cell on either sheet, in texture pixels; every u,v below is a multiple of it.
     */
    private static final int CELL = 8;

    /**
     * Each icon texture with its full pixel size, which the blit needs to map u,v onto the
     * texture: SPLITS is 24x24 (a 3x3 grid of cells) and DEATH_RESET is 16x8 (two cells side by
     * side).
     */
    private enum Sheet {
        SPLITS(TextureUtils.REPLAY_TIMELINE_ICONS_TEXTURE, 24, 24),
        DEATH_RESET(TextureUtils.REPLAY_DEATH_RESET_TEXTURE, 16, 8);

        private final class_2960 texture;
        private final int width;
        private final int height;

        Sheet(class_2960 texture, int width, int height) {
            this.texture = texture;
            this.width = width;
            this.height = height;
        }
    }

    // u,v of each cell on the sheet.
    private static final int[] DEATH_ICON = {0, 0};
    /**
     * Second cell of the DEATH_RESET sheet, next to the death cell at 0,0.
     */
    private static final int[] RESET_ICON = {8, 0};
    /**
     * Not on the death/reset sheet: this is the bottom-right cell of the SPLITS sheet.
     */
    private static final int[] DISCONNECT_ICON = {16, 16};

    /**
     * Splits without an entry get null here, and every caller in this class then skips them, so
     * such splits get no marker or icon.
     */
    private static final Map<ReplaySplit, int[]> SPLIT_ICONS = new EnumMap<>(ReplaySplit.class);
    static {
        SPLIT_ICONS.put(ReplaySplit.ENTER_NETHER, new int[]{16, 0});
        // Blinded shares the nether-entry cell.
        SPLIT_ICONS.put(ReplaySplit.BLINDED, new int[]{16, 0});
        SPLIT_ICONS.put(ReplaySplit.ENTER_BASTION, new int[]{0, 8});
        SPLIT_ICONS.put(ReplaySplit.ENTER_FORTRESS, new int[]{8, 8});
        SPLIT_ICONS.put(ReplaySplit.EYE_SPY, new int[]{16, 8});
        SPLIT_ICONS.put(ReplaySplit.ENTER_END, new int[]{0, 16});
        SPLIT_ICONS.put(ReplaySplit.DRAGON_DEATH, new int[]{8, 16});
    }

    // Cached advancement display icons, keyed by advancement id.
    private static final Map<String, class_1799> ADVANCEMENT_ICONS = new HashMap<>();

    private TimelineMarkers() {}

    /**
     * The {u, v} cell on the SPLITS sheet, or null for a split with no cell.
     */
    @Nullable
    public static int[] getSplitIcon(ReplaySplit split) {
        return SPLIT_ICONS.get(split);
    }

    /**
     * A marker is either a sheet cell (sheet set, drawn from u,v) or an item (sheet null, drawn
     * from item); the sheet factory fills item with field_8037 and the advancement factory fills
     * u,v with 0.
     */
    public static final class Marker {
        final int tick;
        final String label;
        /**
         * Timeline ticks to back off when this marker is clicked.
         */
        final int seekLead;
        /**
         * {@code null} when the marker draws {@link #item} instead.
         */
        @Nullable
        final Sheet sheet;
        final int u;
        final int v;
        final class_1799 item;
        /**
         * The player this marker belongs to, or {@code null} when it belongs to none.
         */
        @Nullable
        final UUID player;

        private Marker(int tick, String label, int seekLead, @Nullable Sheet sheet, int u, int v,
                class_1799 item, @Nullable UUID player) {
            this.tick = tick;
            this.label = label;
            this.seekLead = seekLead;
            this.sheet = sheet;
            this.u = u;
            this.v = v;
            this.item = item;
            this.player = player;
        }

        /**
         * cell is read as {u, v}, so it needs at least two entries.
         */
        private static Marker sheet(
                int tick, String label, int seekLead, Sheet sheet, int[] cell, @Nullable UUID player) {
            return new Marker(tick, label, seekLead, sheet, cell[0], cell[1], class_1799.field_8037, player);
        }

        /**
         * Label comes from the point's text and seekLead is 0; the null sheet makes render take
         * the item path.
         */
        private static Marker advancement(int tick, ReplayAlignPoint point, @Nullable UUID player) {
            return new Marker(tick, point.getText().getString(), 0, null, 0, 0,
                    getAdvancementIcon(point.getAdvancement()), player);
        }

        public int getTick() {
            return tick;
        }

        public int getSeekLead() {
            return seekLead;
        }

        public String getLabel() {
            return label;
        }

        @Nullable
        public UUID getPlayer() {
            return player;
        }
    }

    /**
     * Gathers the reset, disconnect, death and split markers. With an alignment, the other
     * aligned players' splits are shifted by their offset, advancement markers are added and
     * everything outside the aligned window is dropped.
     */
    public static List<Marker> collect(ReplayPlayback playback) {
        List<Marker> markers = new ArrayList<>();
        UUID focused = playback.getFocusedPlayer();
        ReplayAlignment alignment = playback.getAlignment();
        // Markers only belong to the focused player while an alignment is active.
        UUID owner = alignment == null ? null : focused;

        // Copied before sorting so the playback's own collection is not reordered. Sorting makes
        // numbering follow time: resets at ticks 500 and 120 get index 0 at 120 and index 1 at
        // 500.
        List<Integer> resets = new ArrayList<>(playback.getResetTicks());
        Collections.sort(resets);
        for (int i = 0; i < resets.size(); i++) {
            markers.add(Marker.sheet(resets.get(i), label("projectelo.marker.reset", i, resets.size()),
                    SEEK_LEAD_TICKS, Sheet.DEATH_RESET, RESET_ICON, owner));
        }
        List<Integer> disconnects = new ArrayList<>(playback.getDisconnectTicks());
        Collections.sort(disconnects);
        for (int i = 0; i < disconnects.size(); i++) {
            markers.add(Marker.sheet(disconnects.get(i),
                    label("projectelo.marker.disconnect", i, disconnects.size()),
                    SEEK_LEAD_TICKS, Sheet.SPLITS, DISCONNECT_ICON, owner));
        }
        List<Integer> deathTeleports = new ArrayList<>();
        // Only entries mapped to true become death markers; false entries are dropped.
        for (Map.Entry<Integer, Boolean> entry : playback.getDeathTicks().entrySet()) {
            if (entry.getValue()) {
                deathTeleports.add(entry.getKey());
            }
        }
        Collections.sort(deathTeleports);
        for (int i = 0; i < deathTeleports.size(); i++) {
            markers.add(Marker.sheet(deathTeleports.get(i),
                    label("projectelo.marker.death", i, deathTeleports.size()),
                    SEEK_LEAD_TICKS, Sheet.DEATH_RESET, DEATH_ICON, owner));
        }

        // Without a focused player no one's splits are added here, but the alignment block below
        // still adds other players' splits.
        if (focused != null) {
            for (ReplayAdvancement advancement : playback.getAdvancements(focused)) {
                ReplaySplit split = advancement.getSplit();
                int[] cell = SPLIT_ICONS.get(split);
                if (cell == null) {
                    continue;
                }
                // The focused player's anchor split is left without an owner.
                boolean anchor = alignment != null && split == alignment.getPoint().getSplit()
                        && advancement.getTick() == alignment.getOrigin();
                markers.add(Marker.sheet(advancement.getTick(), split.getText().getString(),
                        0, Sheet.SPLITS, cell, anchor ? null : owner));
            }
        }

        if (alignment != null) {
            for (ReplayPlayer player : playback.getAllPlayers()) {
                UUID uuid = player.getUuid();
                // uuid.equals(null) is false, so with no focused player only the includes check
                // filters.
                if (uuid.equals(focused) || !alignment.includes(uuid)) {
                    continue;
                }
                int offset = alignment.getOffset(uuid);
                for (ReplayAdvancement advancement : playback.getAdvancements(uuid)) {
                    int[] cell = SPLIT_ICONS.get(advancement.getSplit());
                    // The anchor split lines up with the focused player's, so it is skipped.
                    if (cell == null || advancement.getSplit() == alignment.getPoint().getSplit()) {
                        continue;
                    }
                    // Moves the split onto the focused timeline: a split at tick 3000 with offset
                    // 1200 is placed at 1800.
                    markers.add(Marker.sheet(advancement.getTick() - offset,
                            advancement.getSplit().getText().getString(),
                            0, Sheet.SPLITS, cell, uuid));
                }
            }
            // Added before the window filter so advancement markers are trimmed too.
            addAdvancementMarkers(markers, playback, alignment, focused);
            // Drop markers outside the aligned window.
            markers.removeIf(m -> m.tick < alignment.getStart() || m.tick > alignment.getEnd());
        }
        // List.sort is stable, so markers at the same tick keep insertion order: resets,
        // disconnects, deaths, focused splits, other players' splits, then advancement markers.
        markers.sort(Comparator.comparingInt(Marker::getTick));
        return markers;
    }

    /**
     * For each included player, finds the start point's advancement and, when the end point has an
     * advancement id, the end advancement, looked up with the start's tick as the third argument.
     * Players with no start advancement get neither marker. Both ticks are shifted by the player's
     * offset.
     */
    private static void addAdvancementMarkers(List<Marker> markers, ReplayPlayback playback,
            ReplayAlignment alignment, @Nullable UUID focused) {
        ReplayAlignPoint from = alignment.getPoint();
        ReplayAlignPoint to = alignment.getEndPoint();
        for (ReplayPlayer player : playback.getAllPlayers()) {
            UUID uuid = player.getUuid();
            if (!alignment.includes(uuid)) {
                continue;
            }
            ReplayAdvancement start = playback.findAdvancement(uuid, from, -1);
            if (start == null) {
                continue;
            }
            int offset = alignment.getOffset(uuid);
            // Only the focused player gets a marker for the start point.
            if (from.getAdvancement() != null && uuid.equals(focused)) {
                markers.add(Marker.advancement(start.getTick() - offset, from, null));
            }
            // End points without an advancement id get no item marker here.
            if (to != null && to.getAdvancement() != null) {
                ReplayAdvancement finish = playback.findAdvancement(uuid, to, start.getTick());
                if (finish != null) {
                    markers.add(Marker.advancement(finish.getTick() - offset, to, uuid));
                }
            }
        }
    }

    /**
     * Numbers the label only when there is more than one: total 3 and index 0 give the translated
     * text plus " 1", while total 1 gives the text alone.
     */
    private static String label(String key, int index, int total) {
        String base = new class_2588(key).getString();
        return total > 1 ? base + " " + (index + 1) : base;
    }

    /**
     * Item markers skip the sheet path entirely. Cell markers first pass the sheet texture to the
     * client and reset the color to opaque white. The 8x8 cell at u,v is then drawn into an
     * ICON_SIZE square, with the sheet's width and height given so u,v land on the right part of
     * the texture.
     */
    public static void render(class_4587 matrices, Marker marker, int x, int y) {
        if (marker.sheet == null) {
            renderItem(marker.item, x, y);
            return;
        }
        class_310.method_1551().method_1531().method_22813(marker.sheet.texture);
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        class_332.method_25293(matrices, x, y, ICON_SIZE, ICON_SIZE,
                marker.u, marker.v, CELL, CELL, marker.sheet.width, marker.sheet.height);
    }

    /**
     * The shared split-icon cell drawn at the given position.
     */
    public static void renderSplitIcon(class_4587 matrices, ReplaySplit split, int x, int y) {
        int[] cell = SPLIT_ICONS.get(split);
        if (cell == null) {
            return;
        }
        // Blending is on only around this draw so transparent cell pixels blend, and it is
        // switched off again afterwards.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // A throwaway marker with tick 0 and an empty label, built only to reuse render.
        render(matrices, Marker.sheet(0, "", 0, Sheet.SPLITS, cell, null), x, y);
        RenderSystem.disableBlend();
    }

    /**
     * An alignment point as an icon: the split cell for splits, the advancement's item icon otherwise.
     */
    public static void renderPointIcon(class_4587 matrices, ReplayAlignPoint point, int x, int y) {
        // A split with no cell draws nothing, because renderSplitIcon returns early.
        if (point.getSplit() != null) {
            renderSplitIcon(matrices, point.getSplit(), x, y);
            return;
        }
        renderItem(getAdvancementIcon(point.getAdvancement()), x, y);
    }

    /**
     * Translating before scaling makes the item drawn at 0,0 land at x,y at half size; push/pop
     * keeps both changes from leaking into later draws.
     */
    private static void renderItem(class_1799 stack, int x, int y) {
        // 16px item scaled down to 8 to match the cells.
        RenderSystem.pushMatrix();
        RenderSystem.translatef(x, y, 0.0f);
        RenderSystem.scalef(0.5f, 0.5f, 1.0f);
        class_310.method_1551().method_1480().method_27953(stack, 0, 0);
        RenderSystem.popMatrix();
    }

    /**
     * A cache miss with no server returns field_8037 without caching it, so a later call tries
     * again. An unknown id or an entry with no display caches field_8037 for good. Dots become
     * slashes before the lookup, so "story.enter_nether" is looked up as "story/enter_nether".
     */
    private static class_1799 getAdvancementIcon(String advancement) {
        class_1799 cached = ADVANCEMENT_ICONS.get(advancement);
        if (cached != null) {
            return cached;
        }
        MinecraftServer server = class_310.method_1551().method_1576();
        if (server == null) {
            return class_1799.field_8037;
        }
        class_161 entry = server.method_3851().method_12896(new class_2960(advancement.replace('.', '/')));
        class_1799 icon = entry != null && entry.method_686() != null ? entry.method_686().method_821()
                : class_1799.field_8037;
        ADVANCEMENT_ICONS.put(advancement, icon);
        return icon;
    }

    /**
     * Outlines the drawn icon: a plain frame around item markers, the silhouette of the
     * opaque sheet pixels for cell markers.
     */
    public static void renderOutline(class_4587 matrices, Marker marker, int x, int y) {
        // Item markers get four 1-pixel bars. The top and bottom bars run from x-1 to
        // x+ICON_SIZE+1 and so cover the corners, while the side bars span only the icon's height.
        if (marker.sheet == null) {
            int thickness = 1;
            class_332.method_25294(matrices, x - thickness, y - thickness,
                    x + ICON_SIZE + thickness, y, HIGHLIGHT_COLOR);
            class_332.method_25294(matrices, x - thickness, y + ICON_SIZE,
                    x + ICON_SIZE + thickness, y + ICON_SIZE + thickness, HIGHLIGHT_COLOR);
            class_332.method_25294(matrices, x - thickness, y, x, y + ICON_SIZE, HIGHLIGHT_COLOR);
            class_332.method_25294(matrices, x + ICON_SIZE, y, x + ICON_SIZE + thickness, y + ICON_SIZE,
                    HIGHLIGHT_COLOR);
            return;
        }
        // The mask is rebuilt on every call from the cell's opaque pixels and scaled to an
        // ICON_SIZE grid.
        boolean[][] mask = IconMask.downscale(IconMask.getOpaquePixels(
                marker.sheet.texture, marker.u, marker.v, CELL, CELL), ICON_SIZE);
        // The loop runs from -1 through ICON_SIZE, a 10x10 area, so outline pixels one step
        // outside the icon can be drawn; each one is a 1x1 fill.
        for (int px = -1; px <= ICON_SIZE; px++) {
            for (int py = -1; py <= ICON_SIZE; py++) {
                if (IconMask.isOutlinePixel(mask, px, py)) {
                    class_332.method_25294(matrices, x + px, y + py, x + px + 1, y + py + 1, HIGHLIGHT_COLOR);
                }
            }
        }
    }
}

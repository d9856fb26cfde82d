package com.pelbebex.client.gui.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerContainerTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.utils.RenderUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3534;
import net.minecraft.class_3917;
import net.minecraft.class_4587;
import net.minecraft.class_638;

import org.jetbrains.annotations.Nullable;

/**
 * Replay HUD rows for the focused player: the container they are using right
 * now, and a row shown while they have the profiler pie chart open.
 */
public final class ReplayContainerIndicator {
    /**
     * Only this class builds these. Outside code can read the name and the icon.
     */
    public static final class Open {
        private final class_2561 name;
        private final class_1799 icon;

        private Open(class_2561 name, class_1799 icon) {
            this.name = name;
            this.icon = icon;
        }

        public class_2561 getName() {
            return name;
        }

        public class_1799 getIcon() {
            return icon;
        }
    }

    /**
     * Item icons are drawn at half of their 16-pixel size to fill this.
     */
    private static final int ICON_SIZE = 8;

    // the block that opens each screen type, used when the world does not
    // hold the container block
    private static final Map<class_3917<?>, class_2248> SCREEN_BLOCKS = new HashMap<>();

    static {
        // Types missing here, other than the one with its own entity case, fall back to the
        // generic label.
        SCREEN_BLOCKS.put(class_3917.field_17333, class_2246.field_9980);
        SCREEN_BLOCKS.put(class_3917.field_17329, class_2246.field_10535);
        SCREEN_BLOCKS.put(class_3917.field_17334, class_2246.field_10485);
        SCREEN_BLOCKS.put(class_3917.field_17330, class_2246.field_10327);
        SCREEN_BLOCKS.put(class_3917.field_17336, class_2246.field_16337);
        SCREEN_BLOCKS.put(class_3917.field_22484, class_2246.field_16329);
        SCREEN_BLOCKS.put(class_3917.field_17625, class_2246.field_16335);
        SCREEN_BLOCKS.put(class_3917.field_17339, class_2246.field_10083);
        SCREEN_BLOCKS.put(class_3917.field_17343, class_2246.field_16336);
        SCREEN_BLOCKS.put(class_3917.field_17338, class_2246.field_16330);
    }

    private ReplayContainerIndicator() {}

    /**
     * @return the container the tracked player has open at the current tick;
     *         {@code null} when nothing is open
     */
    @Nullable
    public static Open find(OpponentPlayerTracker tracker) {
        // Both lookups use the same tick, so the row matches the frame being shown.
        int tick = tracker.getCurrentTicks();
        ReplayPlayerState state = tracker.getReplayPlayerTracker().getStateAt(tick);
        // -1 means no container is open.
        if (state == null || state.getContainerType() == -1) {
            return null;
        }
        // The block in the world is checked before the screen type, so the row names what is
        // actually there. The player's own inventory (-2) has no block.
        class_2680 block = state.getContainerType() == -2 ? null : containerBlock(tracker, tick);
        if (block != null) {
            // name the block the container sits in while the world still holds it
            return new Open(block.method_26204().method_9518(), new class_1799(block.method_26204()));
        }
        return describe(state.getContainerType());
    }

    /**
     * What a screen type opens, from the type alone: the player's own inventory, the entity or
     * the block that opens it, else the generic row.
     */
    public static Open describe(Integer containerType) {
        // -2 marks the player's own inventory
        if (containerType == -2) {
            return new Open(new class_2588("projectelo.replay.container.inventory"), class_1799.field_8037);
        }
        // An id with no registered type gives null. That finds nothing in the map below and so
        // ends in the generic row.
        class_3917<?> type = class_2378.field_17429.method_10200(containerType);
        // this screen has no block of its own; show the entity that opens it
        if (type == class_3917.field_17340) {
            return new Open(class_1299.field_6077.method_5897(), new class_1799(class_1802.field_8687));
        }
        class_2248 screenBlock = SCREEN_BLOCKS.get(type);
        return screenBlock != null
                ? new Open(screenBlock.method_9518(), new class_1799(screenBlock))
                : new Open(new class_2588("projectelo.replay.container.generic"), new class_1799(class_1802.field_8106));
    }

    /**
     * The block at the open container's first position, when the loaded world
     * is the container's dimension and the block is not air.
     */
    @Nullable
    private static class_2680 containerBlock(OpponentPlayerTracker tracker, int tick) {
        PlayerContainerTimeLine container = tracker.getContainerHistory().getContainerAt(tick);
        class_638 world = class_310.method_1551().field_1687;
        // Also null when no world is loaded or no position was recorded.
        if (container == null || !container.isOpen() || container.getPositions().length == 0 || world == null) {
            return null;
        }
        // Without this, a block at the same coordinates in another dimension would be named.
        if (WorldTypes.fromDimension(world.method_8597()) != container.getWorld()) {
            return null;
        }
        // Only the first recorded position is read.
        class_2680 state = world.method_8320(class_2338.method_10092(container.getPositions()[0]));
        // the air a broken container turns into has no name of its own; let the
        // caller fall back to what the screen type says was opened
        return state.method_26215() ? null : state;
    }

    public static List<class_3534> pieChartOf(OpponentPlayerTracker tracker) {
        ReplayPlayerState state = tracker.getReplayPlayerTracker().getStateAt(tracker.getCurrentTicks());
        // No state at this tick gives an empty list, which hides the pie-chart row.
        return state == null ? Collections.emptyList() : state.getPieChart();
    }

    /** Draws the open-container row; false when nothing was drawn. */
    public static boolean render(class_4587 matrices, class_310 client, int y) {
        OpponentPlayerTracker tracker = labelledTracker();
        if (tracker == null) {
            return false;
        }
        Open open = find(tracker);
        if (open == null) {
            return false;
        }
        draw(matrices, client, tracker, y, open);
        return true;
    }

    /** Draws the pie-chart row while the player has a pie chart; false when nothing was drawn. */
    public static boolean renderPieChart(class_4587 matrices, class_310 client, int y) {
        OpponentPlayerTracker tracker = labelledTracker();
        if (tracker == null || pieChartOf(tracker).isEmpty()) {
            return false;
        }
        draw(matrices, client, tracker, y, new Open(
                new class_2588("projectelo.replay.container.pie_chart"), class_1799.field_8037));
        return true;
    }

    /**
     * The focused tracker, when the status HUD is visible, container labels
     * are enabled and the replay is not in ghost mode.
     */
    @Nullable
    private static OpponentPlayerTracker labelledTracker() {
        if (!ReplayStatusHud.isVisible() || !ReplaySettings.isContainerLabels()) {
            return null;
        }
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        // Ghost mode, a missing processor or no focused tracker all give no labels.
        return processor == null || processor.isGhostMode()
                ? null : processor.getFocusedTracker().orElse(null);
    }

    private static void draw(class_4587 matrices, class_310 client, OpponentPlayerTracker tracker, int y, Open open) {
        // The translated line takes the container name as its argument.
        String text = new class_2588("projectelo.replay.container.using", open.name).getString();
        // Width is the 8-pixel icon plus 3 pixels of padding on each side and 3 between icon and
        // text. For 60-pixel text, 8 + 9 + 60 = 77.
        int width = ICON_SIZE + 9 + client.field_1772.method_1727(text);
        final int x = 10;
        final int iconY = y + 3;
        // A 14-high box leaves 3 pixels above and below the 8-pixel icon.
        ReplayStyle.drawBox(matrices, x, y, width, 14, false, false);
        // an empty icon stands for the player's own head
        if (open.icon.method_7960()) {
            RenderUtils.renderPlayerHead(tracker.getUuid(), matrices, x + 3, iconY, ICON_SIZE, ICON_SIZE);
        } else {
            // Push and pop keep the translate and half scale from reaching later drawing.
            RenderSystem.pushMatrix();
            RenderSystem.translatef(x + 3, iconY, 0.0f);
            RenderSystem.scalef(0.5f, 0.5f, 1.0f);
            client.method_1480().method_27953(open.icon, 0, 0);
            RenderSystem.popMatrix();
        }
        // Text starts at x + 14, after the icon and its gap; -1 is opaque white.
        client.field_1772.method_1720(matrices, text, x + 3 + ICON_SIZE + 3, y + 3, -1);
    }
}

/*
 * Draws the reconstructed dragon fight of the focused opponent in world space, with each element
 * behind its own static toggle: graph nodes, the current path, the target, the nodes closest to
 * the dragon and the player, and a phase label. render does nothing unless some toggle is on and
 * focusedInEnd returns a tracker. focusedInEnd needs a processor that reports shouldStopTick and
 * is not in ghost mode, plus an END client world. For the tracker's current tick, render reads the
 * fight's nodes, path, target and phase and writes coloured, camera-relative line vertices into
 * the shared tessellator buffer. The graph goes in its own depth-tested batch; path, target and
 * closest markers share a second batch without depth testing, and text labels come after the lines
 * are flushed.
 */
package com.pelbebex.client.anticheat.replay.overlay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayDragonFight;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1297;
import net.minecraft.class_1510;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2588;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_863;

import org.jetbrains.annotations.Nullable;

/**
 * Ender-dragon pathfinding overlay: the display toggles, the End availability check, and
 * the world-space renderer. The dragon-fight reconstruction itself lives in
 * {@link ReplayDragonFight}.
 */
public final class DragonOverlay {

    private static final double CROSSHAIR_RADIUS = 0.5;

    /** Overlay colours. */
    private static final int GRAY = 0x323232;    // graph nodes
    private static final int WHITE = 0xFFFFFF;   // path, phase 0
    private static final int RED = 0xFF0000;     // path, phase 1
    private static final int GREEN = 0x00FF00;   // path, phase 4; node closest to the dragon
    private static final int BLUE = 0x0000FF;    // path, phase 2
    private static final int YELLOW = 0xFFFF33;  // path node at the target
    private static final int ORANGE = 0xFF7E00;  // target marker
    private static final int PURPLE = 0x9932CC;  // path, other phases
    private static final int AQUA = 0x00FFFF;    // zero node, phase label
    private static final int PINK = 0xFF69B4;    // node closest to the player

    /**
     * Display toggles, all off by default; render returns at once while every one of them is
     * false.
     */
    private static boolean showGraph = false;
    private static boolean showPath = false;
    private static boolean showTarget = false;
    private static boolean showClosest = false;
    private static boolean showPhase = false;

    private DragonOverlay() {
    }

    public static boolean isShowGraph() {
        return showGraph;
    }

    public static void setShowGraph(boolean showGraph) {
        DragonOverlay.showGraph = showGraph;
    }

    public static boolean isShowPath() {
        return showPath;
    }

    public static void setShowPath(boolean showPath) {
        DragonOverlay.showPath = showPath;
    }

    public static boolean isShowTarget() {
        return showTarget;
    }

    public static void setShowTarget(boolean showTarget) {
        DragonOverlay.showTarget = showTarget;
    }

    public static boolean isShowClosest() {
        return showClosest;
    }

    public static void setShowClosest(boolean showClosest) {
        DragonOverlay.showClosest = showClosest;
    }

    public static boolean isShowPhase() {
        return showPhase;
    }

    public static void setShowPhase(boolean showPhase) {
        DragonOverlay.showPhase = showPhase;
    }

    /**
     * The focused opponent's tracker while the replay is in the End, or null when the
     * overlay has no dragon-fight data to show.
     */
    @Nullable
    public static OpponentPlayerTracker focusedInEnd() {
        class_310 client = class_310.method_1551();
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        // All four conditions must hold for the overlay to have data: a processor, shouldStopTick
        // true, no ghost mode, and an END client world.
        if (processor == null || !processor.shouldStopTick() || processor.isGhostMode()
                || client.field_1687 == null
                || WorldTypes.fromDimension(client.field_1687.method_8597()) != WorldTypes.END) {
            return null;
        }
        return processor.getFocusedTracker().orElse(null);
    }

    public static boolean isAvailable() {
        return focusedInEnd() != null;
    }

    public static void render(class_4587 matrices, class_4184 camera, float tickDelta) {
        if (!showGraph && !showPath && !showTarget && !showClosest && !showPhase) {
            return;
        }
        OpponentPlayerTracker tracker = focusedInEnd();
        if (tracker == null) {
            return;
        }
        // The tracker's own tick, not the processor's, selects which fight state is drawn.
        int tick = tracker.getCurrentTicks();
        ReplayDragonFight fight = tracker.getDragonFight();
        // nodes may be null; graph, labels and closest markers check it first, while the path and
        // target drawing receive it as nullable.
        class_2338[] nodes = fight.getNodesAt(tick);
        // The dragon is optional, and the closest and phase drawing skip it when it is absent.
        class_1510 dragon = fight.getAnimatingDragon().orElse(null);
        class_243 target = fight.getTargetAt(tick);

        class_243 camera3d = camera.method_19326();
        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_1349();

        // Line vertices are camera-relative; the caller's matrix supplies the view transform.
        RenderSystem.pushMatrix();
        RenderSystem.multMatrix(matrices.method_23760().method_23761());
        // Texturing stays off while lines are drawn and is turned back on before the text labels.
        RenderSystem.disableTexture();
        RenderSystem.lineWidth(2.0F);

        if (showGraph && nodes != null) {
            RenderSystem.enableDepthTest();
            // Mode 1 is the OpenGL GL_LINES value, so each vertex pair written by line becomes one
            // segment.
            buffer.method_1328(1, class_290.field_1576);
            drawGraph(buffer, camera3d, nodes, fight.getZeroAt(tick));
            // Flushed on its own so that only the graph cubes are depth-tested; everything drawn
            // after shows through terrain.
            tessellator.method_1350();
        }

        RenderSystem.disableDepthTest();
        // The second batch is begun even if no later toggle adds vertices, and it is flushed after
        // the closest markers.
        buffer.method_1328(1, class_290.field_1576);
        if (showPath) {
            drawPath(buffer, camera3d, fight.getPathAt(tick), target, nodes);
        }
        if (showTarget && target != null) {
            drawTarget(buffer, camera3d, target, nodes);
        }
        if (showClosest && nodes != null) {
            drawClosest(buffer, camera3d, nodes, dragon, tracker);
        }
        tessellator.method_1350();
        RenderSystem.enableTexture();

        // Labels are drawn after the line buffer has been flushed.
        if (showGraph && nodes != null) {
            for (int i = 0; i < nodes.length; i++) {
                class_243 center = class_243.method_24953(nodes[i]);
                // Each node is labelled with its array index, the same index used by the zero node
                // and by closestNode.
                class_863.method_23107(Integer.toString(i), center.field_1352, center.field_1351, center.field_1350,
                        -1, 0.075f, true, 0.0f, true);
            }
        }
        if (showPhase) {
            drawPhase(dragon, fight.getLivingPhase(tick), tickDelta);
        }

        // Resets the depth test and line width changed above; popMatrix then undoes the earlier
        // pushMatrix.
        RenderSystem.enableDepthTest();
        RenderSystem.lineWidth(1.0f);
        RenderSystem.popMatrix();
    }

    // region: drawing

    private static void drawGraph(class_287 buffer, class_243 camera, class_2338[] nodes, @Nullable ReplayDragonFight.Zero zero) {
        // -1 never matches an array index, so with no zero no node gets the aqua colour.
        int zeroNode = zero == null ? -1 : zero.getNode();
        for (int i = 0; i < nodes.length; i++) {
            cube(buffer, camera, nodes[i], i == zeroNode ? AQUA : GRAY);
        }
    }

    private static void drawPath(class_287 buffer, class_243 camera, @Nullable ReplayDragonFight.DragonPath path,
                                 @Nullable class_243 target, @Nullable class_2338[] nodes) {
        if (path == null) {
            return;
        }
        // One colour serves the whole path and is picked from its phase by phaseColour.
        int colour = phaseColour(path.getPhase());

        class_2338 previous = null;
        for (int i = 0; i < path.getNodes().length; i++) {
            // positionOf resolves entry i against the current nodes; a null result skips that
            // entry, and the line then joins the previous drawn position to the next.
            class_2338 position = path.positionOf(i, nodes);
            if (position == null) {
                continue;
            }
            // The node at the dragon's target is drawn yellow, not the phase colour.
            boolean current = target != null
                    && position.method_10263() == Math.floor(target.field_1352)
                    && position.method_10260() == Math.floor(target.field_1350);
            // The match uses x and z only, so a target at x 12.7 matches any node at x 12 in that
            // column, whatever its y.
            cube(buffer, camera, position, current ? YELLOW : colour);
            if (previous != null) {
                line(buffer, camera, class_243.method_24953(previous), class_243.method_24953(position), colour);
            }
            previous = position;
        }
    }

    private static void drawTarget(class_287 buffer, class_243 camera, class_243 target, @Nullable class_2338[] nodes) {
        // Three one-block strokes along the axes, centred on the target, form a 3D cross.
        line(buffer, camera, target.method_1031(-0.5, 0.0, 0.0), target.method_1031(0.5, 0.0, 0.0), ORANGE);
        line(buffer, camera, target.method_1031(0.0, -0.5, 0.0), target.method_1031(0.0, 0.5, 0.0), ORANGE);
        line(buffer, camera, target.method_1031(0.0, 0.0, -0.5), target.method_1031(0.0, 0.0, 0.5), ORANGE);
        if (nodes == null) {
            return;
        }
        // Line to the first node in the target's block column.
        for (class_2338 node : nodes) {
            // The int node coordinates are compared with the floored target coordinates; only the
            // first node in that column gets the connecting line.
            if (node.method_10263() == Math.floor(target.field_1352)
                    && node.method_10260() == Math.floor(target.field_1350)) {
                line(buffer, camera, target, class_243.method_24953(node), ORANGE);
                return;
            }
        }
    }

    private static void drawPhase(@Nullable class_1510 dragon, int phase, float tickDelta) {
        // A negative phase means there is no living phase to show, so no label is drawn.
        if (dragon == null || dragon.field_6002 == null || phase < 0) {
            return;
        }
        // Interpolates by tickDelta between the previous-tick fields and the current position, so
        // the label moves smoothly between ticks.
        double x = class_3532.method_16436(tickDelta, dragon.field_6038, dragon.method_23317());
        // Raised by the entity height plus one block so the label sits above the dragon.
        double y = class_3532.method_16436(tickDelta, dragon.field_5971, dragon.method_23318()) + dragon.method_17682() + 1.0;
        double z = class_3532.method_16436(tickDelta, dragon.field_5989, dragon.method_23321());
        // The label is a translation key ending in the phase number, so phase 3 looks up the key
        // ending ".phase.3".
        String phaseName = new class_2588("projectelo.dragon.phase." + phase).getString();
        class_863.method_23107(phaseName, x, y, z, AQUA, 0.1f, true, 0.0f, true);
    }

    private static void drawClosest(class_287 buffer, class_243 camera, class_2338[] nodes, @Nullable class_1510 dragon,
                                    OpponentPlayerTracker tracker) {
        if (dragon != null && dragon.field_6002 != null) {
            // closestNode returns an index into nodes that is used directly to pick the green
            // cube.
            cube(buffer, camera, nodes[closestNode(nodes, dragon)], GREEN);
        }
        // The player comes from the tracker's replay player entity tracker; when it is null or has
        // no world, no pink cube is drawn.
        class_1297 player = tracker.getReplayPlayerTracker().getEntityTracker().getTarget();
        if (player != null && player.field_6002 != null) {
            cube(buffer, camera, nodes[closestNode(nodes, player)], PINK);
        }
    }

    private static int closestNode(class_2338[] nodes, class_1297 entity) {
        // Distances from method_10262 are compared with a strict <, so ties keep the earlier node.
        class_2338 position = entity.method_24515();
        int closest = 0;
        double distance = Double.MAX_VALUE;
        for (int i = 0; i < nodes.length; i++) {
            double d = nodes[i].method_10262(position);
            if (d < distance) {
                distance = d;
                closest = i;
            }
        }
        return closest;
    }

    private static int phaseColour(int phase) {
        // Phase 3 and every value not listed fall through to PURPLE.
        switch (phase) {
            case 0:
                return WHITE;
            case 1:
                return RED;
            case 2:
                return BLUE;
            case 4:
                return GREEN;
            default:
                return PURPLE;
        }
    }

    // endregion

    // region: primitives (positions relative to the camera)

    private static void cube(class_287 buffer, class_243 camera, class_2338 pos, int colour) {
        // The cube starts at the block's minimum corner and spans exactly one block.
        class_243 corner = new class_243(pos.method_10263(), pos.method_10264(), pos.method_10260());
        // Corners are numbered 0..7, with bit 0 as the x offset, bit 1 as y and bit 2 as z. Each
        // corner is joined only to corners that have one extra bit set, giving the 12 edges once
        // each; for example, corner 0 with axis 2 draws (0,0,0) to (0,1,0).
        for (int from = 0; from < 8; from++) {
            // axis takes the values 1, 2 and 4, one bit for each axis.
            for (int axis = 1; axis < 8; axis <<= 1) {
                if ((from & axis) == 0) {
                    line(buffer, camera, corner.method_1031(from & 1, (from >> 1) & 1, (from >> 2) & 1),
                            corner.method_1031((from | axis) & 1, ((from | axis) >> 1) & 1, ((from | axis) >> 2) & 1), colour);
                }
            }
        }
    }

    private static void line(class_287 buffer, class_243 camera, class_243 from, class_243 to, int colour) {
        // The camera position is subtracted so vertices are camera-relative, matching the matrix
        // that render applies.
        vertex(buffer, from.method_1020(camera), colour);
        vertex(buffer, to.method_1020(camera), colour);
    }

    private static void vertex(class_287 buffer, class_243 position, int colour) {
        // The colour is split into 8-bit red, green and blue with full alpha; ORANGE 0xFF7E00, for
        // example, gives 255, 126 and 0.
        buffer.method_22912(position.field_1352, position.field_1351, position.field_1350)
                .method_1336((colour >> 16) & 0xFF, (colour >> 8) & 0xFF, colour & 0xFF, 0xFF)
                .method_1344();
    }

    // endregion
}

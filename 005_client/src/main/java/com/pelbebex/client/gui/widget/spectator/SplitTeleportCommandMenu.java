/*
 * A spectator-menu entry that teleports every player on the integrated server to the position
 * recorded for one match split. The split is looked up in the RunSplitState's map on each use, so
 * later changes to that map are picked up. The entry is enabled only when the map holds the split.
 * Its icon coordinates and label text come from the MatchSplit value.
 */
package com.pelbebex.client.gui.widget.spectator;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.LiveMatchHud;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.world.RunSplitState;

import net.minecraft.class_1132;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_531;
import net.minecraft.class_537;

public class SplitTeleportCommandMenu implements class_537 {
    private final RunSplitState runSplitState;
    private final MatchSplit split;

    public SplitTeleportCommandMenu(RunSplitState runSplitState, MatchSplit split) {
        this.runSplitState = runSplitState;
        this.split = split;
    }

    @Override
    public void method_2783(class_531 menu) {
        if (!PelbeBexClient.AVAILABLE_TELEPORT) return;

        class_1132 server = class_310.method_1551().method_1576();
        // The position is read when the entry is used, not at construction; a missing entry or no
        // local server makes the use a no-op.
        RunSplitState.PlayerPosition position = runSplitState.getSplitPosMap().get(split);
        if (server != null && position != null) {
            server.execute(() -> {
                // On the server thread, each player is placed 5 blocks above the stored y with the
                // stored yaw and pitch, the same as for death points.
                for (class_3222 serverPlayer : server.method_3760().method_14571()) {
                    serverPlayer.method_14251(position.getWorld().toWorld(server), position.getPos().method_10216(),
                            position.getPos().method_10214() + 5, position.getPos().method_10215(),
                            position.getYaw(), position.getPitch());
                }
            });
        }
    }

    @Override
    public class_2561 method_16892() {
        return new class_2588("projectelo.text.teleport_to", split.getTeleportText());
    }

    @Override
    public void method_2784(class_4587 matrixStack, float tickDelta, int extra) {
        class_310.method_1551().method_1531().method_22813(LiveMatchHud.STRUCTURE_ICONS);
        // Draws the 16 by 16 region at the split's u and v from a 64 by 80 icon sheet, scaled into
        // a 12 by 12 square inset 2 pixels.
        class_332.method_25293(matrixStack, 2, 2, 12, 12, split.getU(), split.getV(), 16, 16, 64, 80);
    }

    @Override
    public boolean method_16893() {
        // This is the same key check that use makes, so the entry is disabled exactly when use
        // would find no position for the split.
        return runSplitState.getSplitPosMap().containsKey(split);
    }
}

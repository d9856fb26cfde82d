/*
 * A spectator-menu entry that teleports every player on the integrated server to one recorded
 * death point. The position and its index are fixed at construction, and the index only feeds the
 * translated label. Using the entry does nothing unless PelbeBexClient.AVAILABLE_TELEPORT is set
 * and a local server exists. The entry always reports itself as enabled.
 */
package com.pelbebex.client.gui.widget.spectator;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.utils.TextureUtils;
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

public class DeathPointTeleportCommandMenu implements class_537 {
    private final RunSplitState.PlayerPosition playerPosition;
    /**
     * A 1-based number shown in the label; RootSplitTeleportCommandGroup passes the list position
     * plus one.
     */
    private final int index;

    public DeathPointTeleportCommandMenu(RunSplitState.PlayerPosition playerPosition, int index) {
        this.playerPosition = playerPosition;
        this.index = index;
    }

    @Override
    public void method_2783(class_531 menu) {
        if (!PelbeBexClient.AVAILABLE_TELEPORT) return;

        class_1132 server = class_310.method_1551().method_1576();
        if (server != null)
            server.execute(() -> {
                for (class_3222 serverPlayer : server.method_3760().method_14571()) {
                    serverPlayer.method_14251(playerPosition.getWorld().toWorld(server), playerPosition.getPos().method_10216(),
                            playerPosition.getPos().method_10214() + 5, playerPosition.getPos().method_10215(),
                            playerPosition.getYaw(), playerPosition.getPitch());
                }
            });
    }

    @Override
    public class_2561 method_16892() {
        return new class_2588("projectelo.player.teleport.death_point", index);
    }

    @Override
    public void method_2784(class_4587 matrixStack, float tickDelta, int extra) {
        class_310.method_1551().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
        class_332.method_25293(matrixStack, 2, 2, 12, 12, 16, 16, 16, 16, 128, 128);
    }

    @Override
    public boolean method_16893() {
        return true;
    }
}

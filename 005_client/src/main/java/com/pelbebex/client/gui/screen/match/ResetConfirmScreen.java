/*
 * Asks the player to confirm a world reset. Yes acts on whatever online match or race is active,
 * and No calls method_25419.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.world.WorldCreator;

import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class ResetConfirmScreen extends RankedScreen {

    public ResetConfirmScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.text.confirm_reset_world"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        this.method_25411(new class_4185(this.field_22789 / 2 - 102, this.field_22790 / 2 + 40, 100, 20, RankedScreenTexts.YES.text(), button -> {
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
                // Does nothing unless the match is playing and behaviours are not blocked.
                if (onlineMatch.shouldBlockBehaviors() || !onlineMatch.getStatus().isPlaying()) return;
                // Reports the reset to the server with the player's block position as text. It is
                // only sent when field_1724 exists and the match reports gameplay as interactable.
                if (this.field_22787 != null && this.field_22787.field_1724 != null && onlineMatch.isGameplayInteractable()) {
                    SocketInstance.getInstance().emit("p$timeline", "projectelo.timeline.reset", true, this.field_22787.field_1724.method_24515().method_23854().trim());
                }
                // In scout-route mode the local completed flag is cleared before the new world.
                if (onlineMatch.getOption().getGameMode() instanceof ScoutRouteGameMode) onlineMatch.getLocalData().setCompleted(false);
                WorldCreator.getInstance().resetWorld();
            });
            // This is checked on its own, so an online match and a playing race each call
            // resetWorld once.
            PelbeBexClient.getCurrentRace().ifPresent(race -> {
                if (!race.isPlaying()) return;
                WorldCreator.getInstance().resetWorld();
            });
        }));
        this.method_25411(new class_4185(this.field_22789 / 2 + 2, this.field_22790 / 2 + 40, 100, 20, RankedScreenTexts.NO.text(), button -> method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
        // Drawn after super so the prompt stays above the buttons.
        method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 50, 0xFFFFFF);
    }
}

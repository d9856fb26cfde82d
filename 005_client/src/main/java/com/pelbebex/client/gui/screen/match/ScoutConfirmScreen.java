/*
 * Asks the player to confirm turning scouting on or off in an online match. enable picks both the
 * prompt key and the action taken on Yes.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.online.gamemode.GameMode;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.world.WorldCreator;

import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class ScoutConfirmScreen extends RankedScreen {

    /**
     * True switches scouting on, and false returns to normal play.
     */
    private final boolean enable;

    public ScoutConfirmScreen(boolean enable, class_437 parent) {
        super(parent, new class_2588(enable ? "projectelo.text.confirm_enable_scout" : "projectelo.text.confirm_disable_scout"));
        this.enable = enable;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        this.method_25411(new class_4185(this.field_22789 / 2 - 102, this.field_22790 / 2 + 40, 100, 20, RankedScreenTexts.YES.text(), button -> {
            PelbeBexClient.getOnlineMatch().ifPresent(onlineMatch -> {
                // Does nothing unless the match is playing and behaviours are not blocked.
                if (onlineMatch.shouldBlockBehaviors() || !onlineMatch.getStatus().isPlaying()) return;
                // The event is "projectelo.timeline.scout" when enabling and
                // "projectelo.timeline.started" when disabling. It is sent before the game-mode
                // check, so it goes out in any mode.
                SocketInstance.getInstance().emit("p$timeline", "projectelo.timeline." + (this.enable ? "scout" : "started"), true, "");
                GameMode gameMode = onlineMatch.getOption().getGameMode();
                // The scouting flag and completed state change only in a scout-route game mode.
                if (gameMode instanceof ScoutRouteGameMode) {
                    ((ScoutRouteGameMode) gameMode).setScouting(this.enable);
                    onlineMatch.getLocalData().setCompleted(false);
                }
                // Every accepted toggle resets the world and then resumes the replay's personal
                // tracker.
                WorldCreator.getInstance().resetWorld();
                onlineMatch.getReplay().getPersonalPlayerTracker().resumeTracking();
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

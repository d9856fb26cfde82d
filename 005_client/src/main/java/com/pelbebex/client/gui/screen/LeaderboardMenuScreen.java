/*
 * Shows a column of four 200-pixel buttons centred on the screen. Three of them open
 * EloLeaderboardScreen, PhaseLeaderboardScreen or RecordLeaderboardScreen with this screen as
 * their parent, and the last one shows this screen's own parent. Every action does nothing when
 * field_22787 is null.
 */
package com.pelbebex.client.gui.screen;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.info.EloLeaderboardScreen;
import com.pelbebex.client.gui.screen.info.PhaseLeaderboardScreen;
import com.pelbebex.client.gui.screen.info.RecordLeaderboardScreen;

import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Choice of leaderboard: elo, phase points or record times.
 */
public class LeaderboardMenuScreen extends RankedScreen {

    public LeaderboardMenuScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.leaderboard"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Buttons start 40 pixels above the centre and are spaced 24 apart; the back button has an
        // extra 8-pixel gap (y + 80 instead of y + 72). For a height of 240, the rows are at 80,
        // 104, 128 and 160.
        int x = this.field_22789 / 2 - 100;
        int y = this.field_22790 / 2 - 40;
        this.method_25411(new class_4185(x, y, 200, 20, new class_2588("projectelo.button.elo_leaderboard"), button -> {
            // Each leaderboard screen is created fresh on every click, with this screen passed as
            // its parent.
            if (this.field_22787 != null) this.field_22787.method_1507(new EloLeaderboardScreen(this));
        }));
        this.method_25411(new class_4185(x, y + 24, 200, 20, new class_2588("projectelo.button.phase_leaderboard"), button -> {
            if (this.field_22787 != null) this.field_22787.method_1507(new PhaseLeaderboardScreen(this));
        }));
        this.method_25411(new class_4185(x, y + 48, 200, 20, new class_2588("projectelo.button.record_leaderboard"), button -> {
            if (this.field_22787 != null) this.field_22787.method_1507(new RecordLeaderboardScreen(this));
        }));
        this.method_25411(new class_4185(x, y + 80, 200, 20, RankedScreenTexts.BACK.text(), button -> {
            // Goes to getParent() rather than closing, so the back button always shows whatever
            // parent this screen was given.
            if (this.field_22787 != null) this.field_22787.method_1507(this.getParent());
        }));
    }
}

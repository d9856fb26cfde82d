/*
 * Asks the player to confirm leaving the current race, keeping the Yes button inactive for a short
 * cooldown. Initialisation builds both buttons and zeroes the tick counter. Each tick advances the
 * counter and turns Yes on once it passes MAX_FORFEIT_COOLDOWN. Until then, rendering draws a
 * countdown over the inactive button.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.MatchMenuScreen;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.race.RaceInfoScreen;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.world.WorldCreator;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5253;

public class LeaveRaceConfirmScreen extends RankedScreen {
    /**
     * Cooldown length in ticks; the post-increment check in method_25393 turns the button on when
     * the old count is 30, which is the 31st tick after initialisation.
     */
    private static final int MAX_FORFEIT_COOLDOWN = 30;
    private class_4185 leaveButton;
    private int tickCount;

    public LeaveRaceConfirmScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.text.confirm_leave_race")
                .method_27695(class_124.field_1061, class_124.field_1067));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Yes clears the race's running flag and stops the world before opening the race info
        // screen; the race ID falls back to 0 when no current race is present.
        this.leaveButton = method_25411(new class_4185(this.field_22789 / 2 - 102, this.field_22790 / 2 + 40, 100, 20, RankedScreenTexts.YES.text(), button -> {
            PelbeBexClient.getCurrentRace().ifPresent(race -> race.setRunning(false));
            WorldCreator.getInstance().stopWorld();

            class_310.method_1551().method_1507(new RaceInfoScreen(new MatchMenuScreen(
                    RankedMainScreen.create()), PelbeBexClient.getCurrentRace().map(WeeklyRace::getID).orElse(0)));
        }));

        // The button starts inactive and the counter starts at zero, so the cooldown restarts
        // whenever the screen is initialised again.
        this.leaveButton.field_22763 = false;
        this.tickCount = 0;

        method_25411(new class_4185(this.field_22789 / 2 + 2, this.field_22790 / 2 + 40, 100, 20, RankedScreenTexts.NO.text(), button -> method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
        this.method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 50, 16777215); // title

        if (!this.leaveButton.field_22763) {
            // A dark rectangle is filled over the button's exact bounds, and the countdown is
            // centred on top; (height - 8) / 2 puts the text 6 pixels into the 20-pixel-high
            // button.
            class_332.method_25294(matrices, leaveButton.field_22760, leaveButton.field_22761, leaveButton.field_22760 + leaveButton.method_25368(), leaveButton.field_22761 + leaveButton.method_25364(), class_5253.class_5254.method_27764(150, 0, 0, 0));
            // The count drops by one for every two ticks: tickCount 0 gives 30 / 2 + 1 = 16, shown
            // as "1.6...", and tickCount 29 gives 0 + 1 = 1, shown as "0.1...".
            int countdown = ((MAX_FORFEIT_COOLDOWN - tickCount) / 2) + 1;
            method_27534(matrices, this.field_22793, class_2561.method_30163(String.format("%s.%s...", countdown / 10, countdown % 10)), leaveButton.field_22760 + leaveButton.method_25368() / 2, leaveButton.field_22761 + (leaveButton.method_25364() - 8) / 2, 16777215);
        }
    }

    @Override
    public void method_25393() {
        super.method_25393();

        if (tickCount++ >= MAX_FORFEIT_COOLDOWN) {
            leaveButton.field_22763 = true;
        }
    }
}

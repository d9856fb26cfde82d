/*
 * Shows a weekly race result while it settles. Before markEnd is called, the screen draws nothing
 * and only advances the result on each tick. After markEnd, it draws the pending status line on
 * each frame. Once the result reports done, it stops the world, exits replay, shows the status as
 * a toast and closes itself.
 */
package com.pelbebex.client.gui.screen.race;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.world.WorldCreator;

import net.minecraft.class_1074;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class RaceResultScreen extends RankedScreen {

    private final WeeklyRace race;
    /**
     * Stays false until markEnd is called, and gates both the drawing and the closing step in
     * method_25393.
     */
    private boolean markEnd = false;

    public RaceResultScreen(class_437 parent, WeeklyRace race) {
        super(parent, class_2585.field_24366);
        this.race = race;
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (markEnd) {
            this.method_25420(matrices);

            // The status line is shown only while the result is pending, because once it is done
            // the next method_25393 closes the screen.
            if (!race.getResult().isDone()) {
                method_27534(matrices, this.field_22793, new class_2588(race.getResult().getStatusKey()), this.field_22789 / 2, this.field_22790 / 2 - 12, 0xffffff);
            }
        }
    }

    public void markEnd() {
        markEnd = true;
    }

    @Override
    public void method_25393() {
        super.method_25393();

        // Ticking here is what moves the result toward isDone.
        if (race.getResult() != null) race.getResult().tick();

        // The world is stopped and replay exited before method_25419 closes this screen.
        if (markEnd && race.getResult().isDone()) {
            WorldCreator.getInstance().stopWorld();
            PelbeBexClient.exitReplay();
            // field_22787 can be null, and then no toast is queued, but the screen still closes.
            if (this.field_22787 != null) {
                this.field_22787.method_1566().method_1999(new MessageToast(class_1074.method_4662(race.getResult().getStatusKey())));
            }

            this.method_25419();
        }
    }

}

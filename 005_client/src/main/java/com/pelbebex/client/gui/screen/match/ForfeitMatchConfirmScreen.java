/*
 * Confirms forfeiting the current online match. The Yes button starts disabled, and the tick
 * method enables it once forfeitCount passes getCooldown(); until then render covers it with a
 * dark box and a seconds countdown. Clicking Yes during a RUNNING match emits "p$forfeit" and sets
 * waiting. After that every button is hidden, a wait message replaces the screen, and method_25422
 * returns false.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.socket.SocketInstance;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5253;
import net.minecraft.class_5348;

public class ForfeitMatchConfirmScreen extends RankedScreen {
    /**
     * No-op by default via the one-argument constructor; this class only stores it and hands it
     * out through getRunnable.
     */
    private final Runnable runnable;
    private final long startTime;
    private class_4185 forfeitButton;
    /**
     * Ticks since method_25426, which resets it so a re-init restarts the countdown.
     */
    private int forfeitCount;
    /**
     * Only ever set to true here; once set, buttons stay hidden and closing is refused.
     */
    private boolean waiting = false;

    public ForfeitMatchConfirmScreen(class_437 parent) {
        this(parent, () -> {});
    }

    public ForfeitMatchConfirmScreen(class_437 parent, Runnable runnable) {
        super(parent, new class_2588("projectelo.text.confirm_leave_match").method_27695(class_124.field_1061, class_124.field_1067));
        this.runnable = runnable;
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        forfeitButton = this.method_25411(new class_4185(this.field_22789 / 2 - 102, (this.field_22790 / 2) + 40, 100, 20, RankedScreenTexts.YES.text(), button -> {
            // With no match, or one that is not RUNNING, the click does nothing and the screen
            // stays as is.
            if (PelbeBexClient.getOnlineMatch().map(onlineMatch -> onlineMatch.getStatus() == MatchStatus.RUNNING).orElse(false)) {
                SocketInstance.getInstance().emit("p$forfeit");
                waiting = true;
            }
        }));
        forfeitButton.field_22763 = false;
        forfeitCount = 0;

        this.method_25411(new class_4185(this.field_22789 / 2 + 2, (this.field_22790 / 2) + 40, 100, 20, RankedScreenTexts.NO.text(), button -> method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);

        if (waiting) {
            this.field_22791.forEach(b -> b.field_22764 = false);
            method_27534(matrices, this.field_22793, new class_2588("projectelo.title.wait_a_moment"), this.field_22789 / 2, (this.field_22790 / 2) - 10, 0xFFFFFF);
            // Returning early skips super, the title, the countdown and the penalty text, so only
            // the wait message shows.
            return;
        }

        super.method_25394(matrices, mouseX, mouseY, delta);
        method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, (this.field_22790 / 2) - 50, 0xFFFFFF);

        if (!forfeitButton.field_22763) {
            class_332.method_25294(matrices, forfeitButton.field_22760, forfeitButton.field_22761, forfeitButton.field_22760 + forfeitButton.method_25368(), forfeitButton.field_22761 + forfeitButton.method_25364(), class_5253.class_5254.method_27764(150, 0, 0, 0));
            // Remaining ticks halved give tenths of a second at 50 ms per tick, plus one to round
            // up. Cooldown 60 with forfeitCount 0 gives 31, shown as "3.1...", and forfeitCount 59
            // gives 1, shown as "0.1...".
            int countdown = (getCooldown() - forfeitCount) / 2 + 1;
            method_27534(matrices, this.field_22793, class_2561.method_30163(String.format("%s.%s...", countdown / 10, countdown % 10)), forfeitButton.field_22760 + forfeitButton.method_25368() / 2, forfeitButton.field_22761 + ((forfeitButton.method_25364() - 8) / 2), 0xFFFFFF);
        }

        PelbeBexClient.getCurrentQueue().ifPresent(queue -> {
            // The warning only shows when the queue has a positive penalty and the online match
            // type equals the queue's match type.
            if (queue.getForfeitPenalty() <= 0 || !PelbeBexClient.getOnlineMatch().map(match -> match.getType() == queue.getMatchType()).orElse(false)) return;

            method_27534(matrices, this.field_22793, new class_2588("projectelo.text.forfeit_warning").method_27692(class_124.field_1054), this.field_22789 / 2, (this.field_22790 / 2) - 32, 0xFFFFFF);

            class_2561 text = new class_2588("projectelo.text.forfeit_panelty", queue.getForfeitPenalty()).method_27692(class_124.field_1054);
            int lines = 0;
            for (class_5348 wrapLine : this.field_22793.method_1728(text, (int)(this.field_22789 * 0.8))) {
                method_27534(matrices, this.field_22793, wrapLine, this.field_22789 / 2, (this.field_22790 / 2) - 22 + (10 * lines++), 0xFFFFFF);
            }
        });
    }

    @Override
    public boolean method_25422() {
        return !waiting;
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Post-increment compares the old count, so with cooldown 60 the button turns on during
        // the 61st tick and is set again every tick after.
        if (forfeitCount++ >= getCooldown()) {
            forfeitButton.field_22763 = true;
        }
    }

    /**
     * Returns ticks by dividing ms by 50. The base is 3000 ms (60 ticks), or for a PRIVATE match
     * the FORFEIT_IN_PRIVATE_COOLDOWN option times 1000. With no online match the type defaults to
     * RANKED, so the 3000 ms base applies. If the match reports a forfeit timer, the larger of
     * timer minus startTime and the base is used: a timer 10000 more than startTime gives 200
     * ticks.
     */
    public int getCooldown() {
        long constTime = 3000L;
        if (PelbeBexClient.getOnlineMatch().map(OnlineMatch::getType).orElse(MatchType.RANKED) == MatchType.PRIVATE) {
            constTime = SpeedRunOption.getOption(RankedOptions.FORFEIT_IN_PRIVATE_COOLDOWN) * 1000L;
        }

        Long time = PelbeBexClient.getOnlineMatch().map(OnlineMatch::getForfeitTimer).orElse(null);
        if (time == null) return (int) (constTime / 50);

        return (int) Math.max(time - startTime, constTime) / 50;
    }

    public Runnable getRunnable() {
        return runnable;
    }
}

/*
 * Shows the result of a finished OnlineMatch: a two-second fade to black, then a member list, the
 * final time, a chat widget, an optional seed vote and a done button that counts down from 14 and
 * presses itself after 14 seconds. Every timed step measures elapsed time from startTime, which
 * the constructor sets once. Pressing done, by hand or from the tick, stops the world and calls
 * exitMatch. exitMatch either sends a private-room player back to a fresh MatchRoomScreen, or
 * waits on a background thread until PelbeBexClient no longer holds a match and then opens the
 * next screen. That next screen is a rank-up screen when MatchRankUpScreen accepts the result, and
 * the main screen otherwise.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.MatchChatWidget;
import com.pelbebex.client.gui.widget.MatchResultMemberListWidget;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.PlayerTier;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.world.WorldCreator;
import com.mojang.blaze3d.systems.RenderSystem;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.locks.LockSupport;

import net.minecraft.class_124;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_5253;

public class MatchResultScreen extends RankedScreen {

    private final OnlineMatch onlineMatch;
    private MatchResultMemberListWidget memberListWidget;
    private MatchChatWidget matchChatWidget;
    /**
     * Wall-clock millis at construction, used for the fade (0–2000 ms and 2000–4000 ms), the
     * moment the results appear (after 2000 ms), the countdown label and the auto-press after
     * 14000 ms.
     */
    private final long startTime;

    private class_4185 likeButton;
    private class_4185 dislikeButton;
    private class_4185 doneButton;


    /**
     * Both the match and its result must be non-null, because getNextScreen and the render path
     * call getResult() without checking it again.
     */
    public MatchResultScreen(OnlineMatch onlineMatch) {
        super(RankedMainScreen.create(), new class_2588("projectelo.title.match_result"));
        this.onlineMatch = Objects.requireNonNull(onlineMatch);
        Objects.requireNonNull(onlineMatch.getResult());
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        if (this.field_22787 != null) {
            this.field_22787.field_1774.method_1462(true);
            this.field_22787.field_1690.field_1880 = false;
        }

        this.memberListWidget = method_25429(new MatchResultMemberListWidget(this.field_22787, this, this.onlineMatch));
        this.memberListWidget.updatePlayerList(this.onlineMatch.getPlayersExcludeSpectator());
        // The 200-px button ends 10 px from the right edge, so a 400-px-wide screen puts it at
        // x=190. Its handler clears field_22763 on every entry of field_22791 and stops the world
        // before exitMatch runs.
        this.doneButton = method_25411(new class_4185(this.field_22789 - 210, this.field_22790 - 30, 200, 20, RankedScreenTexts.DONE.text(), (button) -> {
            this.field_22791.forEach(button1 -> button1.field_22763 = false);
            WorldCreator.getInstance().stopWorld();
            exitMatch();
        }));

        // Voting exists only for a generated seed under the FILTERED_SEED flag; with a set seed or
        // without the flag, neither vote button is built and both fields stay null.
        if (!this.onlineMatch.getOption().isSetSeed() && this.onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.FILTERED_SEED)) {
            // The two 20-px buttons sit on either side of four fifths of the width with a 2-px
            // gap, so a width of 400 gives x=299 and x=321. Each click clears field_22763 on both
            // buttons, then emits p$seed_rate with true here and false for the other button.
            this.likeButton = method_25411(new class_4185(field_22789*4/5 - 21, 26, 20, 20, new class_2585("▲").method_27695(class_124.field_1060, class_124.field_1067), (buttonWidget) -> {
                this.likeButton.field_22763 = false;
                this.dislikeButton.field_22763 = false;
                SocketInstance.getInstance().emit("p$seed_rate", true);
            }, (buttonWidget, matrixStack, i, j) -> this.method_25424(matrixStack, new class_2588("projectelo.tooltip.seed_vote.like"), i, j)));
            this.dislikeButton = method_25411(new class_4185(field_22789*4/5 + 1, 26, 20, 20, new class_2585("▼").method_27695(class_124.field_1061, class_124.field_1067), (buttonWidget) -> {
                this.likeButton.field_22763 = false;
                this.dislikeButton.field_22763 = false;
                SocketInstance.getInstance().emit("p$seed_rate", false);
            }, (buttonWidget, matrixStack, i, j) -> this.method_25424(matrixStack, new class_2588("projectelo.tooltip.seed_vote.dislike"), i, j)));
        }

        // The chat width is 70% of half the screen: a 400-px-wide screen gives (int)(200 * 0.7) =
        // 140.
        this.matchChatWidget = method_25429(new MatchChatWidget(field_22793, 10, this.field_22790-27, (int) (this.field_22789/2.0f * 0.7), this));
        method_20085(matchChatWidget);
    }

    public void exitMatch() {
        // This is repeated here because exitMatch is public and can be reached without going
        // through the done handler.
        this.field_22791.forEach(button -> button.field_22763 = false);
        if (this.field_22787 != null) {
            // Both branches below share this Runnable. It polls on a CompletableFuture.runAsync
            // pool thread, parking 100000 ns between checks, and then passes the screen switch to
            // class_310.method_1551().execute instead of calling method_1507 from the pool thread.
            Runnable notifyToScreen = () -> CompletableFuture.runAsync(() -> {
                // wait until the current match is cleared before returning to the main screen
                while (PelbeBexClient.getOnlineMatch().isPresent())
                {
                    Thread.yield();
                    LockSupport.parkNanos("waiting for ready to requeue", 100000L);
                }
                class_310.method_1551().execute(() -> this.field_22787.method_1507(this.getNextScreen()));
            });

            // The server is told anything only when the client still holds a match of the same
            // MatchType; otherwise this screen just waits and moves on.
            if (PelbeBexClient.getOnlineMatch().map((om) -> om.getType() == onlineMatch.getType()).orElse(false)) {
                // A private match whose host is online is kept: it is cleaned up, reset and set to
                // IDLE, a MatchRoomScreen opens at once and p$finish is sent, so the wait loop is
                // skipped. In any other case p$leave is sent and the loop waits for the match to
                // clear.
                if (onlineMatch.getType() == MatchType.PRIVATE && onlineMatch.getHost() != null && onlineMatch.getHost().getStatus().isOnline()) {
                    onlineMatch.cleanUp();
                    onlineMatch.reset();
                    onlineMatch.setStatus(MatchStatus.IDLE);
                    this.field_22787.method_1507((new MatchRoomScreen(RankedMainScreen.create(), null, true)));
                    SocketInstance.getInstance().emit("p$finish");
                } else {
                    SocketInstance.getInstance().emit("p$leave");
                    notifyToScreen.run();
                }
            } else {
                notifyToScreen.run();
            }
        }
    }

    /**
     * The main screen, shown after the rank-up animation when the match moved the peak rating into
     * another tier.
     */
    private RankedScreen getNextScreen() {
        // The two tiers come from the two components of getUpdatedPeak(), method_15442 first and
        // method_15441 second, each mapped through PlayerTier.fromScore.
        if (!MatchRankUpScreen.isAvailable(this.onlineMatch.getResult())) return RankedMainScreen.create();
        return new MatchRankUpScreen(RankedMainScreen.create(), PlayerTier.fromScore(this.onlineMatch.getResult().getUpdatedPeak().method_15442()),
                PlayerTier.fromScore(this.onlineMatch.getResult().getUpdatedPeak().method_15441()));
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public boolean method_25421() {
        // With SPECTATE_AT_ENDS off this is true at once; with it on, it stays false until the
        // 2000 ms fade to black has passed.
        return !SpeedRunOption.getOption(RankedOptions.SPECTATE_AT_ENDS) || System.currentTimeMillis() - startTime > 2000L;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Any Throwable thrown while drawing is caught here, so a failure shows a MessageToast and
        // prints a stack trace instead of escaping the render call.
        try {
            if (this.field_22787 == null) return;

            long nowTime = System.currentTimeMillis();
            long duration = nowTime - startTime;

            RenderSystem.enableBlend();
            RenderSystem.pushMatrix();

            // For the first 2000 ms only the black overlay and the chat are drawn. The label
            // counts whole seconds left until 14: at 5500 ms it shows 14 - 5 = 9, and from 14000
            // ms Math.max holds it at 0.
            if (duration > 2000L) {
                this.doneButton.method_25355(new class_2585("").method_10852(RankedScreenTexts.DONE.text()).method_27693(String.format(" (%s)", Math.max(0, 14 - (int) duration / 1000))));
                method_25434(0);

                memberListWidget.method_25394(matrices, mouseX, mouseY, delta);
                super.method_25394(matrices, mouseX, mouseY, delta);

                method_27534(matrices, this.field_22793, this.field_22785.method_27662().method_27695(class_124.field_1054, class_124.field_1067), field_22789 / 2, 12, 0x00FFFFFF);
                drawCenteredTextWithShadow(matrices, this.field_22793,
                        new class_2588("projectelo.text.match.final_time").method_27693(": ").method_10852(
                                new class_2585(InGameTimerUtils.timeToStringFormat(this.onlineMatch.getResult().getFinalTime())).method_27695(class_124.field_1067, class_124.field_1054)
                        ),
                        field_22789 / 2, 32, 0x00FFFFFF);
            }
            RenderSystem.popMatrix();
            RenderSystem.pushMatrix();

            // fade to black over the first two seconds, then fade back in
            if (duration <= 2000L) {
                // duration / 2000f runs from 0 to 1 over the first two seconds and is passed with
                // the bounds 0 and 255 to get the overlay alpha.
                int alpha = (int) class_3532.method_16439(duration / 2000f, 0, 255);
                int color = class_5253.class_5254.method_27764(alpha, 0, 0, 0);
                method_25294(matrices, 0, 0, field_22789, field_22790, color);
            } else if (duration < 4000L) {
                // Starting at 2000 ms the same fraction is taken again and subtracted from 255, so
                // the alpha at 3000 ms is 255 minus the alpha at 1000 ms; from 4000 ms no overlay
                // is drawn.
                int alpha = (int) (255f - class_3532.method_16439((duration - 2000L) / 2000f, 0, 255));
                int color = class_5253.class_5254.method_27764(alpha, 0, 0, 0);
                method_25294(matrices, 0, 0, field_22789, field_22790, color);
            }
            RenderSystem.popMatrix();

            // The chat is drawn after the overlay, so it stays visible through the fade.
            this.matchChatWidget.method_25394(matrices, mouseX, mouseY, delta);
            RenderSystem.disableBlend();
        } catch (final Throwable e) {
            class_310.method_1551().method_1566().method_1999(new MessageToast("Error occurred! Please send your crash log file on discord server"));
            e.printStackTrace();
        }

    }

    @Override
    public void method_25393() {
        this.matchChatWidget.method_1865();
        super.method_25393();
        long currentTime = System.currentTimeMillis() - startTime;
        // After 14000 ms the done button is pressed through method_25306; the field_22763 check
        // stops a repeat press once the handler has cleared that flag across field_22791.
        if (currentTime > 14000 && this.doneButton.field_22763)
            this.doneButton.method_25306();
    }

    @Override
    public boolean shouldRenderMatchHud() {
        return false;
    }

}

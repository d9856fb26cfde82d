/*
 * Adds match and race controls to the class_433 screen and repurposes its built-in buttons while
 * an online match or weekly race is being played. onInit adds a reset button, an optional scout
 * toggle and a hidden leave-room button. onRender then runs every frame and relabels, moves,
 * enables or hides the built-in quit, share-to-LAN, feedback and quit-world buttons from the
 * current match state. tickCount counts ticks since the last init; it gates the reset, vote, pause
 * and leave actions, and onRenderTail draws a dimmed countdown over each button that the gate is
 * still holding back. The click hooks read the labels that onRender set to decide whether to
 * confirm, forfeit, end, vote, pause or leave.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.screen.crashreport.BugReportScreen;
import com.pelbebex.client.gui.screen.match.EndMatchConfirmScreen;
import com.pelbebex.client.gui.screen.match.ForfeitMatchConfirmScreen;
import com.pelbebex.client.gui.screen.match.LeaveRaceConfirmScreen;
import com.pelbebex.client.gui.screen.match.ResetConfirmScreen;
import com.pelbebex.client.gui.screen.match.ScoutConfirmScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.world.WorldCreator;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import net.minecraft.class_1074;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_339;
import net.minecraft.class_407;
import net.minecraft.class_4185;
import net.minecraft.class_424;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Extending class_437 gives the injected methods direct access to the screen's client, size,
 * button list, font and drawing helpers.
 */
@Mixin(class_433.class)
public class MixinGameMenuScreen extends class_437 {

    protected MixinGameMenuScreen(class_2561 title) {
        super(title);
    }

    /**
     * Created only for a scout-route match with free scout enabled and a local player who is not a
     * spectator; otherwise it stays null, and the reset button then takes the full 200-pixel
     * width.
     */
    @Unique
    private class_4185 gameModeButton;

    @Unique
    private class_4185 resetButton;

    @Unique
    private class_4185 leaveRoomButton;

    /**
     * Ticks since the last onInit. At 20 ticks per second, tickCount / 2 is the number of tenths
     * of a second elapsed, which the countdown text relies on.
     */
    @Unique
    private int tickCount = 0;

    /**
     * Whether the vote button would be enabled if the startup gate were ignored, so onRenderTail
     * can tell a startup hold from a real block.
     */
    @Unique
    private boolean isActivateVoteButton = false;

    /**
     * Whether canResetWorld allows a reset, recorded before the cooldown gate is applied;
     * onRenderTail uses it to choose when to show the reset countdown.
     */
    @Unique
    private boolean isActiveResetButton = false;

    /**
     * Runs after the normal buttons exist, so the added buttons land in the same button list that
     * onRender walks.
     */
    @Inject(method = "method_20543()V", at = @At("TAIL"))
    public void onInit(CallbackInfo ci) {

        if (this.field_22787 == null) return;
        // only while a match or a race is being played
        if (!PelbeBexClient.getOnlineMatch().map(m -> m.getStatus().isPlaying()).orElse(false)
                && !PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) return;

        // With a screen 400 wide, the scout button spans x 100 to 198 and the reset button spans
        // 202 to 300. Without the scout button, the reset button spans 100 to 300.
        if (PelbeBexClient.getOnlineMatch().map(m -> m.getStatus().isPlaying() && m.getOption().getGameMode() instanceof ScoutRouteGameMode).orElse(false)) {
            OnlineMatch onlineMatch = PelbeBexClient.getOnlineMatch().get();
            ScoutRouteGameMode gameMode = (ScoutRouteGameMode) onlineMatch.getOption().getGameMode();
            if (gameMode.isEnableFreeScout() && !PelbeBexClient.LOCAL_PLAYER.isSpectator()) {
                this.gameModeButton = this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 40, 98, 20, new class_2588(gameMode.isScouting() ? "projectelo.button.disable_scout" : "projectelo.button.enable_scout"), (buttonWidget) -> {
                    // The click re-checks canResetWorld, because the button may have been enabled
                    // by an earlier frame. The confirm screen gets the toggled scouting state and
                    // this screen as the one to return to.
                    if (onlineMatch.canResetWorld())
                        this.field_22787.method_1507(new ScoutConfirmScreen(!gameMode.isScouting(), this));
                }));
            }
        }

        boolean gameModeExist = this.gameModeButton != null;

        // The click handler checks the match or race again at click time, so a stale enabled state
        // cannot open the reset confirmation.
        this.resetButton = this.method_25411(new class_4185(this.field_22789 / 2 - (gameModeExist ? -2 : 100), this.field_22790 - 40, gameModeExist ? 98 : 200, 20, new class_2588("projectelo.button.reset_world"), (buttonWidget) -> {

            if (PelbeBexClient.getOnlineMatch().map(OnlineMatch::canResetWorld).orElse(false) || PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
                this.field_22787.method_1507(new ResetConfirmScreen(this));
            }

        }));

        // Sits at the right edge, 90 wide. It starts hidden, and onRender shows it only for a
        // player who can manage the match.
        this.leaveRoomButton = this.method_25411(new class_4185(this.field_22789 - 100, this.field_22790 - 40, 90, 20, new class_2588("projectelo.button.leave_room"), (buttonWidget) -> {
            // Within the first 8 ticks leaveRoom returns false and the click does nothing. After
            // that the world is disconnected behind a saving screen and class_442 is opened.
            if (leaveRoom()) {
                if (this.field_22787.field_1687 != null) {
                    this.field_22787.field_1687.method_8525();
                }

                this.field_22787.method_18096(new class_424(new class_2588("menu.savingLevel")));
                this.field_22787.method_1507(new class_442());
            }
        }));

        this.leaveRoomButton.field_22764 = false;
        // Reset on every init, so reopening or resizing the screen restarts all the cooldowns.
        tickCount = 0;
    }

    /**
     * Always cancels the original action. It opens BugReportScreen with this screen as parent when
     * a client is present.
     */
    @Inject(method = "method_19841(Lnet/minecraft/class_4185;)V", remap = false, at = @At(value = "HEAD"), cancellable = true)
    public void bugReport(CallbackInfo ci) {
        if (this.field_22787 != null) this.field_22787.method_1507(new BugReportScreen(this));
        ci.cancel();
    }

    /**
     * The action is cancelled on both paths. A match manager sends a pause request, which matches
     * the pause_match label onRender puts on this button; anyone else gets a link-confirm screen.
     */
    @Inject(method = "method_19842(Ljava/lang/String;Lnet/minecraft/class_4185;)V", remap = false, at = @At(value = "HEAD"), cancellable = true)
    public void giveFeedback(CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map(OnlineMatch::canManage).orElse(false)) {
            SocketInstance.getInstance().emit("p$pause", true);
            ci.cancel();
            return;
        }

        String discord = "https://discord.project.example/";

        if (this.field_22787 != null)
            this.field_22787.method_1507(new class_407((confirmed) -> {
                if (confirmed) {
                    class_156.method_668().method_670(discord);
                }
                this.field_22787.method_1507(this);
            }, discord, true));
        ci.cancel();
    }

    /**
     * @return true if full left
     */
    @Unique
    private boolean leaveRoom() {
        // Clicks in the first 8 ticks after init are ignored, so a click that opened the menu
        // cannot also leave the room.
        if (tickCount < 8) return false;

        // Local online-play state is cleared before the server is told, and any world generation
        // still running is stopped.
        PelbeBexClient.resetOnlinePlay();
        SocketInstance.getInstance().emit("p$leave");
        if (WorldCreator.getInstance().isRunning()) WorldCreator.getInstance().shutdown();
        return true;
    }

    /**
     * Dispatches on the label onRender gave the quit button, so these strings must stay in sync
     * with onRender.
     */
    @Inject(method = "method_19836(Lnet/minecraft/class_4185;)V", remap = false, at = @At("HEAD"), cancellable = true)
    public void leaveConfirm(class_4185 buttonWidget, CallbackInfo ci) {
        assert this.field_22787 != null;
        // If user leaves match (not room) before the game starts, run below code.
        // WorldCreator will be stopped if the player leaves room when game is running.
        if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
            this.field_22787.method_1507(new LeaveRaceConfirmScreen(this));
            ci.cancel();
            return;
        }

        if (PelbeBexClient.getOnlineMatch().map(m -> m.getStatus().isPlaying()).orElse(false)) {
            if (buttonWidget.method_25369().getString().equals(new class_2588("projectelo.button.leave_room").getString())) {
                // After a successful leave it returns without cancelling, so the original quit
                // action also runs. Within the first 8 ticks it falls through and is cancelled. A
                // "-" label is also cancelled with no effect.
                if (leaveRoom()) return;
            } else if (buttonWidget.method_25369().getString().equals(new class_2588("projectelo.button.forfeit_match").getString())) {
                this.field_22787.method_1507(new ForfeitMatchConfirmScreen(this));
            } else if (buttonWidget.method_25369().getString().equals(new class_2588("projectelo.button.end_match").getString())) {
                this.field_22787.method_1507(new EndMatchConfirmScreen(this));
            }
            ci.cancel();
            return;
        }

        // When no match is playing, the original quit still runs, but world generation is stopped
        // first.
        if (WorldCreator.getInstance().isRunning()) WorldCreator.getInstance().shutdown();
    }

    @Inject(method = "method_19838(Lnet/minecraft/class_4185;)V", remap = false, at = @At("HEAD"), cancellable = true)
    public void blockOpenLan(class_4185 button, CallbackInfo ci) {
        // While a match is playing, share-to-LAN is always cancelled and the button disabled. A
        // vote type of -1 means no vote is offered, so nothing is sent.
        if (PelbeBexClient.getOnlineMatch().map(m -> m.getStatus().isPlaying()).orElse(false)) {
            OnlineMatch onlineMatch = PelbeBexClient.getOnlineMatch().get();

            int voteType = onlineMatch.getVoteType();
            if (this.field_22787 != null && voteType != -1) {
                // Type 0 is the seed-change vote; any other type is the draw vote. The toast
                // appears only for the player who starts the vote.
                if (voteType == 0) {
                    if (!onlineMatch.isVoteStarted()) this.field_22787.method_1566().method_1999(
                            new MessageToast(class_1074.method_4662("projectelo.toast.start_seed_change_vote")));
                    SocketInstance.getInstance().emit("p$vote", 0);
                } else {
                    if (!onlineMatch.isVoteStarted()) this.field_22787.method_1566().method_1999(
                            new MessageToast(class_1074.method_4662("projectelo.toast.start_draw_vote")));
                    SocketInstance.getInstance().emit("p$vote", 1);
                }
                onlineMatch.setVoteType(voteType);
                // Marking the vote as waiting for the opponent makes onRender disable this button
                // until that flag changes.
                onlineMatch.setVoteWaitingOpponent(true);
            }

            button.field_22763 = false;
            ci.cancel();
        }
    }

    /**
     * The three cached buttons are matched by identity because onRender replaces their labels, so
     * matching by text alone would fail on later frames.
     */
    @Unique
    private class_339 openLanButton = null;

    @Unique
    private class_339 feedbackButton = null;

    @Unique
    private class_339 quitButton = null;

    @Inject(method = "method_25394(Lnet/minecraft/class_4587;IIF)V", at = @At(value = "HEAD"))
    public void onRender(CallbackInfo ci) {

        boolean active = false;

        // Relies on the declaration order of MatchStatus, so that every status from RUNNING onward
        // counts.
        if (PelbeBexClient.getOnlineMatch().map(m -> m.getStatus().ordinal() >= MatchStatus.RUNNING.ordinal()).orElse(false)) {
            active = true;
            OnlineMatch onlineMatch = PelbeBexClient.getOnlineMatch().get();

            for (class_339 button : this.field_22791) {
                // Moves the quit button to a 204-wide centered row and labels it "-" as the
                // default. The branches below pick the first role that applies: blocked, forfeit,
                // end match, or leave a private match.
                if (quitButton == button || button.method_25369().getString().equals(new class_2588("menu.returnToMenu").getString())) {
                    button.field_22760 = this.field_22789 / 2 - 102;
                    button.field_22761 = this.field_22790 / 4 + 104;
                    button.method_25358(204);
                    button.method_25355(new class_2585("-"));

                    // Hidden every frame; only the manage branch below shows it again.
                    this.leaveRoomButton.field_22764 = false;

                    if (onlineMatch.shouldBlockBehaviors()) {
                        button.field_22763 = false;
                    } else if (!onlineMatch.getLocalData().hasCompleted() && !onlineMatch.getLocalData().hasForfeit() && !PelbeBexClient.LOCAL_PLAYER.isSpectator() && onlineMatch.canForfeit()) {
                        button.method_25355(new class_2588("projectelo.button.forfeit_match"));
                        button.field_22763 = true;
                    } else if (onlineMatch.canManage()) {
                        button.method_25355(new class_2588("projectelo.button.end_match"));
                        button.field_22763 = true;

                        this.leaveRoomButton.field_22764 = true;
                    } else if (onlineMatch.getType() == MatchType.PRIVATE && (onlineMatch.getLocalData().hasForfeit() || onlineMatch.getLocalData().hasCompleted())) {
                        button.method_25355(new class_2588("projectelo.button.leave_room"));
                        button.field_22763 = true;
                    } else {
                        button.field_22763 = false;
                    }

                    quitButton = button;
                }

                int voteType = onlineMatch.getVoteType();
                if (openLanButton == button || button.method_25369().getString().equals(new class_2588("menu.shareToLan").getString())) {
                    if (voteType != -1) {
                        button.method_25355(new class_2588("projectelo.button." + (voteType == 0 ? "seed_change_vote" : "draw_vote")));

                        // Enabled when not waiting for the opponent and either a vote is already
                        // open to answer or the server cooldown has passed.
                        button.field_22763 = !onlineMatch.isVoteWaitingOpponent()
                                && (onlineMatch.isVoteStarted() || System.currentTimeMillis() > onlineMatch.getNextVoteAvailableTime());
                    } else {
                        button.method_25355(new class_2585("-"));
                        button.field_22763 = false;
                    }
                    isActivateVoteButton = button.field_22763;
                    // Held off for the first 20 ticks (1 second) after init, after
                    // isActivateVoteButton has been recorded.
                    if (tickCount < 20) button.field_22763 = false;

                    openLanButton = button;
                }
                if (resetButton == button) {
                    button.field_22763 = onlineMatch.canResetWorld();
                    isActiveResetButton = button.field_22763;
                    // The cooldown option is in seconds, so a value of 3 keeps the button disabled
                    // until tickCount reaches 60. The scout button copies the final state.
                    if (tickCount < SpeedRunOption.getOption(RankedOptions.WORLD_RESET_COOLDOWN) * 20) button.field_22763 = false;
                    if (gameModeButton != null) gameModeButton.field_22763 = button.field_22763;
                }
            }

        }

        if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
            active = true;
            for (class_339 button : this.field_22791) {
                // During a race, only share-to-LAN is touched, and it is always disabled.
                if (openLanButton != button && !button.method_25369().getString().equals(new class_2588("menu.shareToLan").getString())) continue;
                    button.field_22763 = false;
                openLanButton = button;
            }
        }

        for (class_339 button : this.field_22791) {
            // Both quit-world variants are hidden whenever a running match or a playing race was
            // found above.
            if (button.method_25369().getString().equals(new class_2588("menu.quitWorld").getString()) && active) {
                button.field_22764 = false;
            }
            if (button.method_25369().getString().equals(new class_2588("fast_reset.menu.quitWorld").getString()) && active) {
                button.field_22764 = false;
            }
            // Only the manager's button is cached, and it is enabled after 20 ticks. Other players
            // see a Discord label.
            if (feedbackButton == button || button.method_25369().getString().equals(new class_2588("menu.sendFeedback").getString())) {
                if (PelbeBexClient.getOnlineMatch().map(OnlineMatch::canManage).orElse(false)) {
                    feedbackButton = button;
                    button.method_25355(new class_2588("projectelo.button.pause_match"));
                    button.field_22763 = this.tickCount >= 20;
                } else button.method_25355(new class_2585("Discord Server"));
            }
        }

    }

    @Inject(method = "method_25394(Lnet/minecraft/class_4587;IIF)V", at = @At(value = "TAIL"))
    public void onRenderTail(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {

        if (openLanButton != null && !openLanButton.field_22763) {
            // Milliseconds remaining are divided by 100 to give tenths, so 2350 ms left gives 23,
            // shown as "2.3...".
            int nextVoteCooldown = (int) (Math.max(PelbeBexClient.getOnlineMatch().map(OnlineMatch::getNextVoteAvailableTime).orElse(0L) - System.currentTimeMillis(), 0) / 100);
            // Startup hold in tenths: at tickCount 6 this is 10 - 3 = 7, shown as "0.7...".
            int defaultCooldown = 10 - tickCount / 2;
            int cooldown = Math.max(nextVoteCooldown, defaultCooldown);
            // The overlay is drawn only for a pending server cooldown or for the startup hold; a
            // button disabled for any other reason is left plain.
            if (nextVoteCooldown > 0 || isActivateVoteButton) {
                // 150 << 24 is black with alpha 150, a translucent shade. The text y offset
                // centres the 8-pixel font line inside the button.
                method_25294(matrices, openLanButton.field_22760, openLanButton.field_22761, openLanButton.field_22760 + openLanButton.method_25368(), openLanButton.field_22761 + openLanButton.method_25364(), (150 << 24));
                method_27534(matrices, this.field_22793, class_2561.method_30163(String.format("%s.%s...", cooldown / 10, cooldown % 10)),
                        openLanButton.field_22760 + openLanButton.method_25368() / 2, openLanButton.field_22761 + (openLanButton.method_25364() - 8) / 2, 0xFFFFFF);
            }
        }

        if (resetButton != null) {
            if (isActiveResetButton && !resetButton.field_22763) {
                // Countdown in tenths: with a 3-second option at tickCount 20, 30 - 10 = 20 is
                // shown as "2.0...".
                int countdown = SpeedRunOption.getOption(RankedOptions.WORLD_RESET_COOLDOWN) * 10 - this.tickCount / 2;
                class_2561 countdownText = class_2561.method_30163(String.format("%s.%s...", countdown / 10, countdown % 10));

                method_25294(matrices, resetButton.field_22760, resetButton.field_22761, resetButton.field_22760 + resetButton.method_25368(), resetButton.field_22761 + resetButton.method_25364(), (150 << 24));
                method_27534(matrices, this.field_22793, countdownText,
                        resetButton.field_22760 + resetButton.method_25368() / 2, resetButton.field_22761 + (resetButton.method_25364() - 8) / 2, 0xFFFFFF);

                if (gameModeButton != null) {
                    method_25294(matrices, gameModeButton.field_22760, gameModeButton.field_22761, gameModeButton.field_22760 + gameModeButton.method_25368(), gameModeButton.field_22761 + gameModeButton.method_25364(), (150 << 24));
                    method_27534(matrices, this.field_22793, countdownText,
                            gameModeButton.field_22760 + gameModeButton.method_25368() / 2, gameModeButton.field_22761 + (gameModeButton.method_25364() - 8) / 2, 0xFFFFFF);
                }
            }
        }

        // The pause countdown is shown only to a manager, matching the 20-tick gate in onRender.
        if (feedbackButton != null && !feedbackButton.field_22763 && PelbeBexClient.getOnlineMatch().map(OnlineMatch::canManage).orElse(false)) {
            method_25294(matrices, feedbackButton.field_22760, feedbackButton.field_22761, feedbackButton.field_22760 + feedbackButton.method_25368(), feedbackButton.field_22761 + feedbackButton.method_25364(), (150 << 24));
            int countdown = 10 - this.tickCount / 2;
            method_27534(matrices, this.field_22793, class_2561.method_30163(String.format("%s.%s...", countdown / 10, countdown % 10)),
                    feedbackButton.field_22760 + feedbackButton.method_25368() / 2, feedbackButton.field_22761 + (feedbackButton.method_25364() - 8) / 2, 0xFFFFFF);
        }
    }

    /**
     * Runs once per screen tick and is the only place tickCount advances.
     */
    @Inject(method = "method_25393()V", at = @At(value = "HEAD"))
    public void onTick(CallbackInfo ci) {
        tickCount++;
    }
}

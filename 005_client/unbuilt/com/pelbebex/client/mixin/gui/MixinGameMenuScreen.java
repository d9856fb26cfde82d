/*
 * Adjusts the in-game pause menu while an online match or weekly race is being played. Extra reset
 * and scout buttons are added after widget setup, several vanilla button handlers are intercepted,
 * and each render pass relabels, moves and enables or disables existing buttons from the current
 * match state. The tick hook counts ticks, and onInit resets that count only when a match or race
 * is playing. Both render hooks read the count, so the vote and reset buttons stay locked for a
 * cooldown and show a countdown overlay. openLanButton and quitButton are remembered after their
 * first label match, because their labels are overwritten later and could no longer be found by
 * text.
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
import com.pelbebex.client.info.match.online.MatchFlag;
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
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_407;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5253;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_433.class)
public class MixinGameMenuScreen extends class_437 {

    /**
     * Scout toggle. It stays null unless the playing match uses a scout route game mode with free
     * scouting enabled and the local player isn't spectating; the reset button's position and
     * width depend on this null check.
     */
    @Unique
    private class_4185 gameModeButton;
    @Unique
    private class_4185 resetButton;

    /**
     * Ticks since the match widgets were last built. onTick increments it, and the render hooks
     * compare it against cooldowns counted at 20 per second.
     */
    @Unique
    private int tickCount = 0;
    /**
     * Records whether the vote button would be active if the 20-tick lockout didn't apply;
     * onRenderTail uses it to decide whether to draw the countdown.
     */
    @Unique
    private boolean isActivateVoteButton = false;
    /**
     * Records whether the reset button would be active if the cooldown didn't apply; it drives the
     * reset countdown overlay.
     */
    @Unique
    private boolean isActiveResetButton = false;

    protected MixinGameMenuScreen(class_2561 title) {
        super(title);
    }

    /**
     * Runs at the tail of widget setup, so the added buttons join the vanilla ones, placed at
     * height - 40.
     */
    @Inject(method = "initWidgets", at = @At("TAIL"))
    public void onInit(CallbackInfo ci) {
        if (this.field_22787 == null) return;
        // Only a match in a playing state or a playing weekly race gets the extra buttons.
        // Otherwise the menu keeps its vanilla buttons and tickCount is left as it was.
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false) || PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {

            if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying() && match.getOption().getGameMode() instanceof ScoutRouteGameMode).orElse(false)) {
                OnlineMatch onlineMatch = PelbeBexClient.getOnlineMatch().get();
                ScoutRouteGameMode gameMode = (ScoutRouteGameMode) onlineMatch.getOption().getGameMode();

                if (gameMode.isEnableFreeScout() && !PelbeBexClient.LOCAL_PLAYER.isSpectator()) {
                    // Takes the left half, 98 wide. The label reflects the scouting state when the
                    // menu is built. A click opens a confirmation for the opposite state, and only
                    // when the match currently allows a world reset.
                    this.gameModeButton = this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 40, 98, 20, new class_2588(gameMode.isScouting() ? "projectelo.button.disable_scout" : "projectelo.button.enable_scout"), (buttonWidget) -> {
                        if (onlineMatch.canResetWorld()) {
                            this.field_22787.method_1507(new ScoutConfirmScreen(!gameMode.isScouting(), this));
                        }
                    }));
                }
            }

            boolean gameModeExist = this.gameModeButton != null;

            // With the scout button present, the reset button takes the right half: x = width/2 +
            // 2, width 98, e.g. x = 202 on a 400-wide screen. Without it, the button is 200 wide
            // starting at width/2 - 100. The click re-checks the match or race state instead of
            // relying on the state seen at init.
            this.resetButton = this.method_25411(new class_4185(this.field_22789 / 2 - (gameModeExist ? -2 : 100), this.field_22790 - 40, gameModeExist ? 98 : 200, 20, new class_2588("projectelo.button.reset_world"), (buttonWidget) -> {
                if (PelbeBexClient.getOnlineMatch().map(OnlineMatch::canResetWorld).orElse(false) || PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
                    this.field_22787.method_1507(new ResetConfirmScreen(this));
                }
            }));

            // Restarts both cooldown timers each time the widgets are built for a playing match or
            // race.
            this.tickCount = 0;
        }
    }

    /**
     * Fully replaces the vanilla handler: it always cancels, and it opens the bug report screen
     * when a client is present.
     */
    @Inject(method = "method_19841", remap = false, at = @At("HEAD"), cancellable = true)
    public void bugReport(CallbackInfo ci) {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(new BugReportScreen(this));
        }
        ci.cancel();
    }

    @Inject(method = "method_19842", remap = false, at = @At("HEAD"), cancellable = true)
    public void giveFeedback(CallbackInfo ci) {
        // A player who can manage the match sends a pause request over the socket instead of the
        // vanilla action.
        if (PelbeBexClient.getOnlineMatch().map(OnlineMatch::canManage).orElse(false)) {
            SocketInstance.getInstance().emit("p$pause", true);
            ci.cancel();
            return;
        }

        // The address is derived from the server's http base URL.
        String discord = PelbeBexClient.getServerUrl("http") + "/discord";
        if (this.field_22787 != null) {
            // On confirmation the address is opened; either answer returns to this menu.
            this.field_22787.method_1507(new class_407((bl) -> {
                if (bl) class_156.method_668().method_670(discord);
                this.field_22787.method_1507(this);
            }, discord, true));
        }
        ci.cancel();
    }

    /**
     * Decides what the quit button does; the labels compared here are the ones onRender writes
     * onto that button.
     */
    @Inject(method = "method_19836", remap = false, at = @At("HEAD"), cancellable = true)
    public void leaveConfirm(class_4185 buttonWidget, CallbackInfo ci) {
        assert this.field_22787 != null;
        // A race in progress always goes through the leave confirmation instead of quitting
        // directly.
        if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
            this.field_22787.method_1507(new LeaveRaceConfirmScreen(this));
            ci.cancel();
            return;
        }

        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false)) {
            // Leaving a room is the only match branch that lets vanilla continue. It first clears
            // online play, tells the server, and stops any running world creation.
            if (buttonWidget.method_25369().getString().equals(class_1074.method_4662("projectelo.button.leave_room"))) {
                PelbeBexClient.resetOnlinePlay();
                SocketInstance.getInstance().emit("p$leave");
                if (WorldCreator.getInstance().isRunning()) WorldCreator.getInstance().shutdown();
                // Let the vanilla disconnect go on
                return;

            } else if (buttonWidget.method_25369().getString().equals(class_1074.method_4662("projectelo.button.forfeit_match"))) {
                this.field_22787.method_1507(new ForfeitMatchConfirmScreen(this));

            } else if (buttonWidget.method_25369().getString().equals(class_1074.method_4662("projectelo.button.end_match"))) {
                this.field_22787.method_1507(new EndMatchConfirmScreen(this));
            }
            // Any other label, including the "-" placeholder, only cancels, so a playing match
            // can't be quit through the vanilla path.
            ci.cancel();
            return;
        }

        // Outside a playing match or race, the vanilla quit proceeds, but a running world creator
        // is shut down first.
        if (WorldCreator.getInstance().isRunning()) WorldCreator.getInstance().shutdown();
    }

    @Inject(method = "method_19838", remap = false, at = @At("HEAD"), cancellable = true)
    public void blockOpenLan(class_4185 button, CallbackInfo ci) {
        // During a playing match the LAN button acts as a vote button, and opening to LAN never
        // runs.
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false)) {
            OnlineMatch onlineMatch = PelbeBexClient.getOnlineMatch().get();
            // -1 means no vote is offered; 0 sends a seed-change vote, and any other value sends a
            // draw vote.
            int voteType = onlineMatch.getVoteType();

            if (this.field_22787 != null) {
                if (voteType != -1) {
                    if (voteType == 0) {
                        // The toast shows only on the first click, because the clicked flag is set
                        // right after.
                        if (!onlineMatch.isClickedVote()) this.field_22787.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.toast.start_seed_change_vote")));
                        onlineMatch.setClickedVote(true);
                        SocketInstance.getInstance().emit("p$vote", 0);
                    } else {
                        if (!onlineMatch.isClickedVote()) this.field_22787.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.toast.start_draw_vote")));
                        onlineMatch.setClickedVote(true);
                        SocketInstance.getInstance().emit("p$vote", 1);
                    }
                    onlineMatch.setVoting(true);
                    // Each click adds to the local vote count that isLimitedVoteCount checks in
                    // onRender.
                    onlineMatch.getLocalData().addVoteCount();
                }
            }

            // Disabled at once; the next render recomputes it, and with the clicked flag now true
            // it stays off.
            button.field_22763 = false;
            ci.cancel();
        }
    }

    @Unique
    private class_339 openLanButton = null;
    @Unique
    private class_339 quitButton = null;

    /**
     * Runs before each frame is drawn, so labels and active flags follow the latest match state.
     */
    @Inject(method = "render", at = @At("HEAD"))
    public void onRender(CallbackInfo ci) {
        boolean active = false;

        // Compares enum ordinals, so every status declared at or after RUNNING counts; this
        // depends on declaration order, unlike the isPlaying checks elsewhere.
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().ordinal() >= MatchStatus.RUNNING.ordinal()).orElse(false)) {
            active = true;

            OnlineMatch onlineMatch = PelbeBexClient.getOnlineMatch().get();
            for (class_339 button : this.field_22791) {
                // After the first frame the button is matched by reference, since its label is
                // overwritten below.
                if (this.quitButton == button || button.method_25369().getString().equals(new class_2588("menu.returnToMenu").getString())) {
                    // Moved to a centered slot 204 wide at height/4 + 104, e.g. x = 98 on a
                    // 400-wide screen. The label defaults to "-" until a branch below sets one.
                    button.field_22760 = this.field_22789 / 2 - 102;
                    button.field_22761 = this.field_22790 / 4 + 104;
                    button.method_25358(204);
                    button.method_25355(new class_2585("-"));

                    // The branches are checked in priority order: blocked behaviours disable the
                    // button; forfeit comes next if allowed; end match for managers; leave room
                    // after finishing a private match; otherwise the button stays disabled.
                    if (onlineMatch.shouldBlockBehaviors()) {
                        button.field_22763 = false;

                    } else if (!onlineMatch.getLocalData().hasCompleted() && !onlineMatch.getLocalData().hasForfeit() && !PelbeBexClient.LOCAL_PLAYER.isSpectator() &&
                            !onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_FORFEIT) && !(boolean) SpeedRunOption.getOption(RankedOptions.DISABLE_FORFEIT_BUTTON)) {
                        button.method_25355(new class_2588("projectelo.button.forfeit_match"));
                        button.field_22763 = true;

                    } else if (onlineMatch.canManage()) {
                        button.method_25355(new class_2588("projectelo.button.end_match"));
                        button.field_22763 = true;

                    } else if (onlineMatch.getType() == MatchType.PRIVATE && (onlineMatch.getLocalData().hasForfeit() || onlineMatch.getLocalData().hasCompleted())) {
                        button.method_25355(new class_2588("projectelo.button.leave_room"));
                        button.field_22763 = true;

                    } else {
                        button.field_22763 = false;
                    }

                    this.quitButton = button;
                }

                int voteType = onlineMatch.getVoteType();
                if (this.openLanButton == button || button.method_25369().getString().equals(new class_2588("menu.shareToLan").getString())) {
                    if (voteType != -1) {
                        button.method_25355(new class_2588("projectelo.button." + (voteType == 0 ? "seed_change_vote" : "draw_vote")));
                        // Active only if this player hasn't clicked yet and is either under the
                        // vote limit or a vote is already running.
                        button.field_22763 = !onlineMatch.isClickedVote() && (!onlineMatch.getLocalData().isLimitedVoteCount() || onlineMatch.isVoting());
                    } else {
                        button.method_25355(new class_2585("-"));
                        button.field_22763 = false;
                    }

                    // Captured before the 20-tick lockout, so the tail hook knows the countdown
                    // should show.
                    this.isActivateVoteButton = button.field_22763;
                    // The 20-tick lockout matches the countdown 10 - tickCount/2 drawn in
                    // onRenderTail.
                    if (this.tickCount < 20) button.field_22763 = false;
                    this.openLanButton = button;
                }

                if (this.resetButton == button) {
                    button.field_22763 = onlineMatch.canResetWorld();
                    this.isActiveResetButton = button.field_22763;
                    // The cooldown option is in seconds, e.g. 3 keeps the button off until
                    // tickCount reaches 60.
                    if (this.tickCount < (int) SpeedRunOption.getOption(RankedOptions.WORLD_RESET_COOLDOWN) * 20) button.field_22763 = false;
                    // The scout toggle mirrors the reset button's state, including the cooldown.
                    if (gameModeButton != null) gameModeButton.field_22763 = button.field_22763;
                }
            }
        }

        // During a playing race the LAN button is always disabled, and it is then matched by
        // reference.
        if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
            active = true;
            for (class_339 button : this.field_22791) {
                if (this.openLanButton == button || button.method_25369().getString().equals(new class_2588("menu.shareToLan").getString())) {
                    button.field_22763 = false;
                    this.openLanButton = button;
                }
            }
        }

        for (class_339 button : this.field_22791) {
            // The quit-world button is hidden, not just disabled, once a match reaches RUNNING or
            // a race is playing.
            if (button.method_25369().getString().equals(new class_2588("menu.quitWorld").getString()) && active) {
                button.field_22764 = false;
            }

            // Only the label changes here; the click behaviour lives in giveFeedback.
            if (button.method_25369().getString().equals(class_1074.method_4662("menu.sendFeedback"))) {
                if (PelbeBexClient.getOnlineMatch().map(OnlineMatch::canManage).orElse(false)) {
                    button.method_25355(new class_2588("projectelo.button.pause_match"));
                } else {
                    button.method_25355(new class_2585("Discord Server"));
                }
            }
        }
    }

    /**
     * Draws after the vanilla render, so the dark overlays and countdown text sit on top of the
     * buttons.
     */
    @Inject(method = "render", at = @At("TAIL"))
    public void onRenderTail(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Shown only while the lockout alone keeps the vote button off.
        if (this.openLanButton != null && this.isActivateVoteButton && !this.openLanButton.field_22763) {
            class_332.method_25294(matrices, this.openLanButton.field_22760, this.openLanButton.field_22761, this.openLanButton.field_22760 + this.openLanButton.method_25368(), this.openLanButton.field_22761 + this.openLanButton.method_25364(), class_5253.class_5254.method_27764(150, 0, 0, 0));

            // Counts in tenths of a second, e.g. tickCount 6 gives 10 - 3 = 7, drawn as "0.7...".
            // (height - 8)/2 below centers 8-pixel-tall text vertically.
            int countdown = 10 - this.tickCount / 2;
            method_27534(matrices, this.field_22793, class_2561.method_30163(String.format("%s.%s...", countdown / 10, countdown % 10)), this.openLanButton.field_22760 + this.openLanButton.method_25368() / 2, this.openLanButton.field_22761 + (this.openLanButton.method_25364() - 8) / 2, 0xFFFFFF);
        }

        // The tooltip explains a disabled vote button when the local limit is reached and no vote
        // is running.
        if (this.openLanButton != null && !this.openLanButton.field_22763 && this.openLanButton.method_25405(mouseX, mouseY) && PelbeBexClient.getOnlineMatch().map(match -> !match.isVoting() && match.getLocalData().isLimitedVoteCount()).orElse(false)) {
            this.method_25424(matrices, new class_2588("projectelo.tooltip.match_vote_limit"), mouseX, mouseY);
        }

        if (this.resetButton != null && this.isActiveResetButton && !this.resetButton.field_22763) {
            // Same tenths format: with a 3-second cooldown and tickCount 10, 30 - 5 = 25 is shown
            // as "2.5...".
            int countdown = (int) SpeedRunOption.getOption(RankedOptions.WORLD_RESET_COOLDOWN) * 10 - this.tickCount / 2;
            class_2561 countdownText = class_2561.method_30163(String.format("%s.%s...", countdown / 10, countdown % 10));

            class_332.method_25294(matrices, this.resetButton.field_22760, this.resetButton.field_22761, this.resetButton.field_22760 + this.resetButton.method_25368(), this.resetButton.field_22761 + this.resetButton.method_25364(), class_5253.class_5254.method_27764(150, 0, 0, 0));
            method_27534(matrices, this.field_22793, countdownText, this.resetButton.field_22760 + this.resetButton.method_25368() / 2, this.resetButton.field_22761 + (this.resetButton.method_25364() - 8) / 2, 0xFFFFFF);

            // The scout toggle gets the same overlay because it shares the reset cooldown.
            if (this.gameModeButton != null) {
                class_332.method_25294(matrices, this.gameModeButton.field_22760, this.gameModeButton.field_22761, this.gameModeButton.field_22760 + this.gameModeButton.method_25368(), this.gameModeButton.field_22761 + this.gameModeButton.method_25364(), class_5253.class_5254.method_27764(150, 0, 0, 0));
                method_27534(matrices, this.field_22793, countdownText, this.gameModeButton.field_22760 + this.gameModeButton.method_25368() / 2, this.gameModeButton.field_22761 + (this.gameModeButton.method_25364() - 8) / 2, 0xFFFFFF);
            }
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    public void onTick(CallbackInfo ci) {
        // Incremented at the head of each tick, so every render after a tick sees the new count.
        this.tickCount++;
    }
}

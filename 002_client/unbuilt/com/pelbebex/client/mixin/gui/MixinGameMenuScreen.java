/*
 * Turns the pause menu into match and race controls. initWidgets gains a reset-world button, the
 * quit handler routes to leave, forfeit or end-match paths, and the Open to LAN handler becomes a
 * vote button. Each render relabels, moves, enables or hides buttons from the current match.
 * tickCount, bumped in tick and zeroed when the reset button is added, locks the vote button for
 * 20 ticks, and the tail of render draws a countdown and a vote-limit tooltip over it.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.screen.match.EndMatchConfirmScreen;
import com.pelbebex.client.gui.screen.match.LeaveMatchConfirmScreen;
import com.pelbebex.client.gui.screen.match.LeaveRaceConfirmScreen;
import com.pelbebex.client.gui.screen.match.ResetConfirmScreen;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.socket.SocketInstance;

import net.minecraft.class_1074;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_339;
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
     * Holds the reset button added in onInit so render can find it by reference. It stays null if
     * nothing was playing at init.
     */
    @Unique
    private class_4185 resetButton;

    /**
     * Ticks counted since the reset button was added. Below 20, render forces the vote button
     * inactive.
     */
    @Unique
    private int tickCount = 0;

    /**
     * Whether the vote button would be active apart from the 20-tick lock. The render tail uses it
     * to tell the lock apart from a real disable.
     */
    @Unique
    private boolean isActivateVoteButton = false;

    protected MixinGameMenuScreen(class_2561 title) {
        super(title);
    }

    @Inject(method = "initWidgets", at = @At("TAIL"))
    public void onInit(CallbackInfo ci) {
        if (field_22787 != null) {
            if (PelbeBexClient.getOnlineMatch().map((match) -> match.getStatus().isPlaying()).orElse(false)
                    || PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
                resetButton = method_25411(new class_4185(field_22789 / 2 - 100, field_22790 - 40, 200, 20, new class_2588("projectelo.button.reset_world"), (buttonWidget) -> {
                    if (PelbeBexClient.getOnlineMatch().map((match) -> !match.shouldBlockBehaviors()).orElse(false)
                            || PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
                        field_22787.method_1507(new ResetConfirmScreen(this));
                    }
                }));
                // Restarting the count here starts the vote lock again each time the widgets are
                // built while playing.
                tickCount = 0;
            }
        }
    }

    /**
     * A race asks to confirm leaving. In a match, a player who has not forfeited, is not
     * spectating and may forfeit confirms the forfeit, a host otherwise confirms ending the
     * match, and anyone else leaves at once.
     */
    @Inject(method = "method_19836", remap = false, at = @At("HEAD"), cancellable = true)
    public void leaveConfirm(CallbackInfo ci) {
        assert field_22787 != null;
        if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
            field_22787.method_1507(new LeaveRaceConfirmScreen(this));
            ci.cancel();
        } else if (PelbeBexClient.getOnlineMatch().map((match) -> match.getStatus().isPlaying()).orElse(false)) {
            if (!PelbeBexClient.getOnlineMatch().get().getLocalData().hasForfeit()
                    && !PelbeBexClient.LOCAL_PLAYER.isSpectator()
                    && !PelbeBexClient.getOnlineMatch().get().getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_FORFEIT)) {
                field_22787.method_1507(new LeaveMatchConfirmScreen(this));
                ci.cancel();
            } else if (PelbeBexClient.getOnlineMatch().map(OnlineMatch::isHost).orElse(false)) {
                field_22787.method_1507(new EndMatchConfirmScreen(this));
                ci.cancel();
            } else {
                // No confirmation case applies, so the local online state is cleared and the
                // server is sent p$leave. The original quit handler is not cancelled and still
                // runs.
                PelbeBexClient.resetOnlinePlay();
                SocketInstance.getInstance().emit("p$leave");
            }
        }
    }

    @Inject(method = "method_19838", remap = false, at = @At("HEAD"), cancellable = true)
    public void blockOpenLan(class_4185 button, CallbackInfo ci) {
        // While a match is playing, the LAN button never opens LAN: the click is cancelled and the
        // button deactivated even when no vote is offered.
        if (PelbeBexClient.getOnlineMatch().map((match) -> match.getStatus().isPlaying()).orElse(false)) {
            OnlineMatch onlineMatch = PelbeBexClient.getOnlineMatch().get();
            // -1 means no vote is open, 0 a seed-change vote and any other value a draw vote,
            // matching the labels set in render.
            int voteType = onlineMatch.getVoteType();
            if (field_22787 != null && voteType != -1) {
                if (voteType == 0) {
                    // The toast shows only on the first click of a vote, but p$vote with 0 or 1 is
                    // emitted on every click.
                    if (!onlineMatch.isClickedVote()) {
                        field_22787.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.toast.start_seed_change_vote")));
                    }
                    onlineMatch.setClickedVote(true);
                    SocketInstance.getInstance().emit("p$vote", 0);
                } else {
                    if (!onlineMatch.isClickedVote()) {
                        field_22787.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.toast.start_draw_vote")));
                    }
                    onlineMatch.setClickedVote(true);
                    SocketInstance.getInstance().emit("p$vote", 1);
                }
                // Each accepted click marks the match as voting and adds one to the local vote
                // count.
                onlineMatch.setVoting(true);
                onlineMatch.getLocalData().addVoteCount();
            }
            button.field_22763 = false;
            ci.cancel();
        }
    }


    /**
     * Both buttons are remembered because render relabels them, after which their original labels
     * no longer match.
     */
    @Unique
    private class_339 openLanButton = null;
    @Unique
    private class_339 quitButton = null;

    @Inject(method = "render", at = @At("HEAD"))
    public void onDoneInit(CallbackInfo ci) {
        // Set when a match or race is playing; in that case the quit-world button is hidden at the
        // end of render.
        boolean active = false;
        if (PelbeBexClient.getOnlineMatch().map((match) -> match.getStatus().isPlaying()).orElse(false)) {
            active = true;
            OnlineMatch onlineMatch = PelbeBexClient.getOnlineMatch().get();

            for (class_339 button : field_22791) {
                // Moves the return-to-menu button to x = width/2 - 102 and y = height/4 + 104,
                // widens it to 204 and relabels it as forfeit.
                if (quitButton == button || button.method_25369().getString().equals((new class_2588("menu.returnToMenu")).getString())) {
                    button.field_22760 = this.field_22789 / 2 - 102;
                    button.field_22761 = this.field_22790 / 4 + 104;
                    button.method_25358(204);
                    button.method_25355(new class_2588("projectelo.button.forfeit_match"));
                    // Blocked behaviours always disable it. A player who has forfeited, is
                    // spectating or may not forfeit keeps it only as host, relabelled end match;
                    // everyone else gets an enabled forfeit.
                    if (onlineMatch.shouldBlockBehaviors()) {
                        button.field_22763 = false;
                    } else if (onlineMatch.getLocalData().hasForfeit()
                            || PelbeBexClient.LOCAL_PLAYER.isSpectator()
                            || onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_FORFEIT)) {
                        if (onlineMatch.isHost()) {
                            button.method_25355(new class_2588("projectelo.button.end_match"));
                            button.field_22763 = true;
                        } else {
                            button.field_22763 = false;
                        }
                    } else {
                        button.field_22763 = true;
                    }
                    quitButton = button;

                }
                int voteType = onlineMatch.getVoteType();
                if (openLanButton == button || button.method_25369().getString().equals((new class_2588("menu.shareToLan")).getString())) {
                    if (voteType != -1) {
                        button.method_25355(new class_2588("projectelo.button." + (voteType == 0 ? "seed_change_vote" : "draw_vote")));
                        // Active only if this vote was not clicked yet and either the local vote
                        // count is not limited or the match is already voting.
                        button.field_22763 = !onlineMatch.isClickedVote() && (!onlineMatch.getLocalData().isLimitedVoteCount() || onlineMatch.isVoting());
                    } else {
                        button.method_25355(new class_2585("-"));
                        button.field_22763 = false;
                    }
                    // The state is saved before the lock so the tail can draw the countdown. At
                    // tickCount 12, for example, an otherwise active button is shown inactive.
                    this.isActivateVoteButton = button.field_22763;
                    if (tickCount < 20) {
                        button.field_22763 = false;
                    }
                    this.openLanButton = button;
                }
                // Enabled when behaviours are not blocked, the player has not forfeited and the
                // match flags do not disable reset.
                if (this.resetButton == button) {
                    this.resetButton.field_22763 = !onlineMatch.shouldBlockBehaviors() && !onlineMatch.getLocalData().hasForfeit() && !onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_RESET);
                }
            }

        }

        // In a race the LAN button is only disabled, without being relabelled as a vote.
        if (PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
            active = true;
            for (class_339 button : field_22791) {
                if (openLanButton == button || button.method_25369().getString().equals((new class_2588("menu.shareToLan")).getString())) {
                    this.openLanButton = button;
                    button.field_22763 = false;
                }
            }
        }
        if (active) {
            for (class_339 button : field_22791) {
                if (button.method_25369().getString().equals((new class_2588("menu.quitWorld")).getString())) {
                    button.field_22764 = false;
                }
            }
        }
    }

    @Inject(method = "render", at = @At("TAIL"))
    public void onRenderTail(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // 投票ボタンが一時的に無効な間はカウントダウンを表示する
        if (openLanButton != null && isActivateVoteButton && !this.openLanButton.field_22763) {
            // Darkens the button's rectangle with a translucent black fill before the text is
            // drawn over it.
            class_332.method_25294(matrices, openLanButton.field_22760, openLanButton.field_22761, openLanButton.field_22760 + openLanButton.method_25368(), openLanButton.field_22761 + openLanButton.method_25364(), class_5253.class_5254.method_27764(150, 0, 0, 0));
            // Counts down in tenths as tickCount rises by two: tickCount 0 gives "1.0...", 5 gives
            // "0.8..." and 19 gives "0.1...".
            int countdown = 10 - tickCount / 2;
            method_27534(matrices, this.field_22793, class_2561.method_30163(String.format("%s.%s..." , countdown / 10 , countdown % 10)), openLanButton.field_22760 + openLanButton.method_25368() / 2, openLanButton.field_22761 + (openLanButton.method_25364() - 8) / 2, 16777215);
        }
        // 投票回数制限以上の時にtool tipを表示する
        if (openLanButton != null && !this.openLanButton.field_22763 && this.openLanButton.method_25405(mouseX, mouseY) && PelbeBexClient.getOnlineMatch().map((match) -> !match.isVoting() && match.getLocalData().isLimitedVoteCount()).orElse(false)) {
            // Shown only while the button is inactive and hovered, no vote is in progress and the
            // local vote count is limited.
            method_25424(matrices, new class_2588("projectelo.tooltip.match_vote_limit"), mouseX, mouseY);
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    public void onTick(CallbackInfo ci) {
        // Counts every tick the menu receives, with no upper bound; only the threshold of 20
        // matters to render.
        tickCount++;
    }
}

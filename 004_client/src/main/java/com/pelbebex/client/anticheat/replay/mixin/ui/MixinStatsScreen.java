/*
 * Swaps the stats screen's content for a replayed player's statistics while
 * ReplayProcessor.isReplaying() holds. The HEAD hook on method_25426 rebuilds statsPlayers from
 * the players that have a tracker, refills the stat map of field_2647 from ReplayStatistics at the
 * aligned tick, and cancels the stock path. Hooks on method_2270 and method_2267 then build the
 * general and trades lists and a row of four tabs. statsPlayer and statsTab outlive each re-init,
 * so switching players with the header arrows re-runs method_25423 and then reopens the remembered
 * tab. Outside a replay statsPlayers stays empty, and the stock title and click handling apply.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.mixin.accessor.StatHandlerAccessor;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayer;
import com.pelbebex.client.anticheat.replay.playback.ReplayStatistics;
import com.pelbebex.client.gui.replay.ReplayGeneralListWidget;
import com.pelbebex.client.gui.replay.ReplayStyle;
import com.pelbebex.client.gui.replay.ReplayTradesListWidget;
import com.pelbebex.client.utils.RenderUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_327;
import net.minecraft.class_3469;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_447;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * During a replay the stats screen shows the statistics of a replayed player
 * at the current replay tick, with an extra trades tab and header arrows to
 * switch between the replayed players.
 */
@Mixin(class_447.class)
public abstract class MixinStatsScreen extends class_437 {
    /**
     * Y of the header row; the arrow boxes start 3 pixels above it (see arrowY).
     */
    @Unique
    private static final int HEADER_Y = 20;
    /**
     * Side of the square head drawn in the header, also counted in the centring and arrow widths.
     */
    @Unique
    private static final int FACE_SIZE = 8;
    /**
     * Horizontal gap between the head and the nickname.
     */
    @Unique
    private static final int FACE_GAP = 3;

    @Shadow @Final private class_3469 field_2647;
    /**
     * Set to true by showReplayGeneral before method_2300; while it is true the header and the
     * arrow clicks are skipped.
     */
    @Shadow private boolean field_2645;

    @Shadow public abstract void method_2300();
    @Shadow public abstract void method_19390(@Nullable class_4280<?> list);

    /**
     * Built on each method_2270 call by createTradesList; null outside a replay or when no tracker
     * is found, and addTradesButton then adds no trades tab.
     */
    @Unique private ReplayTradesListWidget tradesList;
    @Unique private ReplayGeneralListWidget generalList;
    /**
     * Player whose stats are shown; kept across re-inits so a switch survives method_25423, and
     * reset by statsTracker to the focused tracker when it no longer resolves.
     */
    @Unique @Nullable private UUID statsPlayer;
    /**
     * Replayed players that have a tracker, in getPlayers() order; empty means no replay header,
     * so hideTitleForPlayer lets the stock title draw.
     */
    @Unique private List<ReplayPlayer> statsPlayers = Collections.emptyList();
    /**
     * Indexed like statsTab: 0 general, 1 items, 2 mobs, 3 trades; cleared on every
     * addTradesButton call.
     */
    @Unique private final List<class_4185> tabButtons = new ArrayList<>();

    /**
     * Last opened tab, recorded by the tab hooks and button handlers and read by
     * switchStatsPlayer.
     */
    @Unique private int statsTab;

    protected MixinStatsScreen(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("HEAD"), cancellable = true)
    private void showReplayStats(CallbackInfo ci) {
        // Reset first so a non-replay init does not keep the previous replay's players, which
        // would hide the title and show a stale header.
        statsPlayers = Collections.emptyList();
        if (!ReplayProcessor.isReplaying() || this.field_22787 == null || this.field_22787.field_1724 == null) {
            return;
        }

        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        OpponentPlayerTracker tracker = this.statsTracker(processor);
        if (tracker == null) {
            return;
        }

        // Players without a tracker are left out, so the arrows cycle only through players that
        // statsTracker can resolve.
        this.statsPlayers = new ArrayList<>();
        for (ReplayPlayer player : new ProcessorReplayPlayback(processor).getPlayers()) {
            if (processor.getTracker(player.getUuid()).isPresent()) {
                this.statsPlayers.add(player);
            }
        }

        // replace the local stats with the replayed player's stats at the current tick
        ((StatHandlerAccessor) this.field_2647).getStatMap().clear();
        ReplayStatistics.at(processor, tracker, this.statsTick(processor, tracker))
                .forEach((stat, value) -> this.field_2647.method_15023(this.field_22787.field_1724, stat, value));

        // Setting field_2645 and calling method_2300 directly, then cancelling, replaces the rest
        // of the stock method_25426.
        this.field_2645 = true;
        this.method_2300();
        ci.cancel();
    }

    /**
     * Resolves statsPlayer to a tracker, falling back to the processor's focused tracker, and
     * stores the result's UUID (or null) so later calls in the same init agree on the player.
     */
    @Unique
    @Nullable
    private OpponentPlayerTracker statsTracker(@Nullable ReplayProcessor processor) {
        if (processor == null) {
            return null;
        }
        OpponentPlayerTracker tracker = processor.getTracker(this.statsPlayer)
                .orElseGet(() -> processor.getFocusedTracker().orElse(null));
        this.statsPlayer = tracker == null ? null : tracker.getUuid();
        return tracker;
    }

    /**
     * Shifts the replay's tick by the player's alignment offset, e.g. 1200 current ticks with an
     * offset of -40 reads the stats at tick 1160.
     */
    @Unique
    private int statsTick(ReplayProcessor processor, OpponentPlayerTracker tracker) {
        return processor.getCurrentTicks() + processor.getAlignOffset(tracker.getUuid());
    }

    @Inject(method = "method_2270", at = @At("TAIL"))
    private void createTradesList(CallbackInfo ci) {
        // Both lists are nulled first so that lists built for an earlier player or replay are
        // never reused.
        this.tradesList = null;
        this.generalList = null;
        if (!ReplayProcessor.isReplaying()) {
            return;
        }
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        OpponentPlayerTracker tracker = this.statsTracker(processor);
        if (tracker != null) {
            int tick = this.statsTick(processor, tracker);
            this.tradesList = ReplayTradesListWidget.create(this.field_22787, this.field_22789, this.field_22790, processor, tracker, tick);
            this.generalList = ReplayGeneralListWidget.create(this.field_22787, this.field_22789, this.field_22790, processor, tracker, tick);
        }
    }

    /**
     * Needs the trades list and at least three buttons; with half of field_22789 at 200, the stock
     * tabs move to x 40, 120 and 200 and trades goes to 280, giving four 80-wide tabs.
     */
    @Inject(method = "method_2267", at = @At("TAIL"))
    private void addTradesButton(CallbackInfo ci) {
        this.tabButtons.clear();
        if (this.tradesList == null || this.field_22791.size() < 3) {
            return;
        }

        // move the three stock tabs left to make room for the trades tab
        for (int i = 0; i < 3; i++) {
            class_4185 tab = (class_4185) this.field_22791.get(i);
            tab.field_22760 = this.field_22789 / 2 - 160 + i * 80;
            this.tabButtons.add(tab);
        }

        class_4185 general = this.tabButtons.get(0);
        // The general tab is rebuilt with the same position, width and message so that it shows
        // generalList rather than the stock list.
        class_4185 replayGeneral = new class_4185(general.field_22760, general.field_22761, general.method_25368(), 20, general.method_25369(), button -> {
            this.statsTab = 0;
            this.method_19390(this.generalList);
        });
        // The new button replaces the old one in field_22791, field_22786 and tabButtons, so
        // clicks, the button list and switchStatsPlayer all see the same object.
        this.field_22791.set(0, replayGeneral);
        this.field_22786.set(this.field_22786.indexOf(general), replayGeneral);
        this.tabButtons.set(0, replayGeneral);

        class_4185 trades = this.method_25411(new class_4185(this.field_22789 / 2 + 80, this.field_22790 - 52, 80, 20, new class_2588("projectelo.replay.trades.tab"), button -> {
            this.statsTab = 3;
            this.method_19390(this.tradesList);
        }));
        // An empty trades list leaves the tab disabled, which switchStatsPlayer checks before
        // reopening it.
        trades.field_22763 = !this.tradesList.isEmpty();
        this.tabButtons.add(trades);
    }

    /**
     * Runs after every method_2300, including the call from showReplayStats, so the general tab
     * shows the replay list and statsTab returns to 0.
     */
    @Inject(method = "method_2300", at = @At("TAIL"))
    private void showReplayGeneral(CallbackInfo ci) {
        if (this.generalList == null) {
            return;
        }
        this.statsTab = 0;
        this.method_19390(this.generalList);
    }

    /**
     * The stock tab handlers record their index here so that switchStatsPlayer can reopen the same
     * tab after a re-init.
     */
    @Inject(method = "method_19868", at = @At("HEAD"))
    private void rememberGeneralTab(class_4185 button, CallbackInfo ci) {
        this.statsTab = 0;
    }

    @Inject(method = "method_19867", at = @At("HEAD"))
    private void rememberItemsTab(class_4185 button, CallbackInfo ci) {
        this.statsTab = 1;
    }

    @Inject(method = "method_19866", at = @At("HEAD"))
    private void rememberMobsTab(class_4185 button, CallbackInfo ci) {
        this.statsTab = 2;
    }

    /**
     * Both replay lists are removed from field_22786 before any list is set, so only the newly
     * chosen list stays among the children.
     */
    @Inject(method = "method_19390", at = @At("HEAD"))
    private void removeTradesList(class_4280<?> list, CallbackInfo ci) {
        if (this.tradesList != null) {
            this.field_22786.remove(this.tradesList);
        }
        if (this.generalList != null) {
            this.field_22786.remove(this.generalList);
        }
    }

    // the replayed player's header replaces the vanilla title
    @WrapWithCondition(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_447;method_27534(Lnet/minecraft/class_4587;Lnet/minecraft/class_327;Lnet/minecraft/class_5348;III)V"))
    private boolean hideTitleForPlayer(class_447 screen, class_4587 matrices, class_327 textRenderer, class_5348 text, int x, int y, int color) {
        // Returning false skips the title call, so the title is drawn only when no replayed
        // players are listed.
        return this.statsPlayers.isEmpty();
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void renderStatsPlayer(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        int index = this.statsPlayerIndex();
        // A negative index means statsPlayer is null or not among statsPlayers, and then no header
        // is drawn.
        if (this.field_2645 || index < 0) {
            return;
        }

        ReplayPlayer player = this.statsPlayers.get(index);
        int nameWidth = this.field_22793.method_1727(player.getNickname());
        // Centres head, gap and name together: with half of field_22789 at 200 and a 40-wide name,
        // faceX = 200 - 51 / 2 = 175, and the name starts at 186.
        int faceX = this.field_22789 / 2 - (FACE_SIZE + FACE_GAP + nameWidth) / 2;

        RenderUtils.renderPlayerHead(player.getUuid(), matrices, faceX, HEADER_Y, FACE_SIZE, FACE_SIZE);
        this.field_22793.method_1720(matrices, player.getNickname(), faceX + FACE_SIZE + FACE_GAP, HEADER_Y, -1);

        // Arrows appear only when there are at least two players to switch between, matching the
        // check in method_25402.
        if (this.statsPlayers.size() < 2) {
            return;
        }
        this.renderArrow(matrices, "<", this.arrowX(-1), mouseX, mouseY);
        this.renderArrow(matrices, ">", this.arrowX(1), mouseX, mouseY);
    }

    /**
     * Draws a 14-square box, highlighted while hovered, with the glyph centred: a 6-wide glyph
     * lands at x + 4.5.
     */
    @Unique
    private void renderArrow(class_4587 matrices, String arrow, int x, int mouseX, int mouseY) {
        int y = this.arrowY();
        ReplayStyle.drawBox(matrices, x, y, 14, 14,
                ReplayStyle.isWithin(mouseX, mouseY, x, y, 14, 14), false);
        this.field_22793.method_1720(matrices, arrow,
                x + (14 - this.field_22793.method_1727(arrow) + 1) / 2.0f, y + 3, -1);
    }

    @Unique
    private int statsPlayerIndex() {
        for (int i = 0; i < this.statsPlayers.size(); i++) {
            if (this.statsPlayers.get(i).getUuid().equals(this.statsPlayer)) {
                return i;
            }
        }
        // Also -1 when statsPlayer is null, since equals(null) is false for every UUID.
        return -1;
    }

    @Unique
    private int arrowX(int direction) {
        // Uses the widest nickname so the arrows keep their place when the shown player changes.
        int widest = 0;
        for (ReplayPlayer player : this.statsPlayers) {
            widest = Math.max(widest, this.field_22793.method_1727(player.getNickname()));
        }
        // With a widest name of 50: half = 62 / 2 + 4 = 35, so the left box starts 49 left of
        // centre and the right box 35 right of it.
        int half = (FACE_SIZE + FACE_GAP + widest + 1) / 2 + 4;
        return direction < 0 ? this.field_22789 / 2 - half - 14 : this.field_22789 / 2 + half;
    }

    @Unique
    private int arrowY() {
        return HEADER_Y - 3;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only left clicks on an arrow are consumed, and true is returned so the stock handler
        // does not see them.
        if (button == 0 && !this.field_2645 && this.statsPlayers.size() > 1) {
            for (int direction : new int[]{-1, 1}) {
                if (ReplayStyle.isWithin(mouseX, mouseY, this.arrowX(direction), this.arrowY(), 14, 14)) {
                    ReplayStyle.playClick();
                    this.switchStatsPlayer(direction);
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Unique
    private void switchStatsPlayer(int direction) {
        // A missing player counts as index 0, and floorMod wraps around, e.g. index 0 moving -1
        // among 3 players gives 2.
        int index = Math.max(0, this.statsPlayerIndex());
        this.statsPlayer = this.statsPlayers.get(Math.floorMod(index + direction, this.statsPlayers.size())).getUuid();

        // statsTab is copied before method_25423 because the re-init can reset it to 0 through
        // showReplayGeneral.
        int tab = this.statsTab;
        this.method_25423(this.field_22787, this.field_22789, this.field_22790);

        // reopen the previous tab if it is active for the new player, else fall back to general
        class_4185 button = tab < this.tabButtons.size() ? this.tabButtons.get(tab) : null;
        // method_25306 fires the tab button's handler, which for general and trades sets statsTab
        // directly.
        if (button != null && button.field_22763) {
            button.method_25306();
        } else {
            // The remembered tab is missing or disabled for the new player, so statsTab matches
            // the general list that the re-init showed.
            this.statsTab = 0;
        }
    }
}

/*
 * Runs a guided tour as a static state machine whose current Step and bookkeeping are shared by
 * every screen. tick(), called once per client tick, starts the tour, opens the screen the step
 * needs and ends the tour when that screen is closed. Host screens call render() at the end of
 * their drawing, send clicks to mouseClicked() and ask ownsPointer() and allowsBinding() what to
 * block. render() stores the card's button bounds that mouseClicked() later tests, and signal()
 * advances steps that wait for an action.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.config.keybinding.MultiKeyBinding;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

import org.jetbrains.annotations.Nullable;

/**
 * A step-by-step tour of the replay viewer. Each step points at one control (its anchor) on the
 * screen that hosts it: the replay screen, the replay inventory or the pause menu. Everything but
 * the anchor is dimmed and a card next to it explains the control, with buttons to go on or end
 * the tour. Some steps wait for the viewer to do something (a {@link Signal}) instead of a click.
 * <p>
 * The tour opens the screen a step needs; closing that screen (Esc) ends the tour. It starts by
 * itself on the first replay watched and again from the pause menu's tutorial button.
 */
public final class ReplayTutorial {

    /** The screen a step is shown on; HUD steps are shown with no screen needed. */
    public enum Place { SCREEN, INVENTORY, MENU, HUD }

    /** A control a step points at, located by the host screen. */
    public enum Anchor {
        TIMELINE, TRANSPORT, SPEED, CAMERA, GHOST, PLAYERS, SPLITS, SETTINGS, INVENTORY,
        MENU_STATISTICS, MENU_CREATIVE, MENU_CONTROLS, MENU_TUTORIAL
    }

    /** A pop-up a step lets the viewer open; it stays undimmed next to the anchor. */
    public enum Menu { SPEED, CAMERA, PLAYERS, SPLITS }

    /** Things the viewer does that a waiting step listens for. */
    public enum Signal { CAMERA_RESET, SPLIT_SELECTED }

    /**
     * A screen that can show tutorial steps.
     */
    public interface Host {
        /** x, y, width, height of the anchor, or null when this screen has no such control. */
        @Nullable
        int[] getAnchorBounds(Anchor anchor);

        /** x, y, width, height of the pop-up while it is open, else null. */
        @Nullable
        int[] getMenuBounds(Menu menu);

        /** Whether the anchor's control is offered right now; unavailable steps are skipped. */
        boolean isAvailable(Anchor anchor);

        /** Closes whatever a step opened, before the next step starts. */
        void closeMenus();
    }

    /**
     * Declaration order is tour order: start() takes values()[0], advance() the next ordinal, and
     * the card shows ordinal + 1 of values().length, e.g. SPEED shows 3 / 15.
     */
    private enum Step {
        TIMELINE(Place.SCREEN, Anchor.TIMELINE, null, null),
        TRANSPORT(Place.SCREEN, Anchor.TRANSPORT, null, null,
                ReplayKeyBindings.PLAY_PAUSE, ReplayKeyBindings.SEEK_BACK, ReplayKeyBindings.SEEK_FORWARD),
        SPEED(Place.SCREEN, Anchor.SPEED, Menu.SPEED, null,
                ReplayKeyBindings.SPEED_DOWN, ReplayKeyBindings.SPEED_UP),
        CAMERA(Place.SCREEN, Anchor.CAMERA, Menu.CAMERA, null, ReplayKeyBindings.CAMERA),
        CAMERA_RESET(Place.SCREEN, Anchor.CAMERA, Menu.CAMERA, Signal.CAMERA_RESET,
                ReplayKeyBindings.CAMERA, ReplayKeyBindings.RESET_CAMERA),
        GHOST(Place.SCREEN, Anchor.GHOST, null, null, ReplayKeyBindings.GHOST_MODE),
        PLAYERS(Place.SCREEN, Anchor.PLAYERS, Menu.PLAYERS, null, ReplayKeyBindings.SWITCH_PLAYER),
        SPLITS(Place.SCREEN, Anchor.SPLITS, Menu.SPLITS, Signal.SPLIT_SELECTED, ReplayKeyBindings.SPLITS),
        SETTINGS(Place.SCREEN, Anchor.SETTINGS, null, null, ReplayKeyBindings.OPTIONS),
        INVENTORY(Place.INVENTORY, Anchor.INVENTORY, null, null, ReplayKeyBindings.INVENTORY),
        MENU_STATISTICS(Place.MENU, Anchor.MENU_STATISTICS, null, null),
        MENU_CREATIVE(Place.MENU, Anchor.MENU_CREATIVE, null, null),
        MENU_CONTROLS(Place.MENU, Anchor.MENU_CONTROLS, null, null),
        MENU_TUTORIAL(Place.MENU, Anchor.MENU_TUTORIAL, null, null),
        CYCLE_UI(Place.HUD, null, null, null, ReplayKeyBindings.CYCLE_UI, ReplayKeyBindings.CYCLE_UI_BACK);

        private final Place place;
        @Nullable private final Anchor anchor;
        @Nullable private final Menu menu;
        @Nullable private final Signal signal;
        /** Named in the text and let through while the step is shown. */
        private final List<MultiKeyBinding> bindings;

        Step(Place place, @Nullable Anchor anchor, @Nullable Menu menu, @Nullable Signal signal, MultiKeyBinding... bindings) {
            this.place = place;
            this.anchor = anchor;
            this.menu = menu;
            this.signal = signal;
            // Steps without keys get an empty list, so contains() and text() need no null check.
            this.bindings = Arrays.asList(bindings);
        }

        /** Steps that let the viewer use the screen: clicks pass through to it. */
        private boolean isInteractive() {
            return this.menu != null || this.signal != null;
        }

        private class_2561 text() {
            // Each binding's key text fills the translation arguments in the order given, e.g.
            // TRANSPORT passes play/pause, seek back, seek forward.
            Object[] keys = new Object[this.bindings.size()];
            for (int i = 0; i < keys.length; i++) {
                keys[i] = ReplayStyle.keyText(this.bindings.get(i));
            }
            // The key is built from the constant name in lower case, so renaming a constant needs
            // a matching translation key.
            return new class_2588("projectelo.tutorial." + this.name().toLowerCase(java.util.Locale.ROOT), keys);
        }
    }

    /** Bindings that never take the viewer away from the step. */
    private static final List<MultiKeyBinding> ALWAYS_ALLOWED = Arrays.asList(
            ReplayKeyBindings.PLAY_PAUSE, ReplayKeyBindings.SEEK_BACK, ReplayKeyBindings.SEEK_FORWARD,
            ReplayKeyBindings.SPEED_DOWN, ReplayKeyBindings.SPEED_UP);

    private static final int CARD_WIDTH = 180;
    private static final int CARD_PADDING = 4;
    private static final int LINE_HEIGHT = 10;
    private static final int BUTTON_HEIGHT = 14;
    private static final int DIM = 0x90000000;
    /** The HUD step ends by itself after this many ticks (15 s). */
    private static final int HUD_STEP_TICKS = 300;

    /**
     * The current step, or null while no tour runs; every public entry point checks it first.
     */
    @Nullable private static Step step = null;
    /** Whether the current step was drawn on its screen; closing that screen afterwards ends the tour. */
    private static boolean shown;
    /**
     * Client ticks on the current step, reset by enter(); only the HUD step reads it.
     */
    private static int stepTicks;
    /**
     * UI mode when the step began; the HUD step ends once the mode differs from it.
     */
    private static ReplayUi.Mode stepUiMode = ReplayUi.Mode.FULL;

    // Card buttons as last drawn, x, y, width, height; null while no card is shown.
    @Nullable private static int[] nextButton;
    @Nullable private static int[] endButton;
    /**
     * The place whose card set the buttons; mouseClicked() ignores them unless it equals the
     * current step's place.
     */
    @Nullable private static Place buttonPlace;

    private ReplayTutorial() {
    }

    public static boolean isActive() {
        return step != null;
    }

    /** Starts the tour from its first step. */
    public static void start() {
        // Outside a replay nothing happens and the tutorial is not marked seen.
        if (!ReplayProcessor.isReplaying()) return;
        // Marked seen before the first step, so tick() never starts it by itself again, whether
        // the viewer finishes or ends it.
        ReplaySettings.setTutorialSeen(true);
        // Sets FULL before enter() records the mode in stepUiMode.
        ReplayUi.setMode(ReplayUi.Mode.FULL);
        enter(Step.values()[0]);
    }

    private static void stop() {
        // Clearing the buttons with the step keeps a later click from hitting a card no longer
        // drawn.
        step = null;
        nextButton = null;
        endButton = null;
        buttonPlace = null;
    }

    private static void enter(Step next) {
        step = next;
        // shown starts false so tick() opens the step's screen instead of reading its absence as
        // the viewer closing it.
        shown = false;
        stepTicks = 0;
        stepUiMode = ReplayUi.getMode();
        nextButton = null;
        endButton = null;
        buttonPlace = null;
    }

    /** Goes to the next step, closing what the current one opened; after the last step the tour ends. */
    private static void advance(@Nullable Host host) {
        if (step == null) return;
        // Closes the current step's pop-up before the next step begins; a null host, as from the
        // HUD step, skips this.
        if (host != null) host.closeMenus();
        int next = step.ordinal() + 1;
        // Past the last step, CYCLE_UI, the tour ends.
        if (next >= Step.values().length) {
            stop();
        } else {
            enter(Step.values()[next]);
        }
    }

    @Nullable
    private static Host currentHost() {
        class_437 screen = class_310.method_1551().field_1755;
        // Null unless the open screen implements Host, in which case advance() closes no menus.
        return screen instanceof Host ? (Host) screen : null;
    }

    /** A thing the viewer did; a step waiting for it moves on. */
    public static void signal(Signal signal) {
        // A signal for another step, or with no tour, is ignored; e.g. SPLIT_SELECTED moves on
        // only from SPLITS.
        if (step != null && step.signal == signal) {
            advance(currentHost());
        }
    }

    /** Whether a replay hotkey may fire now: during the tour only keys that keep the current step. */
    public static boolean allowsBinding(MultiKeyBinding binding) {
        if (step == null) return true;
        // E.g. during SPEED, SPEED_UP passes while CAMERA is blocked; seeking and speed keys pass
        // in every step.
        return ALWAYS_ALLOWED.contains(binding) || step.bindings.contains(binding);
    }

    /** Whether the tour takes every click on that screen (the step is only to be read). */
    public static boolean ownsPointer(Place place) {
        // True only on the step's own place and only for steps with neither pop-up nor signal.
        return step != null && step.place == place && !step.isInteractive();
    }

    /**
     * Once per client tick: starts the tour on the first replay, ends it when the replay or the
     * step's screen is left, and opens the screen the current step needs.
     */
    public static void tick() {
        class_310 client = class_310.method_1551();
        // Any step ends the moment the replay ends or field_1687 is null.
        if (!ReplayProcessor.isReplaying() || client.field_1687 == null) {
            stop();
            return;
        }
        if (step == null) {
            // The first replay watched starts the tour, once the viewer is in the replay screen or
            // no screen at all. A live match is no place for it.
            if (!ReplaySettings.isTutorialSeen() && !ReplayProcessor.isLiveSpectating()
                    && (client.field_1755 == null || client.field_1755 instanceof ReplayScreen)) {
                start();
            }
            return;
        }
        stepTicks++;

        class_437 screen = client.field_1755;
        switch (step.place) {
            case SCREEN:
                // On the wrong screen: if the step was already drawn the viewer closed it and the
                // tour ends; otherwise the screen is opened, and its first render sets shown.
                if (!(screen instanceof ReplayScreen)) {
                    if (shown) {
                        stop();
                        return;
                    }
                    ReplayUi.setMode(ReplayUi.Mode.FULL);
                    ReplayScreen.openForPanel();
                }
                break;
            case INVENTORY:
                if (!(screen instanceof ReplayInventoryScreen)) {
                    if (shown) {
                        stop();
                        return;
                    }
                    // The replay screen, when open, becomes the inventory screen's parent; any
                    // other screen does not.
                    client.method_1507(new ReplayInventoryScreen(screen instanceof ReplayScreen ? screen : null));
                }
                break;
            case MENU:
                if (!(screen instanceof class_433)) {
                    if (shown) {
                        stop();
                        return;
                    }
                    client.method_1507(new class_433(true));
                }
                break;
            case HUD:
                // The pause menu of the previous steps gives way to the game.
                if (screen instanceof class_433) {
                    // Closing it leaves no screen open during the HUD step.
                    client.method_1507(null);
                }
                // Done once the viewer cycled the UI, or after a while.
                if (ReplayUi.getMode() != stepUiMode || stepTicks >= HUD_STEP_TICKS) {
                    advance(null);
                }
                break;
        }
    }

    /**
     * Draws the current step over the host screen when the step belongs to {@code place}: the dim
     * layer with the anchor cut out and the card. Called at the end of the host's render.
     */
    public static void render(class_4587 matrices, Host host, Place place, int width, int height, int mouseX, int mouseY) {
        if (step == null || step.place != place) return;
        // Advances at once; the next step is checked on the following render of its place.
        if (step.anchor != null && !host.isAvailable(step.anchor)) {
            // A control this replay doesn't offer (e.g. no splits yet) is skipped.
            advance(host);
            return;
        }
        // From here tick() reads a missing screen as the viewer leaving it.
        shown = true;

        int[] spot = step.anchor == null ? null : host.getAnchorBounds(step.anchor);
        int[] menu = step.menu == null ? null : host.getMenuBounds(step.menu);
        // With a pop-up open the cut-out spans anchor and pop-up so both stay undimmed.
        if (spot != null && menu != null) spot = union(spot, menu);

        // Pushed and popped around the overlay so the z shift doesn't reach the host's later
        // drawing.
        matrices.method_22903();
        // Above the screen's widgets and items.
        matrices.method_22904(0.0, 0.0, 400.0);
        if (spot == null) {
            class_332.method_25294(matrices, 0, 0, width, height, DIM);
        } else {
            // The cut-out is the spot grown by 2 px; spot 100, 50, 20, 10 gives x 98..122 and y
            // 48..62.
            int left = spot[0] - 2, top = spot[1] - 2, right = spot[0] + spot[2] + 2, bottom = spot[1] + spot[3] + 2;
            // Bands above and below span the full width, the side bands only top to bottom, so no
            // area is dimmed twice.
            class_332.method_25294(matrices, 0, 0, width, top, DIM);
            class_332.method_25294(matrices, 0, bottom, width, height, DIM);
            class_332.method_25294(matrices, 0, top, left, bottom, DIM);
            class_332.method_25294(matrices, right, top, width, bottom, DIM);
            // A bright ring around the cut-out.
            class_332.method_25294(matrices, left, top, right, top + 1, ReplayStyle.BORDER_HOVERED);
            class_332.method_25294(matrices, left, bottom - 1, right, bottom, ReplayStyle.BORDER_HOVERED);
            class_332.method_25294(matrices, left, top, left + 1, bottom, ReplayStyle.BORDER_HOVERED);
            class_332.method_25294(matrices, right - 1, top, right, bottom, ReplayStyle.BORDER_HOVERED);
        }
        renderCard(matrices, place, width, height, spot, mouseX, mouseY, true);
        matrices.method_22909();
    }

    /** Draws a HUD step's card, for steps shown while the viewer plays with the game itself. */
    public static void renderHud(class_4587 matrices, class_310 client) {
        if (step == null || step.place != Place.HUD) return;
        int width = client.method_22683().method_4486();
        int height = client.method_22683().method_4502();
        // No spot, no buttons and mouse at -1: the card sits top centre, nothing is hovered and
        // stored buttons are cleared, so the HUD step ends only through tick().
        renderCard(matrices, Place.HUD, width, height, null, -1, -1, false);
    }

    private static void renderCard(class_4587 matrices, Place place, int width, int height, @Nullable int[] spot,
                                   int mouseX, int mouseY, boolean buttons) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        // Wraps to the inner width, 180 - 2 * 4 = 172 px.
        List<class_5348> lines = textRenderer.method_1728(step.text(), CARD_WIDTH - CARD_PADDING * 2);
        String progress = (step.ordinal() + 1) + " / " + Step.values().length;
        // E.g. three lines with buttons: 4 + 10 + 30 + 4 + 14 + 4 = 66 px.
        int cardHeight = CARD_PADDING + LINE_HEIGHT + lines.size() * LINE_HEIGHT
                + (buttons ? 4 + BUTTON_HEIGHT : 0) + CARD_PADDING;

        int x, y;
        if (spot == null) {
            // Without an anchor the card sits centred near the top.
            x = (width - CARD_WIDTH) / 2;
            y = 30;
        } else {
            // Above the anchor when there is room, else below it, centred on it and kept on screen.
            x = spot[0] + spot[2] / 2 - CARD_WIDTH / 2;
            y = spot[1] - 6 - cardHeight;
            // Top under 4 px means no room above, so the card goes 6 px below the anchor.
            if (y < 4) y = spot[1] + spot[3] + 6;
        }
        // Clamped to 4 px margins; on a screen narrower than the card the 4 px floor wins and it
        // overflows right.
        x = Math.max(4, Math.min(x, width - CARD_WIDTH - 4));
        y = Math.max(4, Math.min(y, height - cardHeight - 4));

        ReplayStyle.drawPanel(matrices, x, y, CARD_WIDTH, cardHeight);
        textRenderer.method_1720(matrices, progress, x + CARD_PADDING, y + CARD_PADDING, ReplayStyle.TEXT_DIM);
        int lineY = y + CARD_PADDING + LINE_HEIGHT;
        for (class_5348 line : lines) {
            textRenderer.method_27517(matrices, line, x + CARD_PADDING, lineY, ReplayStyle.TEXT);
            lineY += LINE_HEIGHT;
        }

        // Clears stored bounds so mouseClicked() has nothing to hit.
        if (!buttons) {
            nextButton = null;
            endButton = null;
            buttonPlace = null;
            return;
        }
        int buttonY = lineY + 4;
        // A waiting step can be skipped; the last step says done.
        String nextKey = step.signal != null ? "projectelo.tutorial.skip"
                : step.ordinal() == Step.values().length - 1 ? "projectelo.tutorial.done" : "projectelo.tutorial.next";
        String next = new class_2588(nextKey).getString();
        String end = new class_2588("projectelo.tutorial.end").getString();
        int nextWidth = textRenderer.method_1727(next) + 12;
        int endWidth = textRenderer.method_1727(end) + 12;
        // Next is right-aligned inside the padding, End 4 px to its left; each is its label width
        // plus 12.
        nextButton = new int[]{x + CARD_WIDTH - CARD_PADDING - nextWidth, buttonY, nextWidth, BUTTON_HEIGHT};
        endButton = new int[]{nextButton[0] - 4 - endWidth, buttonY, endWidth, BUTTON_HEIGHT};
        // Ties these bounds to the place that drew them.
        buttonPlace = place;
        drawButton(matrices, textRenderer, nextButton, next, mouseX, mouseY, true);
        drawButton(matrices, textRenderer, endButton, end, mouseX, mouseY, false);
    }

    private static void drawButton(class_4587 matrices, class_327 textRenderer, int[] bounds, String label,
                                   int mouseX, int mouseY, boolean active) {
        boolean hovered = ReplayStyle.isWithin(mouseX, mouseY, bounds[0], bounds[1], bounds[2], bounds[3]);
        ReplayStyle.drawBox(matrices, bounds[0], bounds[1], bounds[2], bounds[3], hovered, active);
        textRenderer.method_1720(matrices, label, bounds[0] + (bounds[2] - textRenderer.method_1727(label)) / 2,
                bounds[1] + 3, ReplayStyle.TEXT);
    }

    /**
     * A click on the host screen; true when it hit the card's buttons.
     */
    public static boolean mouseClicked(Host host, double mouseX, double mouseY) {
        // No step, no buttons, or buttons from another place mean the click is not the tour's.
        if (step == null || buttonPlace != step.place || nextButton == null || endButton == null) return false;
        if (ReplayStyle.isWithin(mouseX, mouseY, nextButton[0], nextButton[1], nextButton[2], nextButton[3])) {
            ReplayStyle.playClick();
            // Next, skip and done all advance; on the last step advance() ends the tour.
            advance(host);
            return true;
        }
        if (ReplayStyle.isWithin(mouseX, mouseY, endButton[0], endButton[1], endButton[2], endButton[3])) {
            ReplayStyle.playClick();
            // End closes open menus, then ends the tour; the tutorial stays marked seen from
            // start().
            host.closeMenus();
            stop();
            return true;
        }
        return false;
    }

    private static int[] union(int[] a, int[] b) {
        // Bounding box of two x, y, width, height arrays; 10, 10, 20, 20 and 25, 5, 10, 10 give
        // 10, 5, 25, 25.
        int left = Math.min(a[0], b[0]);
        int top = Math.min(a[1], b[1]);
        int right = Math.max(a[0] + a[2], b[0] + b[2]);
        int bottom = Math.max(a[1] + a[3], b[1] + b[3]);
        return new int[]{left, top, right - left, bottom - top};
    }
}

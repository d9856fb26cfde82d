/*
 * Runs the replay viewer's controls as a non-pausing screen that sits over the replayed world and
 * drives one shared playback object. The static entry points open or close the screen to follow
 * the replay UI mode, leave the replay, and keep the screen in place while a world change shows
 * its loading screens. Each time the screen is initialized it rebuilds the bottom bar and the
 * panels but keeps whichever panels were open. Clicks and keys go first to the tutorial, then to
 * an open grid or panel, and only then to the ordinary children. Every frame, the bar's visibility
 * is set from the UI mode before anything is laid out, and at most one overlay is open at a time
 * because each toggle closes all the others first.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.control.ReplayControls;
import com.pelbebex.client.anticheat.replay.overlay.DragonOverlay;
import com.pelbebex.client.anticheat.replay.overlay.PathTrails;
import com.pelbebex.client.anticheat.replay.playback.ProcessorReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplayPlayback;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.pelbebex.client.gui.replay.panel.GoToTimePanel;
import com.pelbebex.client.gui.replay.panel.PathingPanel;
import com.pelbebex.client.gui.replay.panel.ReplayPanel;
import com.pelbebex.client.gui.replay.panel.SettingsPanel;
import com.pelbebex.client.gui.replay.widget.AlignSplitsWidget;
import com.pelbebex.client.gui.replay.widget.CameraModeWidget;
import com.pelbebex.client.gui.replay.widget.CameraValueWidget;
import com.pelbebex.client.gui.replay.widget.DropUpWidget;
import com.pelbebex.client.gui.replay.widget.GhostToggleButton;
import com.pelbebex.client.gui.replay.widget.IconButton;
import com.pelbebex.client.gui.replay.widget.PagedGridWidget;
import com.pelbebex.client.gui.replay.widget.PlayerGridWidget;
import com.pelbebex.client.gui.replay.widget.PlayerSelectorWidget;
import com.pelbebex.client.gui.replay.widget.SettingToggleWidget;
import com.pelbebex.client.gui.replay.widget.SpeedWidget;
import com.pelbebex.client.gui.replay.widget.SplitsGridWidget;
import com.pelbebex.client.gui.replay.widget.TimeSliderWidget;
import com.pelbebex.client.gui.replay.widget.TransportButton;
import com.pelbebex.client.utils.TimeFormat;
import com.pelbebex.client.world.WorldCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_424;
import net.minecraft.class_433;
import net.minecraft.class_435;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * The replay viewer's controls, as a screen over the replayed world. In the full UI mode it shows
 * the bottom bar: the timeline, transport and speed on the left, player, camera, ghost and the
 * panel buttons on the right. The panels (players, splits, settings, go to time, pathing, align,
 * dragon) open over it, also from their hotkeys in the other UI modes, in which case the screen
 * stays only while a panel is open.
 * <p>
 * The screen doesn't pause the game, and Esc opens the pause menu (closing an open panel first).
 */
public class ReplayScreen extends class_437 implements ReplayControls.PanelHost, ReplayTutorial.Host {

    /** Right-row drop-ups never take more than this share of the screen width. */
    private static final int DROP_UP_WIDTH_DIVISOR = 4;

    /**
     * Set while a world change swallowed its loading screens; the null screen that ends the
     * change is swallowed too.
     */
    private static boolean keptOverLoading = false;

    /**
     * The single playback wrapper shared by every widget and panel, so seeks, time queries and
     * player lists all go through the same processor.
     */
    private final ReplayPlayback playback;

    // bottom bar
    private final List<class_339> barWidgets = new ArrayList<>();
    /**
     * The bar widgets are created anew on every init; these references feed the layout, the
     * tutorial anchors and the drop-up collapsing.
     */
    private TimeSliderWidget timeSlider;
    private SpeedWidget speedWidget;
    private TransportButton playPauseButton;
    private CameraModeWidget cameraModeWidget;
    private CameraValueWidget cameraValueWidget;
    private GhostToggleButton ghostButton;
    private PlayerSelectorWidget playerSelector;
    private IconButton settingsButton;
    private IconButton splitsButton;
    private IconButton goToTimeButton;
    private IconButton pathingButton;
    private IconButton alignButton;
    private IconButton dragonButton;
    /**
     * Fixed at init, just right of the speed widget; the label's width is measured again at every
     * layout because the time text changes length.
     */
    private int timeLabelX;
    private int timeLabelWidth;

    // panels
    private final SettingsPanel settingsPanel = new SettingsPanel();
    /**
     * The panels are final, so their open flags live past a re-init; build() only replaces their
     * widgets.
     */
    private final GoToTimePanel goToTimePanel = new GoToTimePanel();
    private final PathingPanel pathingPanel = new PathingPanel();
    private final DragonPanel dragonPanel = new DragonPanel();
    /**
     * The grids are replaced on every init, and init reads their old instances to carry the open
     * state over; they stay null until the first init, so the input, tick and overlay methods need
     * init to have run.
     */
    private PlayerGridWidget playerGrid;
    private SplitsGridWidget splitsGrid;
    private AlignSplitsWidget alignWidget;

    /**
     * Only the playback is made here; all widgets and grids are built later in init, once the
     * screen size is known.
     */
    public ReplayScreen(ReplayProcessor processor) {
        super(class_2585.field_24366);
        this.playback = new ProcessorReplayPlayback(processor);
    }

    // ── static entry points ────────────────────────────────────────────

    /**
     * The open replay screen, or null when another screen (or none) is open.
     */
    @Nullable
    public static ReplayScreen activeHost() {
        // Reads the client's current screen, so the answer is null as soon as any other screen,
        // such as the pause menu, replaces this one.
        class_437 screen = class_310.method_1551().field_1755;
        return screen instanceof ReplayScreen ? (ReplayScreen) screen : null;
    }

    /**
     * The replay screen to toggle a panel on, opening one when needed; null outside a replay or
     * while another screen is open.
     */
    @Nullable
    public static ReplayScreen openForPanel() {
        // An already open replay screen is reused, so a hotkey never stacks a second one on top.
        class_310 client = class_310.method_1551();
        ReplayScreen active = activeHost();
        if (active != null) return active;
        ReplayProcessor processor = PelbeBexClient.getReplayProcessor().orElse(null);
        // Refuses to open without a processor, outside a replay, without a world, or when some
        // other screen is showing, so a panel hotkey never replaces the pause menu or a chat
        // screen.
        if (processor == null || !ReplayProcessor.isReplaying() || client.field_1687 == null || client.field_1755 != null) {
            return null;
        }
        ReplayScreen screen = new ReplayScreen(processor);
        client.method_1507(screen);
        return screen;
    }

    /**
     * Makes the open screens follow the replay UI mode: the full mode keeps the replay screen
     * open, the other modes close it unless a panel is open on it. Runs every client tick while
     * replaying and after a mode change.
     */
    public static void applyUiMode() {
        class_310 client = class_310.method_1551();
        if (!ReplayProcessor.isReplaying() || client.field_1687 == null) return;
        boolean full = ReplayUi.getMode() == ReplayUi.Mode.FULL;
        ReplayScreen active = activeHost();
        // Opens only when no screen at all is showing, so the full mode never pushes aside another
        // screen; openForPanel returns early if a replay screen is already open.
        if (full && client.field_1755 == null) {
            openForPanel();
        } else if (!full && active != null && !active.isOverlayOpen()) {
            client.method_1507(null);
        }
    }

    /**
     * Leaves the replay: the replay state is dropped, the world is left (saved like the vanilla
     * quit button does) and the title screen opens.
     */
    public static void exitReplay() {
        class_310 client = class_310.method_1551();
        // The replay state is dropped before the world is left, so the per-tick applyUiMode sees
        // no replay and does not reopen the screen during the exit.
        PelbeBexClient.exitReplay();
        // The replay's world is the world creator's: it stops as the world is left, as with the
        // game menu's quit.
        if (WorldCreator.getInstance().isRunning()) WorldCreator.getInstance().shutdown();
        // Cleared so that a leftover flag cannot swallow the null screen or the title screen that
        // follow the exit.
        keptOverLoading = false;
        if (client.field_1687 != null) {
            // Read before the world is disconnected, because it decides between saving the level
            // and a plain disconnect.
            boolean singleplayer = client.method_1542();
            client.field_1687.method_8525();
            if (singleplayer) {
                client.method_18096(new class_424(new class_2588("menu.savingLevel")));
            } else {
                client.method_18099();
            }
        }
        // The title screen opens last, after the world is gone, in either branch.
        client.method_1507(new class_442());
    }

    /**
     * Screen changes while the replay screen is open: a world change (following the player into
     * another dimension) opens loading screens and then closes them; the replay screen stays
     * open over all of it.
     *
     * @param screen  the screen about to be opened
     * @param current the screen open now
     * @return the screen to open instead
     */
    @Nullable
    public static class_437 keepOpenAcrossDimensionChange(@Nullable class_437 screen, @Nullable class_437 current) {
        // Passes everything through, and resets the flag, when the replay screen isn't the current
        // one or no replay is running.
        if (!(current instanceof ReplayScreen) || !ReplayProcessor.isReplaying()) {
            keptOverLoading = false;
            return screen;
        }
        // Trace of a dimension change: a class_435 arrives, so the flag is set and the replay
        // screen stays; any further non-null screen that is not a replay screen is swallowed while
        // the flag holds; then the null that ends the change clears the flag and is swallowed too.
        if (screen instanceof class_435 || (keptOverLoading && screen != null && !(screen instanceof ReplayScreen))) {
            keptOverLoading = true;
            return current;
        }
        // A null without the flag set is a real close, for example Esc handling elsewhere, and is
        // let through.
        if (screen == null && keptOverLoading) {
            keptOverLoading = false;
            return current;
        }
        return screen;
    }

    // ── screen ─────────────────────────────────────────────────────────

    @Override
    protected void method_25426() {
        // Init runs again on every resize, so the old widgets leave the list; otherwise the
        // per-frame visibility and tooltip loops would also walk stale widgets.
        this.barWidgets.clear();
        int width = this.field_22789;
        int height = this.field_22790;
        int rowY = ReplayStyle.controlRowY(height);
        // One callback object shared by the transport buttons and the splits grid, so every seek
        // refreshes the slider and the go-to-time boxes in the same way.
        Runnable afterSeek = this::afterSeek;

        // The timeline spans the screen above the hotbar.
        this.timeSlider = bar(new TimeSliderWidget(this.playback, ReplayStyle.MARGIN,
                height - ReplayStyle.TRACK_Y_FROM_BOTTOM, width - ReplayStyle.MARGIN * 2));

        // Left row: transport, speed, then the time label.
        int x = ReplayStyle.MARGIN;
        // The three transport buttons sit SIZE + GAP apart starting at MARGIN, which is the same
        // span getAnchorBounds reports for the transport anchor: 3 × SIZE + 2 × GAP.
        bar(new TransportButton(this.playback, TransportButton.Action.SEEK_BACK, x, rowY, afterSeek));
        x += TransportButton.SIZE + ReplayStyle.GAP;
        this.playPauseButton = bar(new TransportButton(this.playback, TransportButton.Action.PLAY_PAUSE, x, rowY, afterSeek));
        x += TransportButton.SIZE + ReplayStyle.GAP;
        bar(new TransportButton(this.playback, TransportButton.Action.SEEK_FORWARD, x, rowY, afterSeek));
        x += TransportButton.SIZE + ReplayStyle.GAP;
        // The full screen width is handed to the speed widget as well as its position.
        this.speedWidget = bar(new SpeedWidget(this.playback, x, rowY, width));
        x += SpeedWidget.SIZE + ReplayStyle.GAP;
        // The running x now points past the speed widget, and the time label begins there.
        this.timeLabelX = x;

        // Right row, placed right to left every frame (drop-up widths follow their labels).
        this.playerSelector = bar(new PlayerSelectorWidget(this.playback, width - ReplayStyle.MARGIN, rowY,
                () -> this.togglePanel(ReplayControls.Panel.PLAYERS)));
        this.cameraModeWidget = bar(new CameraModeWidget(this.playback, width - ReplayStyle.MARGIN, rowY));
        this.cameraValueWidget = bar(new CameraValueWidget(width - ReplayStyle.MARGIN, rowY, width));
        this.ghostButton = bar(new GhostToggleButton(this.playback, width - ReplayStyle.MARGIN, rowY));
        // Panel buttons start at (0, 0) and get their real position in layoutRightRow; the two
        // numbers after the icon are the icon's drawn width and height.
        this.settingsButton = bar(panelButton(ReplayStyle::drawSettingsIcon, 7, 7, "projectelo.text.settings",
                ReplayKeyBindings.OPTIONS, ReplayControls.Panel.OPTIONS, this.settingsPanel::isOpen));
        this.splitsButton = bar(panelButton(ReplayStyle::drawListIcon, 8, 8, "projectelo.text.splits",
                ReplayKeyBindings.SPLITS, ReplayControls.Panel.SPLITS, () -> this.splitsGrid.isOpen()));
        this.goToTimeButton = bar(panelButton(ReplayStyle::drawGoToIcon, 8, 7, "projectelo.key.go_to_time",
                ReplayKeyBindings.GO_TO_TIME, ReplayControls.Panel.GO_TO_TIME, this.goToTimePanel::isOpen));
        this.pathingButton = bar(panelButton(ReplayStyle::drawPathIcon, 8, 8, "projectelo.title.pathing",
                ReplayKeyBindings.PATHING, ReplayControls.Panel.PATHING, this.pathingPanel::isOpen));
        this.alignButton = bar(panelButton(ReplayStyle::drawAlignIcon, 8, 7, "projectelo.text.align_splits",
                ReplayKeyBindings.ALIGN, ReplayControls.Panel.ALIGN, () -> this.alignWidget.isOpen()));
        this.dragonButton = bar(panelButton(ReplayStyle::drawDragonIcon, 8, 6, "projectelo.title.dragon",
                ReplayKeyBindings.DRAGON, ReplayControls.Panel.DRAGON, this.dragonPanel::isOpen));
        // For example, on a screen 480 wide each drop-up is capped at 120.
        for (DropUpWidget dropUp : new DropUpWidget[]{this.playerSelector, this.cameraModeWidget}) {
            dropUp.setMaxWidth(width / DROP_UP_WIDTH_DIVISOR);
        }

        // Panels keep their open state over a resize.
        boolean settingsOpen = this.settingsPanel.isOpen();
        boolean goToTimeOpen = this.goToTimePanel.isOpen();
        boolean pathingOpen = this.pathingPanel.isOpen();
        boolean dragonOpen = this.dragonPanel.isOpen();
        // Panel widgets are added as ordinary screen children through this sink, so they take
        // input and draw like the bar widgets while their panel is shown.
        Consumer<class_339> sink = this::method_25411;
        this.settingsPanel.build(sink, width, height);
        // Gets the timeline end known at build time and the callback that applyGoToTime runs when
        // the panel submits.
        this.goToTimePanel.build(sink, this.field_22793, width, height, this.playback.getTimelineEnd(), this::applyGoToTime);
        // The pathing panel is only refreshed, with no sink; it handles its own clicks through
        // mouseClicked.
        this.pathingPanel.refresh(this.playback, width, height);
        this.dragonPanel.build(sink, width, height);
        this.settingsPanel.setOpen(settingsOpen);
        this.goToTimePanel.setOpen(goToTimeOpen);
        // After a rebuild the go-to-time boxes are empty, so an open panel is refilled from the
        // current tick.
        if (goToTimeOpen) this.goToTimePanel.fillFrom(this.playback);
        this.pathingPanel.setOpen(pathingOpen);
        this.dragonPanel.setOpen(dragonOpen);

        // The open state is read from the old grids before they are replaced; on the first init
        // the null fields count as closed.
        boolean gridOpen = this.playerGrid != null && this.playerGrid.isOpen();
        boolean splitsOpen = this.splitsGrid != null && this.splitsGrid.isOpen();
        boolean alignOpen = this.alignWidget != null && this.alignWidget.isOpen();
        // The anchor given here is only a starting point; layoutRightRow re-anchors the grid above
        // the player selector every layout.
        this.playerGrid = new PlayerGridWidget(this.playback, width, width - ReplayStyle.MARGIN, rowY - ReplayStyle.GAP);
        this.splitsGrid = new SplitsGridWidget(this.playback, width, height, afterSeek);
        this.alignWidget = new AlignSplitsWidget(this.playback, width, height);
        if (gridOpen) this.playerGrid.open();
        if (splitsOpen) this.splitsGrid.open();
        if (alignOpen) this.alignWidget.open();

        // Runs last because it reads the align widget, the player grid and the time label, which
        // all have to exist first.
        this.layoutRightRow();
    }

    /**
     * Records the widget for the per-frame visibility and tooltip loops, then adds it as a child;
     * the argument's own type comes back, so the result can be assigned to typed fields.
     */
    private <T extends class_339> T bar(T widget) {
        this.barWidgets.add(widget);
        return this.method_25411(widget);
    }

    private IconButton panelButton(IconButton.Icon icon, int iconWidth, int iconHeight, String key,
                                   com.pelbebex.client.config.keybinding.MultiKeyBinding binding,
                                   ReplayControls.Panel panel, BooleanSupplier open) {
        // The tooltip pairs the translated label with the panel's key binding, and the button is
        // highlighted while its open supplier returns true.
        return new IconButton(0, 0, icon, iconWidth, iconHeight, ReplayStyle.tooltip(new class_2588(key), binding), () -> {
            this.togglePanel(panel);
        }).highlightWhen(open);
    }

    /**
     * Places the right row from the right edge leftwards; panel buttons that aren't offered
     * right now (align without two runners, dragon outside the End) are hidden.
     */
    private void layoutRightRow() {
        int rowY = ReplayStyle.controlRowY(this.field_22790);
        class_327 textRenderer = this.field_22793;
        // The label box is the text width plus BOX_PADDING on both sides, and this width limits
        // how far left the right row may grow.
        this.timeLabelWidth = textRenderer.method_1727(this.timeLabel()) + ReplayStyle.BOX_PADDING * 2;
        // The row places items from the right margin leftwards and must stay right of the time
        // label plus one GAP.
        ReplayRowStack row = new ReplayRowStack(this.field_22789 - ReplayStyle.MARGIN,
                this.timeLabelX + this.timeLabelWidth + ReplayStyle.GAP, rowY, true);

        for (DropUpWidget dropUp : new DropUpWidget[]{this.playerSelector, this.cameraModeWidget}) {
            int boxWidth = dropUp.getBoxWidth();
            // place() returns the left x of the slot it takes; the drop-up is positioned by its
            // right edge, box x + box width.
            int boxX = row.place(boxWidth);
            dropUp.setRightEdge(boxX + boxWidth);
            dropUp.setRowY(row.getY());
        }
        // Visibility is set before the loop below, so hidden buttons take no slot and leave no gap
        // in the row.
        this.alignButton.field_22764 = this.alignWidget.isAvailable();
        this.dragonButton.field_22764 = DragonOverlay.isAvailable();
        for (class_339 button : new class_339[]{this.cameraValueWidget, this.ghostButton, this.settingsButton,
                this.splitsButton, this.goToTimeButton, this.pathingButton, this.alignButton, this.dragonButton}) {
            if (!button.field_22764) continue;
            // The y is read from the row after each place() call, so every item gets the row's
            // current y.
            button.field_22760 = row.place(button.method_25368());
            // The camera widget keeps its own y (it grows upward when expanded).
            if (button != this.cameraValueWidget) button.field_22761 = row.getY();
        }
        // The player grid opens from the selector's right edge, one GAP above its row.
        this.playerGrid.setAnchor(this.playerSelector.getLeftEdge() + this.playerSelector.getBoxWidth(),
                this.playerSelector.getRowY() - ReplayStyle.GAP);
    }

    private String timeLabel() {
        // Both times are shifted by the timeline origin. For example, with origin 200, current
        // tick 1200 and end 7400, the label is built from 1000 and 7200 ticks; ticks before the
        // origin give negative values, which the signed format allows.
        int origin = this.playback.getTimelineOrigin();
        return TimeFormat.signedFromTicks(this.playback.getCurrentTicks() - origin)
                + " / " + TimeFormat.signedFromTicks(this.playback.getTimelineEnd() - origin);
    }

    @Override
    public boolean method_25421() {
        // The replay keeps playing under its own controls.
        return false;
    }

    @Override
    public void method_25419() {
        // Esc: an open panel closes first, otherwise the pause menu opens.
        if (this.isOverlayOpen()) {
            this.closeOverlays();
            return;
        }
        // Only reached with no overlay open, so the first Esc closes a panel and the second opens
        // the pause menu.
        this.field_22787.method_1507(new class_433(true));
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // The slider and the go-to-time panel are ticked every client tick, whether or not their
        // panel is open.
        this.timeSlider.tick();
        this.goToTimePanel.tick();
        if (this.pathingPanel.isOpen()) {
            // An open pathing panel is refreshed every tick, so it follows changes in playback.
            this.pathingPanel.refresh(this.playback, this.field_22789, this.field_22790);
        }
        // Panels for things that went away (the End left, players realigned) close by themselves.
        if (this.dragonPanel.isOpen() && !DragonOverlay.isAvailable()) this.dragonPanel.setOpen(false);
        if (this.alignWidget.isOpen() && !this.alignWidget.isAvailable()) this.alignWidget.close();
    }

    // ── panels ─────────────────────────────────────────────────────────

    @Override
    public boolean togglePanel(ReplayControls.Panel panel) {
        // A false return means the panel was not toggled, for example a one-player replay or an
        // unavailable align or dragon panel.
        switch (panel) {
            case PLAYERS:
                // With at most MAX_DROP_UP_PLAYERS players the selector's own drop-up is used;
                // with more players the paged grid opens.
                if (this.playback.getPlayers().size() <= PlayerGridWidget.MAX_DROP_UP_PLAYERS) {
                    // Few players: the selector itself drops up in place.
                    if (this.playback.getPlayers().size() <= 1) return false;
                    // Outside the full mode the bar is hidden, so the grid opens instead.
                    if (ReplayUi.getMode() != ReplayUi.Mode.FULL) return this.toggleGrid(this.playerGrid);
                    // Read before closeOverlays, which collapses the selector; a synthetic click
                    // is then sent only if it was collapsed, so repeated presses alternate between
                    // open and closed.
                    boolean expanded = this.playerSelector.isExpanded();
                    this.closeOverlays();
                    if (!expanded) this.clickCollapsed(this.playerSelector);
                    return true;
                }
                return this.toggleGrid(this.playerGrid);
            case SPLITS:
                return this.toggleGrid(this.splitsGrid);
            case ALIGN:
                // An unavailable align pop-up may still be closed, but it is never opened.
                if (!this.alignWidget.isOpen() && !this.alignWidget.isAvailable()) return false;
                return this.toggleGrid(this.alignWidget);
            case OPTIONS:
                return this.togglePanel(this.settingsPanel);
            case GO_TO_TIME:
                // Read before toggling, because the fill and the focus apply only when the panel
                // is opening.
                boolean opening = !this.goToTimePanel.isOpen();
                this.togglePanel(this.goToTimePanel);
                if (opening) {
                    this.goToTimePanel.fillFrom(this.playback);
                    this.goToTimePanel.focusFirst();
                }
                return true;
            case PATHING:
                if (!this.pathingPanel.isOpen()) {
                    // Opening the pathing panel always starts at the root page, and the panel is
                    // refreshed before it shows.
                    PathTrails.setPage(PathTrails.Page.ROOT);
                    this.pathingPanel.refresh(this.playback, this.field_22789, this.field_22790);
                }
                return this.togglePanel(this.pathingPanel);
            case DRAGON:
                if (!this.dragonPanel.isOpen() && !DragonOverlay.isAvailable()) return false;
                return this.togglePanel(this.dragonPanel);
            default:
                return false;
        }
    }

    private boolean togglePanel(ReplayPanel panel) {
        // The target state is taken before closeOverlays, which closes this panel too; then only
        // this one is set, so at most one overlay ends up open.
        boolean open = !panel.isOpen();
        this.closeOverlays();
        panel.setOpen(open);
        return true;
    }

    private boolean toggleGrid(PagedGridWidget grid) {
        // closeOverlays already closed this grid if it was open, so closing needs no further call.
        boolean open = !grid.isOpen();
        this.closeOverlays();
        if (open) grid.open();
        return true;
    }

    /** A click on a drop-up's collapsed box, which toggles it. */
    private void clickCollapsed(DropUpWidget dropUp) {
        // Clicks one pixel inside the box's top-left corner with button 0, the same as a user
        // click on the collapsed box.
        dropUp.method_25402(dropUp.getLeftEdge() + 1, dropUp.getRowY() + 1, 0);
    }

    @Override
    public void afterSeek() {
        // Seeks finish on the server thread; the widgets are updated on the client thread.
        this.field_22787.execute(() -> {
            this.timeSlider.updateValue();
            if (this.goToTimePanel.isOpen()) this.goToTimePanel.fillFrom(this.playback);
        });
    }

    private void applyGoToTime() {
        // The boxes hold the replay time (as filled from the current tick), kept on the timeline.
        int tick = Math.max(this.playback.getTimelineStart(), this.goToTimePanel.readTick(this.playback.getTimelineEnd()));
        // afterSeek runs when the move finishes, so the slider catches up with the new tick.
        this.playback.moveToTick(tick, this::afterSeek);
        this.goToTimePanel.setOpen(false);
    }

    /**
     * Whether a panel or pop-up grid is open over the bar.
     */
    public boolean isOverlayOpen() {
        // Expanded drop-ups are not counted, so the tooltip and the non-full mode's close treat
        // them as no overlay.
        return this.settingsPanel.isOpen() || this.goToTimePanel.isOpen() || this.pathingPanel.isOpen()
                || this.dragonPanel.isOpen() || this.playerGrid.isOpen() || this.splitsGrid.isOpen()
                || this.alignWidget.isOpen();
    }

    private void closeOverlays() {
        this.settingsPanel.setOpen(false);
        this.goToTimePanel.setOpen(false);
        this.pathingPanel.setOpen(false);
        this.dragonPanel.setOpen(false);
        this.playerGrid.close();
        this.splitsGrid.close();
        this.alignWidget.close();
        // Closing the overlays also collapses every drop-down, so a newly opened panel never
        // shares the screen with an open drop-up.
        this.collapseDropDowns();
    }

    private void collapseDropDowns() {
        this.playerSelector.collapse();
        this.cameraModeWidget.collapse();
        this.cameraValueWidget.collapse();
        this.speedWidget.collapse();
    }

    @Nullable
    private PagedGridWidget openGrid() {
        // Checked in this fixed order; the toggles keep at most one grid open.
        if (this.playerGrid.isOpen()) return this.playerGrid;
        if (this.splitsGrid.isOpen()) return this.splitsGrid;
        if (this.alignWidget.isOpen()) return this.alignWidget;
        return null;
    }

    // ── input ──────────────────────────────────────────────────────────

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The tutorial comes first and may eat the click, both on its own elements and while it
        // owns the pointer.
        if (ReplayTutorial.mouseClicked(this, mouseX, mouseY)) return true;
        if (ReplayTutorial.ownsPointer(ReplayTutorial.Place.SCREEN)) return true;

        // An open grid takes every click (a click outside closes it).
        PagedGridWidget grid = this.openGrid();
        // The grid's result is returned as is, so nothing under the grid gets the click.
        if (grid != null) return grid.method_25402(mouseX, mouseY, button);
        if (this.pathingPanel.isOpen()) {
            // Clicks outside the pathing panel only close it and count as handled, so they never
            // fall through to the bar.
            if (this.pathingPanel.isInside(mouseX, mouseY)) return this.pathingPanel.mouseClicked(mouseX, mouseY);
            this.pathingPanel.setOpen(false);
            return true;
        }

        // The superclass routes the click to the children filtered by method_25396 and sets the
        // focused child, which is read next.
        boolean handled = super.method_25402(mouseX, mouseY, button);
        class_364 focused = this.method_25399();
        if (handled && (focused instanceof DropUpWidget || focused == this.speedWidget || focused == this.cameraValueWidget)) {
            // The drop-up that took the click stays; the others close.
            for (class_339 dropDown : new class_339[]{this.playerSelector, this.cameraModeWidget, this.cameraValueWidget, this.speedWidget}) {
                if (dropDown != focused) this.collapse(dropDown);
            }
        } else if (!handled) {
            // A click on nothing closes the drop-ups and the open panel.
            this.collapseDropDowns();
            // Pathing and the grids are left out because they were handled above; a panel closes
            // only for clicks outside its own area.
            for (ReplayPanel panel : new ReplayPanel[]{this.settingsPanel, this.goToTimePanel, this.dragonPanel}) {
                if (panel.isOpen() && !panel.isInside(mouseX, mouseY)) panel.setOpen(false);
            }
        }
        return handled;
    }

    private void collapse(class_339 dropDown) {
        // The four drop-down kinds share no collapse method, so each one is cast to its own type.
        if (dropDown instanceof DropUpWidget) ((DropUpWidget) dropDown).collapse();
        else if (dropDown instanceof SpeedWidget) ((SpeedWidget) dropDown).collapse();
        else if (dropDown instanceof CameraValueWidget) ((CameraValueWidget) dropDown).collapse();
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // An open align pop-up gets drags first, and they fall through only if it declines them.
        if (this.alignWidget.isOpen() && this.alignWidget.method_25403(mouseX, mouseY, button, deltaX, deltaY)) return true;
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // While the align pop-up is open it takes every scroll, even when it declines it.
        if (this.alignWidget.isOpen()) return this.alignWidget.method_25401(mouseX, mouseY, amount);
        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // The align pop-up's open list closes before the pop-up itself.
            if (this.alignWidget.isOpen() && this.alignWidget.closeList()) return true;
            // Esc never reaches the superclass, which keeps the screen from closing itself on Esc.
            this.method_25419();
            return true;
        }
        if (this.goToTimePanel.isOpen()) {
            // Either Enter key submits the go-to-time boxes, the same as the panel's own apply
            // callback.
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                this.applyGoToTime();
                return true;
            }
            // Other keys go to the panel's boxes first, and fall through only if the panel doesn't
            // use them.
            if (this.goToTimePanel.keyPressed(keyCode, scanCode, modifiers)) return true;
        }
        // Unused keys go on to the replay hotkeys.
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (this.goToTimePanel.isOpen() && this.goToTimePanel.charTyped(chr, modifiers)) return true;
        return super.method_25400(chr, modifiers);
    }

    // ── rendering ──────────────────────────────────────────────────────

    /**
     * Hidden widgets (the bar outside the full mode, panels that are closed) take no input.
     */
    @Override
    public List<? extends class_364> method_25396() {
        List<class_364> children = new ArrayList<>();
        // Non-widget children always pass the filter; widgets pass only while visible, so both
        // clicks and focus skip the hidden bar and closed panels.
        for (class_364 child : super.method_25396()) {
            if (!(child instanceof class_339) || ((class_339) child).field_22764) children.add(child);
        }
        return children;
    }

    @Override
    public void method_25394(class_4587 matrices, int pointerX, int pointerY, float delta) {
        // While the tutorial owns the pointer nothing below it shows a hover.
        boolean tutorialPointer = ReplayTutorial.ownsPointer(ReplayTutorial.Place.SCREEN);
        // The -1 coordinates lie off-screen, so no widget counts as hovered while the tutorial
        // holds the pointer.
        int mouseX = tutorialPointer ? -1 : pointerX;
        int mouseY = tutorialPointer ? -1 : pointerY;
        boolean full = ReplayUi.getMode() == ReplayUi.Mode.FULL;
        // Visibility comes from the UI mode each frame, so a mode change hides or shows the bar at
        // once without a re-init.
        for (class_339 widget : this.barWidgets) {
            widget.field_22764 = full;
        }
        // Paired with the release after the tooltip, so everything the screen draws in between
        // falls inside the capture.
        ReplayBlur.capture();
        if (full) {
            // Laid out every frame, because the time label and the drop-up labels change width as
            // playback goes on.
            this.layoutRightRow();
            ReplayStyle.drawLabel(matrices, this.field_22793, this.timeLabel(), this.timeLabelX, ReplayStyle.controlRowY(this.field_22790));
        }

        // Panel backgrounds go under their widgets.
        this.settingsPanel.render(matrices);
        this.goToTimePanel.render(matrices, this.field_22793);
        this.dragonPanel.render(matrices, this.field_22793);
        super.method_25394(matrices, mouseX, mouseY, delta);
        this.pathingPanel.render(matrices, this.field_22793, mouseX, mouseY);
        // The grids draw after the children and the pathing panel, so they cover the bar.
        this.playerGrid.method_25394(matrices, mouseX, mouseY, delta);
        this.splitsGrid.method_25394(matrices, mouseX, mouseY, delta);
        this.alignWidget.method_25394(matrices, mouseX, mouseY, delta);

        // Tooltips show only in the full mode, when the setting allows and no overlay is open that
        // could sit over the hovered widget.
        if (full && ReplaySettings.isShowTooltips() && !this.isOverlayOpen()) {
            this.renderHoveredTooltip(matrices, mouseX, mouseY);
        }
        ReplayBlur.release();
        // The tutorial draws last, on top of everything, and gets the real pointer even when the
        // widgets got -1.
        ReplayTutorial.render(matrices, this, ReplayTutorial.Place.SCREEN, this.field_22789, this.field_22790, pointerX, pointerY);
    }

    private void renderHoveredTooltip(class_4587 matrices, int mouseX, int mouseY) {
        for (class_339 widget : this.barWidgets) {
            // Only the first visible, hovered bar widget counts; an empty tooltip ends the search
            // without showing anything.
            if (!widget.field_22764 || !widget.method_25367()) continue;
            class_2561 tooltip = widget.method_25369();
            if (tooltip.getString().isEmpty()) return;
            this.method_25424(matrices, tooltip, mouseX, mouseY);
            return;
        }
    }

    // ── tutorial host ──────────────────────────────────────────────────

    @Override
    @Nullable
    public int[] getAnchorBounds(ReplayTutorial.Anchor anchor) {
        // Bounds come back as {x, y, width, height}; null means there is no widget for that
        // anchor.
        class_339 widget = this.anchorWidget(anchor);
        if (widget == null) return null;
        if (anchor == ReplayTutorial.Anchor.TRANSPORT) {
            // The three transport buttons together.
            int left = ReplayStyle.MARGIN;
            // The box starts at MARGIN and uses the play button's y, and is wide enough to hold
            // all three buttons.
            return new int[]{left, widget.field_22761, TransportButton.SIZE * 3 + ReplayStyle.GAP * 2, TransportButton.SIZE};
        }
        if (widget instanceof DropUpWidget) {
            DropUpWidget dropUp = (DropUpWidget) widget;
            // A drop-up reports only its collapsed box, BOX_HEIGHT tall, not the expanded list.
            return new int[]{dropUp.getLeftEdge(), dropUp.getRowY(), dropUp.getBoxWidth(), ReplayStyle.BOX_HEIGHT};
        }
        if (widget == this.speedWidget) {
            // Only its button, the bottom square of the widget (it grows upward when expanded).
            return new int[]{widget.field_22760, widget.field_22761 + widget.method_25364() - SpeedWidget.SIZE, SpeedWidget.SIZE, SpeedWidget.SIZE};
        }
        return bounds(widget);
    }

    @Nullable
    private class_339 anchorWidget(ReplayTutorial.Anchor anchor) {
        switch (anchor) {
            case TIMELINE: return this.timeSlider;
            case TRANSPORT: return this.playPauseButton;
            case SPEED: return this.speedWidget;
            case CAMERA: return this.cameraModeWidget;
            case GHOST: return this.ghostButton;
            case PLAYERS: return this.playerSelector;
            case SPLITS: return this.splitsButton;
            case SETTINGS: return this.settingsButton;
            default: return null;
        }
    }

    @Override
    @Nullable
    public int[] getMenuBounds(ReplayTutorial.Menu menu) {
        switch (menu) {
            case SPEED:
                // Each menu reports bounds only while expanded or open, so the tutorial gets null
                // for a closed menu.
                return this.speedWidget.isExpanded() ? bounds(this.speedWidget) : null;
            case CAMERA:
                return this.cameraModeWidget.isExpanded() ? bounds(this.cameraModeWidget) : null;
            case PLAYERS:
                // The player grid takes precedence, and the selector's drop-up is used when the
                // grid is closed.
                if (this.playerGrid.isOpen()) return bounds(this.playerGrid);
                return this.playerSelector.isExpanded() ? bounds(this.playerSelector) : null;
            case SPLITS:
                return this.splitsGrid.isOpen() ? bounds(this.splitsGrid) : null;
            default:
                return null;
        }
    }

    private static int[] bounds(class_339 widget) {
        // The same {x, y, width, height} order as getAnchorBounds.
        return new int[]{widget.field_22760, widget.field_22761, widget.method_25368(), widget.method_25364()};
    }

    @Override
    public boolean isAvailable(ReplayTutorial.Anchor anchor) {
        switch (anchor) {
            case PLAYERS:
                // Nothing to switch to in a one-player replay.
                return this.playback.getPlayers().size() > 1;
            case SPLITS:
                // Splits count as available when any player, in the full player list, has at least
                // one advancement.
                return this.playback.getAllPlayers().stream()
                        .anyMatch(player -> !this.playback.getAdvancements(player.getUuid()).isEmpty());
            default:
                // Any anchor without a special rule is available exactly when it maps to a widget.
                return this.anchorWidget(anchor) != null;
        }
    }

    @Override
    public void closeMenus() {
        // The tutorial closes menus the same way a new panel does, which also collapses the
        // drop-downs.
        this.closeOverlays();
    }

    /**
     * The ender dragon overlay's layers, one toggle each.
     */
    private static class DragonPanel extends ReplayPanel {
        /**
         * The panel is 160 px wide, and each toggle row is 16 px tall.
         */
        private static final int PANEL_WIDTH = 160;
        private static final int ROW_HEIGHT = 16;

        void build(Consumer<class_339> sink, int screenWidth, int screenHeight) {
            this.widgets.clear();
            String[] keys = {"projectelo.text.dragon_graph", "projectelo.text.dragon_path", "projectelo.text.dragon_target",
                    "projectelo.text.dragon_closest", "projectelo.text.dragon_phase"};
            BooleanSupplier[] getters = {DragonOverlay::isShowGraph, DragonOverlay::isShowPath, DragonOverlay::isShowTarget,
                    DragonOverlay::isShowClosest, DragonOverlay::isShowPhase};
            List<Consumer<Boolean>> setters = new ArrayList<>();
            setters.add(DragonOverlay::setShowGraph);
            setters.add(DragonOverlay::setShowPath);
            setters.add(DragonOverlay::setShowTarget);
            setters.add(DragonOverlay::setShowClosest);
            setters.add(DragonOverlay::setShowPhase);
            // Title row, then one 16 px row per layer with 4 px gaps and 3 px padding below.
            this.layout(screenWidth, screenHeight, PANEL_WIDTH, 3 + 8 + 4 + keys.length * (ROW_HEIGHT + 4) - 4 + 3);
            // The first toggle row starts at the y the panel gives after layout, and each later
            // row sits 20 px lower.
            int rowY = this.controlRowY();
            for (int i = 0; i < keys.length; i++) {
                // Toggles are inset 3 px on each side, so each one is 154 px wide, and each one
                // reads and writes its overlay layer through the paired getter and setter.
                this.register(sink, new SettingToggleWidget(this.x + 3, rowY, PANEL_WIDTH - 6, ROW_HEIGHT,
                        new class_2588(keys[i]).getString(), getters[i], setters.get(i)));
                rowY += ROW_HEIGHT + 4;
            }
            // Building always leaves the panel closed; init restores the earlier open state
            // afterwards.
            this.setOpen(false);
        }

        void render(class_4587 matrices, class_327 textRenderer) {
            // Only the background and the title are drawn here; the toggles render as ordinary
            // screen children, on top of this background.
            if (!this.isOpen()) return;
            this.drawBackground(matrices);
            this.drawTitle(matrices, textRenderer, new class_2588("projectelo.title.dragon").getString());
        }
    }
}

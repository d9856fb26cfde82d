/*
 * Builds a tabbed settings popover whose rows read and write the static ReplaySettings values,
 * plus the replay processor's follow-dimension flag, through getter and setter lambdas. build
 * first lays out the tab strip and then fills three tab groups in order. Each startTab opens a new
 * widget list and resets the row cursor, and each add registers a widget, files it under the
 * newest list and moves the cursor down one row. setOpen shows only the selected tab's widgets,
 * and the tab buttons call selectTab, which re-runs setOpen. build leaves the panel closed.
 */
package com.pelbebex.client.gui.replay.panel;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.gui.replay.widget.PanelButtonWidget;
import com.pelbebex.client.gui.replay.widget.SettingCycleWidget;
import com.pelbebex.client.gui.replay.widget.SettingSliderWidget;
import com.pelbebex.client.gui.replay.widget.SettingToggleWidget;
import com.pelbebex.client.info.match.online.OnlineMatch;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_339;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

/** Settings popover with General, Labels and Visuals tabs. */
public class SettingsPanel extends ReplayPanel {

    private static final int PANEL_WIDTH = 220;
    private static final int ROW_HEIGHT = 16;
    /**
     * Sized for the longest tabs: General with the remote button (two cycles, three toggles, one
     * button) and Visuals (three toggles, three sliders) both reach six rows.
     */
    private static final int ROWS = 6;
    private static final String[] TABS = {
            "projectelo.text.settings_tab.general",
            "projectelo.text.settings_tab.labels",
            "projectelo.text.settings_tab.visuals"
    };
    /**
     * Static, so the chosen tab survives a rebuild and is shared by every instance.
     */
    private static int selectedTab = 0;
    // Widgets of each tab, by tab index.
    private final List<List<class_339>> tabWidgets = new ArrayList<>();
    /**
     * Left edge and width shared by every full-width row, set once per build.
     */
    private int rowX;
    private int rowWidth;
    /**
     * Cursor for the next row's top; add advances it and startTab resets it to contentY.
     */
    private int rowY;
    /**
     * Top of the first control row, one row plus a 4px gap below the tab strip.
     */
    private int contentY;

    public void build(Consumer<class_339> sink, int screenWidth, int screenHeight) {
        // Both lists are cleared so that calling build again does not pile up duplicate widgets.
        widgets.clear();
        tabWidgets.clear();

        // Tab strip takes one extra row above the controls.
        int height = 6 + (ROWS + 1) * (ROW_HEIGHT + 4) - 4;
        // With ROWS 6 and ROW_HEIGHT 16 the height is 6 + 7*20 - 4 = 142: 3px of padding at top
        // and bottom, seven 16px rows with 4px gaps, and the trailing gap removed.
        layout(screenWidth, screenHeight, PANEL_WIDTH, height);
        // Full-width controls.
        rowX = x + 3;
        rowWidth = PANEL_WIDTH - 6;
        contentY = y + 3 + ROW_HEIGHT + 4;

        // The tab buttons are registered before any startTab, so they sit in no tab list and
        // setOpen's per-tab loop never hides them.
        tabs(sink);

        // "General" — live-toggle visibility and replay behaviour defaults.
        startTab();
        // Labels are resolved once here; the value getter is what the widget reads for the current
        // state.
        cycle(sink, "projectelo.text.default_ui_mode",
                () -> ReplaySettings.getDefaultUiMode().getText(), SettingsPanel::cycleDefaultUiMode);
        // Camera mode advances with the enum's own next(), while the UI mode wraps through
        // ordinals in cycleDefaultUiMode.
        cycle(sink, "projectelo.text.default_camera_mode",
                () -> ReplaySettings.getDefaultCameraMode().getText(),
                () -> ReplaySettings.setDefaultCameraMode(ReplaySettings.getDefaultCameraMode().next()));
        toggle(sink, "projectelo.text.toggle_ui_tooltips",
                ReplaySettings::isShowTooltips, ReplaySettings::setShowTooltips);
        toggle(sink, "projectelo.text.hidden_notices",
                ReplaySettings::isNoticesInHiddenUi, ReplaySettings::setNoticesInHiddenUi);
        // Follow mode lives on the replay processor, not in ReplaySettings, so it goes through the
        // static helpers below.
        toggle(sink, "projectelo.text.toggle_follow_mode",
                SettingsPanel::isFollowDimension, SettingsPanel::setFollowDimension);
        // The remote controller button is added only when OnlineMatch allows it, so General has
        // five or six rows.
        if (OnlineMatch.canCreateRemoteFrame()) {
            add(sink, new PanelButtonWidget(rowX, rowY, rowWidth, ROW_HEIGHT,
                    new class_2588("projectelo.text.open_remote_controller").getString(),
                    OnlineMatch::showRemoteFrame));
        }

        // "Labels" — entity name visibility.
        startTab();
        toggle(sink, "projectelo.text.name_tags", ReplaySettings::isShowNameTags, ReplaySettings::setShowNameTags);
        toggle(sink, "projectelo.text.mob_labels", ReplaySettings::isMobLabels, ReplaySettings::setMobLabels);
        toggle(sink, "projectelo.text.container_labels", ReplaySettings::isContainerLabels, ReplaySettings::setContainerLabels);

        // "Visuals" — x-ray, glow, ghost and path trail.
        startTab();
        toggle(sink, "projectelo.text.replay_xray_gold", ReplaySettings::isXrayGold, ReplaySettings::setXrayGold);
        toggle(sink, "projectelo.text.replay_xray_chests", ReplaySettings::isXrayChests, ReplaySettings::setXrayChests);
        toggle(sink, "projectelo.text.replay_xray_spawners", ReplaySettings::isXraySpawners, ReplaySettings::setXraySpawners);
        // Range 0 to 64 in whole-block steps; the setter truncates to int.
        slider(sink, 0, 64, 1, ReplaySettings.getGlowDistance(),
                value -> ReplaySettings.setGlowDistance((int) value), SettingsPanel::glowDistanceText);
        // 0-100% slider.
        slider(sink, 0, 1, 0.01, ReplaySettings.getGhostOpacity(),
                value -> ReplaySettings.setGhostOpacity((float) value), SettingsPanel::ghostOpacityText);
        // The trail label shows either "always" or a length in seconds, depending on the fraction
        // (see pathTrailText).
        slider(sink, 0, 1, 0.01, ReplaySettings.getPathTrailFraction(),
                value -> ReplaySettings.setPathTrailFraction((float) value), SettingsPanel::pathTrailText);

        // Starting closed makes setOpen hide every tab widget until the panel is opened.
        setOpen(false);
    }

    private void tabs(Consumer<class_339> sink) {
        int tabY = y + 3;
        // Proportional integer breaks so the strip fills rowWidth exactly (edges align).
        int tabX = rowX;
        for (int i = 0; i < TABS.length; i++) {
            // A per-iteration copy of the index for the two lambdas to capture.
            int tab = i;
            // Worked example with rowWidth 214: (214+4)/3 gives right edges at +68, +141 and +214,
            // so the widths are 68, 69 and 69 and the last tab ends exactly at rowX + rowWidth.
            int right = rowX + (rowWidth + 4) * (i + 1) / TABS.length - 4;
            // The second lambda marks the button that matches selectedTab.
            register(sink, new PanelButtonWidget(tabX, tabY, right - tabX, ROW_HEIGHT,
                    new class_2588(TABS[i]).getString(),
                    () -> selectTab(tab), () -> selectedTab == tab));
            tabX = right + 4;
        }
    }

    private void startTab() {
        tabWidgets.add(new ArrayList<>());
        // Every tab starts at contentY, so the groups overlap in space and only the visible one
        // shows.
        rowY = contentY;
    }

    // Registers a setting row under the tab currently being built.
    private void add(Consumer<class_339> sink, class_339 widget) {
        register(sink, widget);
        // Files the widget under the newest tab list; calling add before startTab would call
        // get(-1) on an empty list and throw.
        tabWidgets.get(tabWidgets.size() - 1).add(widget);
        rowY += ROW_HEIGHT + 4;
    }

    private void selectTab(int tab) {
        selectedTab = tab;
        // Passes the current open state back in, so only the per-tab visibility changes.
        setOpen(isOpen()); // re-apply visibility based on the new selection
    }

    @Override
    public void setOpen(boolean open) {
        super.setOpen(open);
        for (int i = 0; i < tabWidgets.size(); i++) {
            for (class_339 widget : tabWidgets.get(i)) {
                // A widget is visible only when the panel is open and its tab index equals
                // selectedTab.
                widget.field_22764 = open && i == selectedTab;
            }
        }
    }

    private void toggle(Consumer<class_339> sink, String key, BooleanSupplier getter, Consumer<Boolean> setter) {
        add(sink, new SettingToggleWidget(rowX, rowY, rowWidth, ROW_HEIGHT,
                new class_2588(key).getString(), getter, setter));
    }

    private void cycle(Consumer<class_339> sink, String key, Supplier<class_2561> getter, Runnable onPress) {
        add(sink, new SettingCycleWidget(rowX, rowY, rowWidth, ROW_HEIGHT,
                new class_2588(key).getString(), getter, onPress));
    }

    private void slider(Consumer<class_339> sink, double min, double max, double step, double initial,
            DoubleConsumer setter,
            DoubleFunction<String> labeller) {
        add(sink, new SettingSliderWidget(rowX, rowY, rowWidth, ROW_HEIGHT, min, max, step, initial, setter, labeller));
    }

    public void render(class_4587 matrices) {
        if (!isOpen()) {
            return;
        }
        drawBackground(matrices);
    }

    /**
     * Reads as on when no replay processor exists.
     */
    private static boolean isFollowDimension() {
        return PelbeBexClient.getReplayProcessor()
                .map(ReplayProcessor::isFollowDimension)
                .orElse(true);
    }

    private static void setFollowDimension(boolean value) {
        // Does nothing without a processor, so the toggle then reads back as on.
        PelbeBexClient.getReplayProcessor()
                .ifPresent(processor -> processor.setFollowDimension(value));
    }

    private static void cycleDefaultUiMode() {
        ReplayUi.Mode[] modes = ReplayUi.Mode.values();
        // Moves to the next ordinal, and the last mode wraps to the first.
        ReplaySettings.setDefaultUiMode(modes[(ReplaySettings.getDefaultUiMode().ordinal() + 1) % modes.length]);
    }

    private static String pathTrailText(double fraction) {
        // Unlimited fractions show the localized "always" text; otherwise the seconds from
        // pathTrailSecondsFor are shown with an "s" suffix.
        String value = ReplaySettings.isPathTrailUnlimited(fraction)
                ? new class_2588("projectelo.text.always").getString()
                : ReplaySettings.pathTrailSecondsFor(fraction) + "s";
        return new class_2588("projectelo.text.path_trail_length").getString()
                + ": " + value;
    }

    /** Slider label: "Replay Glow Distance: Off" / "Replay Glow Distance: 32+ Blocks". */
    public static String glowDistanceText(double distance) {
        // Truncates toward zero, so anything below 1 (for example 0.9) shows Off.
        int blocks = (int) distance;
        String value = blocks <= 0
                ? new class_2588("options.off").getString()
                : blocks + "+ Blocks";
        return new class_2588("projectelo.text.replay_glow_distance").getString() + ": " + value;
    }

    /** Slider label: localized label + opacity percent (0-100). */
    public static String ghostOpacityText(double opacity) {
        // Scales the 0..1 opacity to a percent, so 0.5 shows as 50%.
        return new class_2588("projectelo.text.ghost_opacity").getString()
                + ": " + class_3532.method_15357(opacity * 100.0) + "%";
    }
}

/*
 * Lets the player place, scale and fade the live-match HUD and switch its display options,
 * previewing every change on a made-up sample match drawn each frame. Position, scale and opacity
 * are written straight into SpeedRunOption as the player edits. initData keeps the four values
 * from when the screen was built, so undo can go back to them. Undo first saves the current values
 * in redoData so redo can restore them, and any new edit clears redoData. Left-clicking empty
 * space moves the HUD to that point, and Ctrl with an arrow key nudges it.
 */
package com.pelbebex.client.gui.screen;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.LiveMatchHud;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.widget.options.OptionButtonWidget;
import com.pelbebex.client.gui.widget.options.OptionSliderWidget;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerStatus;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_1162;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_3532;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.lwjgl.glfw.GLFW;

public class LiveMatchGuiEditScreen extends RankedScreen {
    private class_4185 undoButton;
    private class_4185 redoButton;
    /**
     * Holds the three buttons that depend on the player-pace option. paceButtonRefresh sets their
     * field_22763 from that option.
     */
    private final List<class_4185> paceSettingButtons = Lists.newArrayList();
    /**
     * Preview data handed to LiveMatchHud in render, so the HUD can be seen without a real match.
     */
    private final OnlineMatch sampleMatch;

    /**
     * Set when the screen object is created, not when widgets are added. Rebuilding the widgets
     * therefore never moves the point undo returns to. The values go in as x, y, scale, opacity
     * and are read back with method_4953, method_4956, method_4957 and method_23853 in that order.
     */
    private final class_1162 initData = new class_1162(
            SpeedRunOption.getOption(RankedOptions.INFO_GUI_POSITION_X),
            SpeedRunOption.getOption(RankedOptions.INFO_GUI_POSITION_Y),
            SpeedRunOption.getOption(RankedOptions.INFO_GUI_SCALE),
            SpeedRunOption.getOption(RankedOptions.INFO_GUI_OPACITY));
    /**
     * Null means there is nothing to redo. Only undo sets it, and redo and every new edit clear
     * it.
     */
    private class_1162 redoData = null;
    /**
     * Drives whether undo is enabled. It is set by each edit and by redo, and cleared by undo.
     */
    private boolean isChanged = false;

    public LiveMatchGuiEditScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.match_live_hud"));

        // The sample match has two anonymous players and the local player, so the preview shows
        // more than one row.
        this.sampleMatch = new OnlineMatch(MatchType.RANKED, null,
                Lists.newArrayList(OnlinePlayer.ANONYMOUS_PLAYER, OnlinePlayer.ANONYMOUS_PLAYER_2, PelbeBexClient.LOCAL_PLAYER), null,
                Sets.newCopyOnWriteArraySet(), "", 10, null, new MatchOption());

        // One player gets an ENTER_NETHER split and the other a LEAVE_MATCH split, so the preview
        // shows both progress and a departure.
        this.sampleMatch.updateSplit(OnlinePlayer.ANONYMOUS_PLAYER, MatchSplit.ENTER_NETHER, 2000L);
        this.sampleMatch.updateSplit(OnlinePlayer.ANONYMOUS_PLAYER_2, MatchSplit.LEAVE_MATCH, 5000L);
        // This sets the LEAVE status on the shared static ANONYMOUS_PLAYER_2 object itself, not on
        // a copy.
        OnlinePlayer.ANONYMOUS_PLAYER_2.setStatus(PlayerStatus.LEAVE);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The list is filled again below, so it is cleared first to drop buttons from an earlier
        // build.
        this.paceSettingButtons.clear();

        // Labels come from suppliers that read the option again, so the text shows the current
        // ON/OFF state. There are two columns 150 wide at center-151 and center+1, with rows 22
        // apart starting at center-33.
        this.method_25411(new OptionButtonWidget(() -> new class_2588("projectelo.option.toggle_hud")
                .method_27693(": ")
                .method_10852(SpeedRunOption.getOption(RankedOptions.TOGGLE_INFO_GUI) ? RankedScreenTexts.ON.text() : RankedScreenTexts.OFF.text()),
                button -> SpeedRunOption.setOption(RankedOptions.TOGGLE_INFO_GUI, !SpeedRunOption.getOption(RankedOptions.TOGGLE_INFO_GUI)))
                .setDimension(this.field_22789 / 2 - 151, this.field_22790 / 2 - 33, 150, 20));
        // The label is inverted: it shows ON when the filter's isHideSelf is false. The toggle
        // stores the filter returned by toggleHideSelf back into SHOW_HUD_PROGRESS.
        this.method_25411(new OptionButtonWidget(() -> new class_2588("projectelo.option.show_hud_my_profile")
                .method_27693(": ")
                .method_10852(((LiveMatchHud.ProgressFilter) SpeedRunOption.getOption(RankedOptions.SHOW_HUD_PROGRESS)).isHideSelf() ? RankedScreenTexts.OFF.text() : RankedScreenTexts.ON.text()),
                button -> SpeedRunOption.setOption(RankedOptions.SHOW_HUD_PROGRESS, ((LiveMatchHud.ProgressFilter) SpeedRunOption.getOption(RankedOptions.SHOW_HUD_PROGRESS)).toggleHideSelf()))
                .setDimension(this.field_22789 / 2 + 1, this.field_22790 / 2 - 33, 150, 20));

        // Every button in paceSettingButtons gets the current SHOW_HUD_PLAYER_PACE value in
        // field_22763. This is the same field render sets from isChanged and redoData for undo and
        // redo.
        Runnable paceButtonRefresh = () -> this.paceSettingButtons.forEach(button -> button.field_22763 = SpeedRunOption.getOption(RankedOptions.SHOW_HUD_PLAYER_PACE));

        this.method_25411(new OptionButtonWidget(() -> new class_2588("projectelo.option.show_hud_player_pace")
                .method_27693(": ")
                .method_10852(SpeedRunOption.getOption(RankedOptions.SHOW_HUD_PLAYER_PACE) ? RankedScreenTexts.ON.text() : RankedScreenTexts.OFF.text()),
                button -> {
                    SpeedRunOption.setOption(RankedOptions.SHOW_HUD_PLAYER_PACE, !SpeedRunOption.getOption(RankedOptions.SHOW_HUD_PLAYER_PACE));
                    // Runs right after the toggle, so the dependent buttons follow the new value
                    // at once.
                    paceButtonRefresh.run();
                })
                .setDimension(this.field_22789 / 2 - 151, this.field_22790 / 2 - 11, 150, 20));

        // method_25411 returns the widget it adds, which lets the same button be stored in
        // paceSettingButtons.
        this.paceSettingButtons.add(this.method_25411(new OptionButtonWidget(() -> new class_2588("projectelo.option.show_hud_status_icon")
                .method_27693(": ")
                .method_10852(SpeedRunOption.getOption(RankedOptions.SHOW_HUD_STATUS_ICON) ? RankedScreenTexts.ON.text() : RankedScreenTexts.OFF.text()),
                button -> SpeedRunOption.setOption(RankedOptions.SHOW_HUD_STATUS_ICON, !SpeedRunOption.getOption(RankedOptions.SHOW_HUD_STATUS_ICON)))
                .setDimension(this.field_22789 / 2 + 1, this.field_22790 / 2 - 11, 150, 20)));
        this.paceSettingButtons.add(this.method_25411(new OptionButtonWidget(() -> new class_2588("projectelo.option.show_hud_fastest_only")
                .method_27693(": ")
                .method_10852(((LiveMatchHud.ProgressFilter) SpeedRunOption.getOption(RankedOptions.SHOW_HUD_PROGRESS)).isFastestOnly() ? RankedScreenTexts.ON.text() : RankedScreenTexts.OFF.text()),
                button -> SpeedRunOption.setOption(RankedOptions.SHOW_HUD_PROGRESS, ((LiveMatchHud.ProgressFilter) SpeedRunOption.getOption(RankedOptions.SHOW_HUD_PROGRESS)).toggleFastestOnly()),
                new class_2588("projectelo.option.show_hud_fastest_only.description"))
                .setDimension(this.field_22789 / 2 - 151, this.field_22790 / 2 + 11, 150, 20)));
        this.paceSettingButtons.add(this.method_25411(new OptionButtonWidget(() -> new class_2588("projectelo.option.show_hud_inplay_only")
                .method_27693(": ")
                .method_10852(((LiveMatchHud.ProgressFilter) SpeedRunOption.getOption(RankedOptions.SHOW_HUD_PROGRESS)).isShowInPlayOnly() ? RankedScreenTexts.ON.text() : RankedScreenTexts.OFF.text()),
                button -> SpeedRunOption.setOption(RankedOptions.SHOW_HUD_PROGRESS, ((LiveMatchHud.ProgressFilter) SpeedRunOption.getOption(RankedOptions.SHOW_HUD_PROGRESS)).toggleShowInPlayOnly()),
                new class_2588("projectelo.option.show_hud_inplay_only.description"))
                .setDimension(this.field_22789 / 2 + 1, this.field_22790 / 2 + 11, 150, 20)));

        // The scroll speed goes from 0.5 to 3 in steps of 0.1. The label shows it times 100
        // through getOffValueString; for example 1.5 gives 150 with "%".
        this.method_25411(new OptionSliderWidget(() -> new class_2588("projectelo.option.hud_scroll_speed")
                .method_27693(": ")
                .method_27693(ModOptionScreen.getOffValueString((int) (SpeedRunOption.getOption(RankedOptions.HUD_SCROLL_SPEED) * 100.0F), "%")),
                value -> SpeedRunOption.setOption(RankedOptions.HUD_SCROLL_SPEED, value.floatValue()),
                SpeedRunOption.getOption(RankedOptions.HUD_SCROLL_SPEED), 0.5D, 3D)
                .setDimension(this.field_22789 / 2 - 75, this.field_22790 / 2 + 33, 150).setSteps(0.1D));

        // Builds the scale label as a whole percent; for example a scale of 1.25 gives "125%".
        Supplier<class_2561> scaleSupplier = () -> new class_2588("projectelo.option.scale_hud")
                .method_27693(": ")
                .method_27693((int) (SpeedRunOption.getOption(RankedOptions.INFO_GUI_SCALE) * 100.0F) + "%");
        // The start position reverses the mapping in method_25344. For example, a scale of 1.5
        // gives (1.5 - 0.5) / 2 = 0.5, the middle of the slider.
        this.method_25411(new class_357(this.field_22789 / 2 - 151, this.field_22790 / 2 + 55, 150, 20, scaleSupplier.get(), (SpeedRunOption.getOption(RankedOptions.INFO_GUI_SCALE) - 0.5f) / 2f) {
            @Override
            protected void method_25346() {
                this.method_25355(scaleSupplier.get());
            }

            @Override
            protected void method_25344() {
                // Maps the slider range 0..1 to a scale of 0.5..2.5 in steps of 0.05
                float lerpValue = Math.round((0.5D + this.field_22753 * 2D) * 20) / 20f;
                SpeedRunOption.setOption(RankedOptions.INFO_GUI_SCALE, lerpValue);
                // A new edit makes the old redo state meaningless, so it is dropped and undo is
                // enabled.
                isChanged = true;
                redoData = null;
            }
        });

        Supplier<class_2561> opacitySupplier = () -> new class_2588("projectelo.option.opacity_hud")
                .method_27693(": ")
                .method_27693((int) (SpeedRunOption.getOption(RankedOptions.INFO_GUI_OPACITY) * 100.0F) + "%");
        // Opacity uses the slider value directly, from 0 to 1.
        this.method_25411(new class_357(this.field_22789 / 2 + 1, this.field_22790 / 2 + 55, 150, 20, opacitySupplier.get(), SpeedRunOption.getOption(RankedOptions.INFO_GUI_OPACITY)) {
            @Override
            protected void method_25346() {
                this.method_25355(opacitySupplier.get());
            }

            @Override
            protected void method_25344() {
                // Values below 0.02 are raised to 0.02, so the stored opacity never reaches zero.
                // For example, a slider at 0.01 stores 0.02 and the label reads "2%".
                SpeedRunOption.setOption(RankedOptions.INFO_GUI_OPACITY, this.field_22753 < 0.02 ? 0.02f : (float) this.field_22753);
                isChanged = true;
                redoData = null;
            }
        });

        this.undoButton = this.method_25411(new class_4185(this.field_22789 / 2 - 75, this.field_22790 / 2 + 82, 48, 20,
                new class_2588("projectelo.button.undo"), button -> {
            // The current four values are saved before initData is restored, so redo can bring
            // them back. Undo always returns to the snapshot from when the screen was created and
            // keeps only one level.
            this.redoData = new class_1162(
                    SpeedRunOption.getOption(RankedOptions.INFO_GUI_POSITION_X),
                    SpeedRunOption.getOption(RankedOptions.INFO_GUI_POSITION_Y),
                    SpeedRunOption.getOption(RankedOptions.INFO_GUI_SCALE),
                    SpeedRunOption.getOption(RankedOptions.INFO_GUI_OPACITY));

            SpeedRunOption.setOption(RankedOptions.INFO_GUI_POSITION_X, initData.method_4953());
            SpeedRunOption.setOption(RankedOptions.INFO_GUI_POSITION_Y, initData.method_4956());
            SpeedRunOption.setOption(RankedOptions.INFO_GUI_SCALE, initData.method_4957());
            SpeedRunOption.setOption(RankedOptions.INFO_GUI_OPACITY, initData.method_23853());
            // Undo stays disabled until the next edit, because the values now match initData.
            this.isChanged = false;
        }));

        this.redoButton = this.method_25411(new class_4185(this.field_22789 / 2 - 24, this.field_22790 / 2 + 82, 48, 20,
                new class_2588("projectelo.button.redo"), button -> {
            // The button is also disabled in render when redoData is null; this check guards the
            // action itself.
            if (this.redoData != null) {
                SpeedRunOption.setOption(RankedOptions.INFO_GUI_POSITION_X, this.redoData.method_4953());
                SpeedRunOption.setOption(RankedOptions.INFO_GUI_POSITION_Y, this.redoData.method_4956());
                SpeedRunOption.setOption(RankedOptions.INFO_GUI_SCALE, this.redoData.method_4957());
                SpeedRunOption.setOption(RankedOptions.INFO_GUI_OPACITY, this.redoData.method_23853());

                // Redo can be used once. It becomes available again only after another undo.
                this.redoData = null;
                this.isChanged = true;
            }
        }));

        this.method_25411(new class_4185(this.field_22789 / 2 + 27, this.field_22790 / 2 + 82, 48, 20, RankedScreenTexts.DONE.text(),
                button -> this.method_25419()));

        // Runs after all the buttons exist, so the dependent buttons start out matching the saved
        // pace option.
        paceButtonRefresh.run();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Draws nothing while field_22787 is null. The key handler checks the same field before
        // using it.
        if (this.field_22787 == null) return;

        this.method_25420(matrices);

        drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
        method_27534(matrices, this.field_22793, new class_2588("projectelo.text.gui_position"), this.field_22789 / 2, this.field_22790 / 2 - 80, 0xFFFFFF);
        method_27534(matrices, this.field_22793, new class_2588("projectelo.text.gui_position.move"), this.field_22789 / 2, this.field_22790 / 2 - 69, 0xFFFFFF);
        method_27534(matrices, this.field_22793, new class_2588("projectelo.text.gui_position.hide"), this.field_22789 / 2, this.field_22790 / 2 - 54, 0xFFFFFF);

        // The enabled state of undo and redo is worked out again every frame from the state
        // fields, not inside the button actions.
        this.undoButton.field_22763 = this.isChanged;
        this.redoButton.field_22763 = this.redoData != null;
        // Buttons are hidden while shift is held
        this.field_22791.forEach(button -> button.field_22764 = !method_25442());

        // Widgets are drawn first and the sample HUD after them, so the preview sits on top of the
        // buttons.
        super.method_25394(matrices, mouseX, mouseY, delta);
        LiveMatchHud.getInstance().render(this.sampleMatch, matrices);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only a left click (button 0) that no widget handled moves the HUD. The position is
        // stored as a fraction of the screen, clamped to 0..1; for example a click at (240, 135)
        // on a 480x270 screen stores (0.5, 0.5). The method returns the super result, so a click
        // that moves the HUD returns false.
        boolean isClicked = super.method_25402(mouseX, mouseY, button);
        if (!isClicked && button == 0) {
            SpeedRunOption.setOption(RankedOptions.INFO_GUI_POSITION_X, class_3532.method_15363((float) (mouseX / this.field_22789), 0, 1));
            SpeedRunOption.setOption(RankedOptions.INFO_GUI_POSITION_Y, class_3532.method_15363((float) (mouseY / this.field_22790), 0, 1));
            this.isChanged = true;
            this.redoData = null;
        }
        return isClicked;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // When super handles the key, no nudge happens. Every path through this method returns
        // false.
        if (super.method_25404(keyCode, scanCode, modifiers))
            return false;
        // Ctrl + arrow keys move the HUD by one scaled pixel
        if (modifiers == GLFW.GLFW_MOD_CONTROL && keyCode >= GLFW.GLFW_KEY_RIGHT && keyCode <= GLFW.GLFW_KEY_UP && this.field_22787 != null) {
            // modifiers must equal GLFW_MOD_CONTROL exactly, so Ctrl with Shift or Alt does nothing.
            int moveX = keyCode == GLFW.GLFW_KEY_RIGHT ? 1 : keyCode == GLFW.GLFW_KEY_LEFT ? -1 : 0;
            // The range check works because GLFW numbers RIGHT, LEFT, DOWN and UP one after
            // another. Up is -1 because y grows downward.
            int moveY = keyCode == GLFW.GLFW_KEY_UP ? -1 : keyCode == GLFW.GLFW_KEY_DOWN ? 1 : 0;
            // The step is the scale divided by the value from method_22683().method_4486(). For
            // example, a scale of 1.0 and a value of 480 move x by 1/480, about 0.0021. The result
            // is clamped to 0..1.
            SpeedRunOption.setOption(RankedOptions.INFO_GUI_POSITION_X, class_3532.method_15363(SpeedRunOption.getOption(RankedOptions.INFO_GUI_POSITION_X) + (moveX * SpeedRunOption.getOption(RankedOptions.INFO_GUI_SCALE) / this.field_22787.method_22683().method_4486()), 0, 1));
            SpeedRunOption.setOption(RankedOptions.INFO_GUI_POSITION_Y, class_3532.method_15363(SpeedRunOption.getOption(RankedOptions.INFO_GUI_POSITION_Y) + (moveY * SpeedRunOption.getOption(RankedOptions.INFO_GUI_SCALE) / this.field_22787.method_22683().method_4502()), 0, 1));
            this.method_25395(null);
            // Like a click, a nudge counts as an edit: it enables undo and drops redo.
            this.isChanged = true;
            this.redoData = null;
        }
        return false;
    }

    /**
     * Returns false for this screen, which draws its own preview from sampleMatch in render.
     */
    @Override
    public boolean shouldRenderMatchHud() {
        return false;
    }
}

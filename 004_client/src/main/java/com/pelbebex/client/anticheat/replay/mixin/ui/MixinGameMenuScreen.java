/*
 * Reshapes the pause menu during a replay. At the end of method_25426 it finds vanilla buttons by
 * their translated labels and swaps them in place. When found, the advancements button becomes the
 * tutorial button. Unless an online match is playing, the return-to-game label changes, the LAN
 * button becomes an open-in-creative button, and the return-to-menu button is split into controls
 * and exit-replay rows. Rendering, hover coordinates and clicks are routed through ReplayTutorial,
 * and the Host methods let the tutorial find buttons by anchor through the same label lookup.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.world.ReplaySandbox;
import com.pelbebex.client.gui.replay.ReplayScreen;
import com.pelbebex.client.gui.replay.ReplayTutorial;
import com.pelbebex.client.gui.screen.keybinding.KeyBindingScreen;
import com.pelbebex.queui.utils.MouseUtils;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_433.class)
public abstract class MixinGameMenuScreen extends class_437 implements ReplayTutorial.Host {

    /**
     * This is the vertical step between the controls button and the exit button under it; a target
     * at y 120 puts exit at y 144.
     */
    @Unique
    private static final int ROW_HEIGHT = 24;
    /**
     * This is the wrap width for the open-in-creative tooltip text.
     */
    @Unique
    private static final int TOOLTIP_WIDTH = 200;

    protected MixinGameMenuScreen(class_2561 title) {
        super(title);
    }

    /**
     * Nothing happens unless a replay is running. Each swap is skipped when findButton returns
     * null, so a missing vanilla button leaves that part of the menu as it was.
     */
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void replaceReplayButtons(CallbackInfo ci) {
        if (!ReplayProcessor.isReplaying()) return;

        // The advancements button becomes the replay tutorial button.
        class_339 advancements = findButton("gui.advancements");
        // Each replacement takes the old button's x, y and width with height 20. The old button is
        // removed from both field_22791 and field_22786, so findButton can no longer return it.
        if (advancements != null) {
            this.field_22791.remove(advancements);
            this.field_22786.remove(advancements);
            class_4185 tutorial = this.method_25411(new class_4185(
                    advancements.field_22760, advancements.field_22761, advancements.method_25368(), 20,
                    new class_2588("projectelo.button.replay_tutorial"),
                    (button) -> {
                        // The screen is set to null before ReplayTutorial.start runs.
                        this.field_22787.method_1507(null);
                        ReplayTutorial.start();
                    }));
            // The tutorial is unavailable while spectating live.
            tutorial.field_22763 = !ReplayProcessor.isLiveSpectating();
        }

        // During a live match the remaining vanilla buttons stay as they are.
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false)) return;

        // Getting here means there is no online match or its status is not playing, because an
        // absent match counts as not playing.
        class_339 backToGame = findButton("menu.returnToGame");
        if (backToGame != null) {
            // Only the label changes; the button and its press action stay the same.
            backToGame.method_25355(new class_2588("projectelo.button.back_to_replay"));
        }

        class_339 openToLan = findButton("menu.shareToLan");
        if (openToLan != null) {
            this.field_22791.remove(openToLan);
            this.field_22786.remove(openToLan);
            class_4185 openInCreative = this.method_25411(new class_4185(
                    openToLan.field_22760, openToLan.field_22761, openToLan.method_25368(), 20,
                    new class_2588("projectelo.button.open_in_creative"),
                    (button) -> ReplaySandbox.open(),
                    this::renderOpenInCreativeTooltip));
            // The button is active only while blockedReason() is null; otherwise the tooltip shows
            // that reason.
            openInCreative.field_22763 = ReplaySandbox.blockedReason() == null;
        }

        // This return comes last, so the earlier swaps are kept even when the return-to-menu
        // button is missing.
        class_339 target = findButton("menu.returnToMenu");
        if (target == null) return;

        this.field_22791.remove(target);
        this.field_22786.remove(target);

        // Controls takes the old button's row, and exit goes one ROW_HEIGHT below it.
        this.method_25411(new class_4185(
                target.field_22760, target.field_22761, target.method_25368(), 20,
                new class_2588("projectelo.button.replay_controls"),
                (button) -> this.field_22787.method_1507(new KeyBindingScreen(this))
        ));
        this.method_25411(new class_4185(
                target.field_22760, target.field_22761 + ROW_HEIGHT, target.method_25368(), 20,
                new class_2588("projectelo.button.exit_replay"),
                (button) -> ReplayScreen.exitReplay()
        ));
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void renderTutorial(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // This runs at TAIL, so the tutorial overlay is drawn after the menu's own rendering.
        if (!ReplayProcessor.isReplaying()) return;
        ReplayTutorial.render(matrices, this, ReplayTutorial.Place.MENU, this.field_22789, this.field_22790,
                (int) MouseUtils.getGuiX(), (int) MouseUtils.getGuiY());
    }

    // While the tutorial owns the pointer, the buttons must not show a hover.
    @ModifyVariable(method = "method_25394", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private int hideMenuHoverX(int mouseX) {
        return ReplayTutorial.ownsPointer(ReplayTutorial.Place.MENU) ? -1 : mouseX;
    }

    /**
     * ordinal 1 selects the second int argument, mouseY, under the same rule as X.
     */
    @ModifyVariable(method = "method_25394", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private int hideMenuHoverY(int mouseY) {
        return ReplayTutorial.ownsPointer(ReplayTutorial.Place.MENU) ? -1 : mouseY;
    }

    /**
     * Outside a replay, clicks go straight to super. In a replay the tutorial gets the first
     * chance, and a true result consumes the click.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (ReplayProcessor.isReplaying()) {
            if (ReplayTutorial.mouseClicked(this, mouseX, mouseY)) return true;
            // Clicks meant for the tutorial must not reach the buttons beneath it.
            if (ReplayTutorial.ownsPointer(ReplayTutorial.Place.MENU)) return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * The bounds are {x, y, width, method_25364()} of the matched button, or null when the anchor
     * has no button on this screen.
     */
    @Override
    public @Nullable int[] getAnchorBounds(ReplayTutorial.Anchor anchor) {
        class_339 button = tutorialButton(anchor);
        return button == null ? null
                : new int[] {button.field_22760, button.field_22761, button.method_25368(), button.method_25364()};
    }

    /**
     * This screen offers no menus, so every menu reports null and closeMenus has nothing to close.
     */
    @Override
    public @Nullable int[] getMenuBounds(ReplayTutorial.Menu menu) {
        return null;
    }

    /**
     * Only the four menu anchors depend on the buttons being found; any other anchor reports true.
     */
    @Override
    public boolean isAvailable(ReplayTutorial.Anchor anchor) {
        return switch (anchor) {
            case MENU_TUTORIAL, MENU_STATISTICS, MENU_CREATIVE, MENU_CONTROLS ->
                    tutorialButton(anchor) != null;
            default -> true;
        };
    }

    @Override
    public void closeMenus() {
    }

    /**
     * Three of these labels exist only after replaceReplayButtons has swapped them in during a
     * replay. MENU_STATISTICS uses the vanilla label.
     */
    @Unique
    private @Nullable class_339 tutorialButton(ReplayTutorial.Anchor anchor) {
        return switch (anchor) {
            case MENU_TUTORIAL -> findButton("projectelo.button.replay_tutorial");
            case MENU_STATISTICS -> findButton("gui.stats");
            case MENU_CREATIVE -> findButton("projectelo.button.open_in_creative");
            case MENU_CONTROLS -> findButton("projectelo.button.replay_controls");
            default -> null;
        };
    }

    @Unique
    private void renderOpenInCreativeTooltip(class_4185 button, class_4587 matrices, int mouseX, int mouseY) {
        // blockedReason() doubles as a translation key. A null reason falls back to the default
        // tooltip key, and the text is wrapped at TOOLTIP_WIDTH.
        String reason = ReplaySandbox.blockedReason();
        String key = reason != null ? reason : "projectelo.button.open_in_creative.tooltip";
        this.method_25417(matrices,
                this.field_22793.method_1728(new class_2588(key), TOOLTIP_WIDTH), mouseX, mouseY);
    }

    /**
     * Returns the first button in field_22791 whose message text equals the key's translation, or
     * null. Both sides are translated in the current language, so matching works in any language,
     * but two buttons with equal text resolve to the first one.
     */
    @Unique
    private class_339 findButton(String key) {
        String label = new class_2588(key).getString();
        for (class_339 button : this.field_22791) {
            if (button.method_25369().getString().equals(label)) {
                return button;
            }
        }
        return null;
    }
}

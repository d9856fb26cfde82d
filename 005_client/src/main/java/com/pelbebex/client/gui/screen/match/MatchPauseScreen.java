/*
 * Pause screen for an online match that shows the paused title and a match chat widget. For
 * players who can manage the match, it also shows a button that emits "p$pause" with false through
 * the shared socket instance. The chat widget is ticked and drawn by this screen itself. Rendering
 * needs both a client and a current online match and draws nothing without them. It uses the
 * match's custom waiting image when one is configured and loaded, and otherwise the special
 * background under a dark overlay.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.MatchChatWidget;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.socket.SocketInstance;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5253;

public class MatchPauseScreen extends RankedScreen {
    private MatchChatWidget matchChatWidget;

    public MatchPauseScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.text.match_paused"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Only match managers get the resume button, and a missing match counts as not manageable.
        if (PelbeBexClient.getOnlineMatch().map(OnlineMatch::canManage).orElse(false)) {
            method_25411(new class_4185(this.field_22789 / 2 - 100, 24, 200, 20, new class_2588("projectelo.text.back_to_match"),
                    button -> {
                // The button deactivates itself on click, so this button instance emits the event
                // at most once per initialisation.
                button.field_22763 = false;
                SocketInstance.getInstance().emit("p$pause", false);
            }));
        }

        if (this.field_22787 != null) {
            this.field_22787.field_1774.method_1462(true);
        }
        // The chat sits 10 pixels from the left and 25 above the bottom, and its width is 70% of
        // half the screen: a width of 800 gives (int) (400 * 0.7) = 280.
        this.matchChatWidget = method_25429(new MatchChatWidget(this.field_22793, 10, this.field_22790 - 25, (int) (this.field_22789 / 2f  * 0.7F), this));
        method_20085(this.matchChatWidget);
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // The widget is created only during initialisation, so ticks before that are skipped.
        if (this.matchChatWidget != null) {
            this.matchChatWidget.method_1865();
        }
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (this.field_22787 == null) return;
        OnlineMatch onlineMatch = PelbeBexClient.getOnlineMatch().orElse(null);
        if (onlineMatch == null) return;
        this.method_25434(0);
        RenderSystem.pushMatrix();
        // The image branch runs only when the URL is non-blank and a texture is already registered
        // under MatchWaitingScreen.CUSTOM_BACKGROUND_ID; in every other case the fallback
        // background is drawn.
        if (onlineMatch.getOption().getWaitingImageUrl() != null && !onlineMatch.getOption().getWaitingImageUrl().trim().isEmpty() && this.field_22787.method_1531().method_4619(MatchWaitingScreen.CUSTOM_BACKGROUND_ID) != null) {
            this.field_22787.method_1531().method_22813(MatchWaitingScreen.CUSTOM_BACKGROUND_ID);
            class_1044 background = this.field_22787.method_1531().method_4619(MatchWaitingScreen.CUSTOM_BACKGROUND_ID);
            if (background instanceof class_1043) {
                RenderSystem.enableBlend();
                class_1043 nBackground = (class_1043) this.field_22787.method_1531().method_4619(MatchWaitingScreen.CUSTOM_BACKGROUND_ID);
                // The image's own width and height serve as both region and texture size, so the
                // whole image is stretched over the full screen.
                if (nBackground != null && nBackground.method_4525() != null)
                    class_332.method_25293(matrices, 0, 0, this.field_22789, this.field_22790, 0f, 0f, nBackground.method_4525().method_4307(), nBackground.method_4525().method_4323(), nBackground.method_4525().method_4307(), nBackground.method_4525().method_4323());
                RenderSystem.disableBlend();
            }
        } else {
            renderSpecialBackground(matrices);
            RenderSystem.enableBlend();
            method_25294(matrices, 0, 0, this.field_22789, this.field_22790, class_5253.class_5254.method_27764(120, 0, 0, 0));
            RenderSystem.disableBlend();
        }
        RenderSystem.popMatrix();

        super.method_25394(matrices, mouseX, mouseY, delta);

        RenderSystem.pushMatrix();
        // The title is drawn at double scale, so its coordinates are halved: width / 4 and height
        // / 4 - 5 land at the screen's centre x and at height / 2 - 10 once scaled.
        RenderSystem.scalef(2f, 2f, 1f);
        method_27534(matrices, this.field_22793, method_25440(), this.field_22789 / 4, this.field_22790 / 4 - 5, 0xFFFFFF);
        RenderSystem.popMatrix();

        // The chat is drawn last, so it appears over the buttons and the title.
        if (this.matchChatWidget != null) this.matchChatWidget.method_25394(matrices, mouseX, mouseY, delta);
    }
}

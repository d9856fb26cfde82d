/*
 * Extends the class_408 screen for online matches. On init, while a match is playing, it adds mute
 * buttons: one per other player in non-private matches, or a single whole-match chat toggle in
 * private ones. It then may restore a draft kept in MatchChatWidget.CHAT_CONTEXT. Each chat edit
 * saves the text back into CHAT_CONTEXT and clears CHAT_CONTEXT_WIDGET. A key press reaching
 * method_1507 clears the draft. Rendering draws a label with the slowmode countdown, the public or
 * private mode and the toggle keys.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.keybinding.RankedKeyBindings;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.widget.MatchChatWidget;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.interaction.PlayerMuteManager;

import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_408;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4717;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_408.class)
public class MixinChatScreen extends class_437 {

    /**
     * field_2382 receives the restored draft, field_18973 is the initial text tested for
     * emptiness, and field_21616's method_23958 result hides the label when it is non-empty.
     */
    @Shadow protected class_342 field_2382;
    @Shadow private String field_18973;
    @Shadow private class_4717 field_21616;

    protected MixinChatScreen(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    public void onInit(CallbackInfo ci) {
        PelbeBexClient.getOnlineMatch().ifPresent(match -> {
            // When not playing, no buttons are added, but the draft handling after this lambda
            // still runs.
            if (!match.getStatus().isPlaying()) {
                return;
            }
            if (match.getType() != MatchType.PRIVATE) {
                // index counts only other players, since the local player is skipped before it
                // increments. Rows are 24 pixels apart from y = 10, so the third other player sits
                // at y = 58.
                int index = 0;
                for (OnlinePlayer player : match.getPlayers()) {
                    if (player.isMe()) continue;
                    // A supplier is used so the label can be rebuilt after each toggle and show
                    // the current ON/OFF state from PlayerMuteManager.
                    Supplier<class_2561> muteToggleSupplier = () ->
                            new class_2588("projectelo.option.mute_player", player.getNickname()).method_27693(": ")
                                    .method_10852((PlayerMuteManager.isMutedPlayer(player.getUUID()) ? RankedScreenTexts.ON : RankedScreenTexts.OFF).text());
                    // Button width is the label's width plus 24, measured once at creation; later
                    // labels do not resize it.
                    this.method_25411(new class_4185(10, 10 + (index++) * 24, field_22793.method_27525(muteToggleSupplier.get()) + 24, 20, muteToggleSupplier.get(), button -> {
                        boolean isMuted = PlayerMuteManager.isMutedPlayer(player.getUUID());
                        if (isMuted) {
                            PlayerMuteManager.removePlayer(player.getUUID());
                        } else {
                            PlayerMuteManager.addPlayer(player.getUUID());
                        }
                        button.method_25355(muteToggleSupplier.get());
                    }));
                }
            } else {
                Supplier<class_2561> muteToggleSupplier = () ->
                        new class_2588("projectelo.option.mute_match").method_27693(": ")
                                .method_10852((match.isChatDisabled() ? RankedScreenTexts.ON : RankedScreenTexts.OFF).text());

                this.method_25411(new class_4185(10, 10, field_22793.method_27525(muteToggleSupplier.get()) + 24, 20, muteToggleSupplier.get(), button -> {
                    // Flips the match-wide chat flag; the next line rebuilds the label from the
                    // supplier.
                    match.setChatDisabled(!match.isChatDisabled());
                    button.method_25355(muteToggleSupplier.get());
                }));
            }
        });

        // The draft is put into the field only when the screen opened with empty initial text and
        // CHAT_CONTEXT_WIDGET is true.
        if (field_18973.isEmpty() && MatchChatWidget.CHAT_CONTEXT_WIDGET) {
            field_2382.method_1852(MatchChatWidget.CHAT_CONTEXT);
        }
        // Cleared after each init so a saved draft is offered only once; typing refills it through
        // onUpdateChat.
        MatchChatWidget.CHAT_CONTEXT = "";
    }

    @Inject(method = "method_23945", at = @At("TAIL"))
    public void onUpdateChat(String chatText, CallbackInfo ci) {
        MatchChatWidget.CHAT_CONTEXT = chatText;
        // Until this flag is set true again, onInit will not restore the draft saved here.
        MatchChatWidget.CHAT_CONTEXT_WIDGET = false;
    }

    /**
     * Shift AFTER runs the clear right after the method_1507 call returns inside method_25404.
     */
    @Inject(method = "method_25404", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_1507(Lnet/minecraft/class_437;)V", shift = At.Shift.AFTER))
    public void onKeyPressed(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        MatchChatWidget.CHAT_CONTEXT = "";
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    public void onRender(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // The label is skipped while field_21616's method_23958 result is non-empty or the draft
        // starts with a slash.
        if (!this.field_21616.method_23958().isEmpty() || MatchChatWidget.CHAT_CONTEXT.startsWith("/")) {
            return;
        }
        assert this.field_22787 != null;

        int indX = 2;
        // Sits 14 pixels plus one line height plus 4 above the bottom; with a height of 240 and a
        // line height of 9, y = 213.
        int indY = this.field_22790 - 14 - this.field_22793.field_2000 - 4;
        PelbeBexClient.getOnlineMatch().ifPresent(match -> {
            // Keys of the toggle binding other than class_3675.field_16237 are joined with "+", so
            // keys shown as A and B read "A+B".
            String keyString = RankedKeyBindings.PRIVATE_CHAT_TOGGLE.getKeys().stream().filter(key -> key != class_3675.field_16237).map(key -> key.method_27445().getString()).collect(Collectors.joining("+"));

            class_5250 indicateText = new class_2585("");

            long slowmode = match.getChatSlowmode() * 1000L;
            // Slowmode is in seconds and turned into milliseconds. The countdown shows while the
            // last submit plus that delay is still ahead; with 1200 ms left, ceil(1.2) shows 2.
            if (MatchChatWidget.LATEST_CHAT_SUBMIT + slowmode > System.currentTimeMillis()) {
                class_5250 cooldownText = new class_2585("⌚ " + ((int) Math.ceil((MatchChatWidget.LATEST_CHAT_SUBMIT + slowmode - System.currentTimeMillis()) / 1000d))).method_27692(class_124.field_1080);
                indicateText = indicateText.method_10852(cooldownText).method_27693(" ");
            }

            // The translation key ends in "private" or "public" according to PRIVATE_CHAT_MODE,
            // followed by the key names in parentheses.
            indicateText = indicateText.method_10852(new class_2588("projectelo.title." + (PelbeBexClient.PRIVATE_CHAT_MODE ? "private" : "public")).method_27693(" ").method_10852(new class_2585("(" + keyString + ")").method_27692(class_124.field_1080)));

            int textWidth = this.field_22793.method_27525(indicateText);
            // The background is 4 pixels wider and taller than the text, which is drawn 2 pixels
            // inside it in color 16777215 (0xFFFFFF).
            method_25294(matrices, indX, indY, indX + textWidth + 4, indY + this.field_22793.field_2000 + 4, this.field_22787.field_1690.method_19344(Integer.MIN_VALUE));
            this.method_27535(matrices, this.field_22793, indicateText, indX + 2, indY + 2, 16777215);
        });
    }

}

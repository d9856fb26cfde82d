/*
 * Adds match features to class_408. On init it adds mute toggle buttons while an online match is
 * playing, and puts back chat text saved in MatchChatWidget.CHAT_CONTEXT. Text changes keep
 * CHAT_CONTEXT current, a method_1507 call in key handling clears it, and each render draws a
 * private or public mode label with the toggle keys. CHAT_CONTEXT and CHAT_CONTEXT_WIDGET are
 * static state shared with MatchChatWidget, so onInit reads the saved text before clearing it.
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

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_408.class)
public class MixinChatScreen extends class_437 {

    @Shadow protected class_342 field_2382;
    @Shadow private String field_18973;
    @Shadow private class_4717 field_21616;

    protected MixinChatScreen(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426()V", at = @At("TAIL"))
    public void onInit(CallbackInfo ci) {
        PelbeBexClient.getOnlineMatch().ifPresent((match) -> {
            // Buttons are added only while the match status reports playing; otherwise the lambda
            // returns and only the restore step below runs.
            if (!match.getStatus().isPlaying()) return;

            // Non-private matches get one button for each other player; private matches get a
            // single button that toggles the match chat.
            if (match.getType() != MatchType.PRIVATE) {
                // index stacks buttons 24 pixels apart starting at y 10: the first at 10, the
                // second at 34, the third at 58.
                int index = 0;
                for (OnlinePlayer player : match.getPlayers()) {
                    // The local player gets no button and does not advance index, so no gap
                    // appears.
                    if (player.isMe()) continue;

                    // The supplier rebuilds the label from PlayerMuteManager on each call, so the
                    // text matches the mute state at that moment.
                    final Supplier<class_2561> muteToggleSupplier = () -> new class_2588("projectelo.option.mute_player", player.getNickname()).method_27693(": ")
                            .method_10852(PlayerMuteManager.isMutedPlayer(player.getUUID()) ? RankedScreenTexts.ON.text() : RankedScreenTexts.OFF.text());
                    // The width is the label width plus 24, measured once when the button is
                    // created, so it keeps that width after the label switches between ON and OFF.
                    this.method_25411(new class_4185(10, 10 + (index++ * 24), this.field_22793.method_27525(muteToggleSupplier.get()) + 24, 20, muteToggleSupplier.get(), (button) -> {
                        // The state is read fresh on each click, so the button flips whatever
                        // PlayerMuteManager holds at that moment.
                        boolean isMuted = PlayerMuteManager.isMutedPlayer(player.getUUID());
                        if (isMuted) {
                            PlayerMuteManager.removePlayer(player.getUUID());
                        } else {
                            PlayerMuteManager.addPlayer(player.getUUID());
                        }
                        // The label is rebuilt after the change so it shows the new state.
                        button.method_25355(muteToggleSupplier.get());
                    }));
                }
            } else {
                final Supplier<class_2561> muteToggleSupplier = () -> new class_2588("projectelo.option.mute_match").method_27693(": ")
                        .method_10852(match.isChatDisabled() ? RankedScreenTexts.ON.text() : RankedScreenTexts.OFF.text());
                this.method_25411(new class_4185(10, 10, this.field_22793.method_27525(muteToggleSupplier.get()) + 24, 20, muteToggleSupplier.get(), (button) -> {
                    // The label reads ON while match chat is disabled.
                    match.setChatDisabled(!match.isChatDisabled());
                    button.method_25355(muteToggleSupplier.get());
                }));
            }
        });

        // Saved text is put back only when field_18973 is empty and CHAT_CONTEXT_WIDGET is set.
        // CHAT_CONTEXT is cleared afterwards either way, so a saved text is used at most once.
        if (field_18973.isEmpty() && MatchChatWidget.CHAT_CONTEXT_WIDGET) {
            field_2382.method_1852(MatchChatWidget.CHAT_CONTEXT);
        }
        MatchChatWidget.CHAT_CONTEXT = "";
    }

    @Inject(method = "method_23945(Ljava/lang/String;)V", at = @At("TAIL"))
    public void onUpdateChat(String chatText, CallbackInfo ci) {
        // Each change stores the current text and clears CHAT_CONTEXT_WIDGET, so the next init
        // restores it only if the flag is set true again elsewhere.
        MatchChatWidget.CHAT_CONTEXT = chatText;
        MatchChatWidget.CHAT_CONTEXT_WIDGET = false;
    }

    @Inject(method = "method_25404(III)Z", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_1507(Lnet/minecraft/class_437;)V", shift = At.Shift.AFTER))
    public void onKeyPressed(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        // Runs after the method_1507 call in key handling, so the stored text is not restored on a
        // later init.
        MatchChatWidget.CHAT_CONTEXT = "";
    }

    @Inject(method = "method_25394(Lnet/minecraft/class_4587;IIF)V", at = @At("TAIL"))
    public void onRender(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Nothing is drawn while method_23958 of field_21616 is non-empty or the stored text
        // starts with a slash.
        if (!field_21616.method_23958().isEmpty() || MatchChatWidget.CHAT_CONTEXT.startsWith("/")) return;

        assert this.field_22787 != null;
        int indX = 2;
        // The label sits 14, plus the font height, plus 4 above the bottom edge; with height 240
        // and font height 9, indY is 213.
        int indY = this.field_22790 - 14 - this.field_22793.field_2000 - 4;

        PelbeBexClient.getOnlineMatch().ifPresent((match) -> {
            // Key names are joined with a plus sign and class_3675.field_16237 entries are left
            // out, so keys A and B give A+B.
            String keyString = RankedKeyBindings.PRIVATE_CHAT_TOGGLE.getKeys().stream().filter(k -> k != class_3675.field_16237).map((k) -> k.method_27445().getString()).collect(Collectors.joining("+"));
            class_2561 indicateText = new class_2588("projectelo.title." + (PelbeBexClient.PRIVATE_CHAT_MODE ? "private" : "public"))
                    .method_27693(" ").method_10852(new class_2585("(" + keyString + ")").method_27692(class_124.field_1080));

            int textWidth = this.field_22793.method_27525(indicateText);
            // The box is 4 pixels wider and taller than the text, which is drawn at indX+2 and
            // indY+2, leaving 2 pixels of padding on each side.
            method_25294(matrices, indX, indY, indX + textWidth + 4, indY + this.field_22793.field_2000 + 4, field_22787.field_1690.method_19344(Integer.MIN_VALUE));
            method_27535(matrices, this.field_22793, indicateText, indX + 2, indY + 2, 0xFFFFFF);
        });
    }

}

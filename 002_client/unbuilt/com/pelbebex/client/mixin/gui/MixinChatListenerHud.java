/*
 * Marks the local player's own chat lines while private chat mode is on, by wrapping the chat HUD
 * call that adds a message inside onChatMessage.
 */
package com.pelbebex.client.mixin.gui;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.PelbeBexClient;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_335;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_335.class)
public class MixinChatListenerHud {

    @WrapOperation(method = "onChatMessage", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/hud/ChatHud;method_27147(Lnet/minecraft/text/Text;)V"))
    public void onAddMessage(class_338 instance, class_2561 text, Operation<Void> original, @Local(argsOnly = true) UUID senderUuid) {
        // senderUuid is the handler's own argument, captured through @Local. equals returns false
        // for a null sender, so such messages take the original path.
        if (PelbeBexClient.LOCAL_PLAYER.getUUID().equals(senderUuid) && PelbeBexClient.PRIVATE_CHAT_MODE) {
            // Builds an empty literal, then appends a formatted "Ⓟ " prefix and then the message,
            // so the line reads "Ⓟ " followed by the original text.
            instance.method_27147((new class_2585("").method_10852((new class_2585("Ⓟ ")).method_27692(class_124.field_1080)).method_10852(text)));
        } else {
            original.call(instance, text);
        }
    }
}

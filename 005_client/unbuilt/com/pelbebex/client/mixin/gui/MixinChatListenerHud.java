/*
 * Wraps the method_27147 call in class_335's method_1794. While PRIVATE_CHAT_MODE is on, messages
 * whose sender UUID equals the local player's get a "Ⓟ " marker styled with class_124.field_1080.
 * Every other message is added as before.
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

    @WrapOperation(
            method = "method_1794",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_338;method_27147(Lnet/minecraft/class_2561;)V")
    )
    public void onAddMessage(class_338 instance, class_2561 text, Operation<Void> original, @Local(argsOnly = true) UUID senderUuid) {
        // LOCAL_PLAYER is null-checked first so getUUID is never called on null. senderUuid comes
        // from the hooked method's own arguments.
        if (PelbeBexClient.LOCAL_PLAYER != null && PelbeBexClient.LOCAL_PLAYER.getUUID().equals(senderUuid) && PelbeBexClient.PRIVATE_CHAT_MODE) {
            // An empty text gets the marker and then the original text appended, so the message
            // itself is kept as a child. This calls method_27147 directly instead of through
            // original.
            instance.method_27147(new class_2585("").method_10852(new class_2585("Ⓟ ").method_27692(class_124.field_1080)).method_10852(text));
        } else {
            original.call(instance, text);
        }
    }

}

/*
 * Wraps the method_27147 call inside method_1794 of class_335. While PRIVATE_CHAT_MODE is set, a
 * message whose sender UUID matches the local player is added with a prefix styled by
 * class_124.field_1080. Every other message goes through the original call unchanged.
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

    // Prefixes own messages with a marker while private chat mode is on
    @WrapOperation(method = "method_1794(Lnet/minecraft/class_2556;Lnet/minecraft/class_2561;Ljava/util/UUID;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_338;method_27147(Lnet/minecraft/class_2561;)V"))
    public void onAddMessage(class_338 instance, class_2561 text, Operation<Void> original, @Local(argsOnly = true) UUID senderUuid) {
        // LOCAL_PLAYER is checked first, so getUUID is never called on null; a null senderUuid
        // simply makes equals false.
        if (PelbeBexClient.LOCAL_PLAYER != null
                && PelbeBexClient.LOCAL_PLAYER.getUUID().equals(senderUuid)
                && PelbeBexClient.PRIVATE_CHAT_MODE) {
            // The prefix and then the message are appended to an empty text. This branch hands the
            // result straight to instance and never calls original.
            instance.method_27147(new class_2585("").method_10852(new class_2585("\u24c5 ").method_27692(class_124.field_1080)).method_10852(text));
        } else {
            original.call(instance, text);
        }
    }

}

/*
 * Restricts the class_5289 screen to the entries returned by
 * MatchSpectateCommand.updatedGameModeValues for the local player. It resizes the button row and
 * its three-part background to fit that list. A spectator in a playing match may use entries whose
 * command is not a "/gamemode " command without the permission check. When such a spectator lacks
 * permission level 2, the screen opens on the NONE entry.
 */
package com.pelbebex.client.mixin.gui;

import com.chocohead.mm.api.ClassTinkerers;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.command.MatchSpectateCommand;

import java.util.Objects;
import java.util.Optional;

import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5289;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.Slice;

@Mixin(class_5289.class)
public class MixinGameModeSelectionScreen extends class_437 {
    protected MixinGameModeSelectionScreen(class_2561 title) {
        super(title);
    }

    @Unique
    private int availableButtonWidth() {
        // Each entry takes 30 pixels minus a 5-pixel trailing gap, so 4 entries give 115.
        // Objects.requireNonNull throws if the screen has no client.
        return 30 * MatchSpectateCommand.updatedGameModeValues(Objects.requireNonNull(this.field_22787).field_1724).size() - 5;
    }

    @Redirect(method = "method_25426()V", at = @At(value = "FIELD", target = "Lnet/minecraft/class_5289;field_24567:I"))
    public int onInit() {
        return availableButtonWidth();
    }

    /**
     * Replaces the static values array read during init, so only the filtered entries get buttons.
     */
    @Redirect(method = "method_25426()V", at = @At(value = "FIELD", target = "Lnet/minecraft/class_5289$class_5290;field_24580:[Lnet/minecraft/class_5289$class_5290;"), slice = @Slice(from = @At("HEAD"), to = @At("TAIL")))
    public class_5289.class_5290[] onGetGameModes() {
        return MatchSpectateCommand.updatedGameModeValues(Objects.requireNonNull(this.field_22787).field_1724).toArray(new class_5289.class_5290[0]);
    }

    @Redirect(method = "method_25394(Lnet/minecraft/class_4587;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_5289;method_25290(Lnet/minecraft/class_4587;IIFFIIII)V"))
    public void onRenderBackground(class_4587 matrixStack, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {

        // The width parameter is reused as the right edge. With a screen 400 wide and 115
        // available, the middle runs from 136 to 263, with 4-pixel caps outside it.
        x = (this.field_22789 - availableButtonWidth()) / 2 - 6;
        width = (this.field_22789 + availableButtonWidth()) / 2 + 6;

        // The left cap comes from texture u 0 and the right cap from u 121. The middle slice from
        // u 4 is stretched to width - x, and all three are 75 high on a 128x128 texture.
        method_25293(matrixStack, x - 4, y, 4, 75, 0, 0, 4, 75, 128, 128);
        method_25293(matrixStack, x, y, width - x, 75, 4.0F, 0, 4, 75, 128, 128);
        method_25293(matrixStack, width, y, 4, 75, 121.0F, 0, 4, 75, 128, 128);
    }

    @WrapOperation(method = "method_28064(Lnet/minecraft/class_310;Ljava/util/Optional;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_5687(I)Z"))
    private static boolean tryHasPermission(class_746 instance, int permissionLevel, Operation<Boolean> original, @Local class_5289.class_5290 gameMode) {
        // An entry with an empty command is always refused.
        if (gameMode.method_28075().isEmpty()) return false;
        if (PelbeBexClient.getOnlineMatch()
                .map(m -> m.getStatus().isPlaying() && PelbeBexClient.LOCAL_PLAYER.isSpectator()).orElse(false)
                && !gameMode.method_28075().startsWith("/gamemode "))
            return true;

        return original.call(instance, permissionLevel);
    }

    @WrapOperation(method = "<init>()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_5289$class_5290;method_28071(Lnet/minecraft/class_1934;)Ljava/util/Optional;"))
    public Optional<?> setupDefaultGameMode(class_1934 gameMode, Operation<Optional<?>> original) {
        class_746 player = class_310.method_1551().field_1724;
        if (PelbeBexClient.getOnlineMatch()
                .map(m -> m.getStatus().isPlaying() && PelbeBexClient.LOCAL_PLAYER.isSpectator()).orElse(false)
                && player != null && !player.method_5687(2))
            return Optional.of(ClassTinkerers.getEnum(class_5289.class_5290.class, "NONE"));

        return original.call(gameMode);
    }
}

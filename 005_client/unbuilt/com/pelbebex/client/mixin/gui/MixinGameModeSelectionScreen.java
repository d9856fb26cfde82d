/*
 * Limits the game mode switcher to the list that MatchSpectateCommand.updatedGameModeValues
 * returns for the current player. The row width, the mode array used during init and the frame
 * drawn behind the row all come from that list. In a playing online match where the local player
 * is spectating, entries whose command isn't /gamemode skip the permission check. A player without
 * level 2 also starts on the injected NONE entry.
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

    // Width of the button row for the game modes currently offered
    @Unique
    private int availableButtonWidth() {
        // 30 pixels per mode, minus 5 for the missing trailing gap, so 3 modes give 85.
        // requireNonNull throws if no client is set.
        return 30 * MatchSpectateCommand.updatedGameModeValues(Objects.requireNonNull(field_22787).field_1724).size() - 5;
    }

    protected MixinGameModeSelectionScreen(class_2561 title) {
        super(title);
    }

    /**
     * Replaces every read of the vanilla width constant in init, so the layout centers a row of
     * the filtered size.
     */
    @Redirect(method = "init",
            at = @At(value = "FIELD",
                    target = "Lnet/minecraft/client/gui/screen/GameModeSelectionScreen;UI_WIDTH:I"))
    public int onInit() {
        return availableButtonWidth();
    }

    /**
     * Swaps the full mode array for the filtered list, so buttons are created only for those
     * modes.
     */
    @Redirect(method = "init",
            at = @At(value = "FIELD",
                    target = "Lnet/minecraft/client/gui/screen/GameModeSelectionScreen$GameMode;VALUES:[Lnet/minecraft/client/gui/screen/GameModeSelectionScreen$GameMode;"),
            slice = @Slice(from = @At("HEAD"), to = @At("TAIL")))
    public class_5289.class_5290[] onGetGameModes() {
        return MatchSpectateCommand.updatedGameModeValues(Objects.requireNonNull(field_22787).field_1724).toArray(new class_5289.class_5290[0]);
    }


    /**
     * Replaces the single texture draw with three pieces, each 75 tall from a 128x128 texture: a
     * 4-pixel left cap from u=0, a middle strip from u=4 stretched across, and a right cap from
     * u=121.
     */
    @Redirect(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screen/GameModeSelectionScreen;drawTexture(Lnet/minecraft/client/util/math/MatrixStack;IIFFIIII)V"))
    public void onRenderBackground(class_4587 matrixStack, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // The frame extends 6 pixels past the row on each side: with width 400 and an 85-pixel
        // row, centerX = 157 - 6 = 151 and rightX = 242 + 6 = 248.
        int centerX = (field_22789 - availableButtonWidth()) / 2 - 6;
        int rightX = (field_22789 + availableButtonWidth()) / 2 + 6;

        class_5289.method_25293(matrixStack, centerX - 4, y, 4, 75, 0, 0, 4, 75, 128, 128);
        class_5289.method_25293(matrixStack, centerX, y, rightX - centerX, 75, 4, 0, 4, 75, 128, 128);
        class_5289.method_25293(matrixStack, rightX, y, 4, 75, 121, 0, 4, 75, 128, 128);
    }

    @WrapOperation(
            method = "apply(Lnet/minecraft/client/MinecraftClient;Ljava/util/Optional;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/network/ClientPlayerEntity;hasPermissionLevel(I)Z")
    )
    private static boolean tryHasPermission(class_746 instance, int level, Operation<Boolean> original, @Local class_5289.class_5290 gameMode) {
        // An entry with an empty command always fails the check.
        if (gameMode.method_28075().isEmpty()) return false;
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying() && PelbeBexClient.LOCAL_PLAYER.isSpectator()).orElse(false)) {
            // Real /gamemode commands still go through the vanilla permission check; any other
            // command passes for a spectator in a playing match.
            if (gameMode.method_28075().startsWith("/gamemode ")) return original.call(instance, level);
            return true;
        }
        return original.call(instance, level);
    }

    @WrapOperation(method = "<init>", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screen/GameModeSelectionScreen$GameMode;method_28071(Lnet/minecraft/world/GameMode;)Ljava/util/Optional;"))
    public Optional<?> setupDefaultGameMode(class_1934 gameMode, Operation<Optional<?>> original) {
        class_746 client = class_310.method_1551().field_1724;
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying() && PelbeBexClient.LOCAL_PLAYER.isSpectator()).orElse(false)) {
            // With no player, or a player at permission level 2, the vanilla default selection is
            // kept.
            if (client == null || client.method_5687(2)) return original.call(gameMode);
            return Optional.of(
                    ClassTinkerers.getEnum(class_5289.class_5290.class, "NONE")
            );
        }
        return original.call(gameMode);
    }
}

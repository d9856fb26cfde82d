/*
 * Replaces the requires call in method_13616 of class_3118 so that the permission predicate can
 * gain a match check. If PelbeBexClient reports an online match whose game mode is a
 * ScoutRouteGameMode with isEnableSeed true, the predicate is passed on unchanged. Otherwise the
 * source must also pass a test that fails while an online match's status reports playing.
 */
package com.pelbebex.client.mixin.command;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.function.Predicate;

import net.minecraft.class_2168;
import net.minecraft.class_3118;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_3118.class)
public class MixinSeedCommand {

	@Redirect(method = "method_13616(Lcom/mojang/brigadier/CommandDispatcher;Z)V", at = @At(value = "INVOKE", target = "Lcom/mojang/brigadier/builder/LiteralArgumentBuilder;requires(Ljava/util/function/Predicate;)Lcom/mojang/brigadier/builder/ArgumentBuilder;", remap = false))
	private static ArgumentBuilder<?, ?> onPermission(LiteralArgumentBuilder<class_2168> instance, Predicate<class_2168> predicate) {
		if (PelbeBexClient.getOnlineMatch().map(matchInfo -> matchInfo.getOption().getGameMode() instanceof ScoutRouteGameMode && ((ScoutRouteGameMode)matchInfo.getOption().getGameMode()).isEnableSeed()).orElse(false)) {
			return instance.requires(predicate);
		}
		// The seed-enabled choice is made once, when method_13616 runs, but this extra test is
		// evaluated on every permission check, so it follows the match status at that moment; with
		// no online match it passes.
		return instance.requires(predicate.and(s -> !PelbeBexClient.getOnlineMatch().map(matchInfo -> matchInfo.getStatus().isPlaying()).orElse(false)));
	}

}

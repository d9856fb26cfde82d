/*
 * Adds three labelled entries to the class_129 section held in field_1092 when method_559 starts:
 * the version of the mod container in PelbeBexClient, the loaded mods, and the state of the
 * current online match. Each entry is passed as a label with a supplier that builds its text.
 */
package com.pelbebex.client.mixin;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.player.OnlinePlayer;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModOrigin;
import net.minecraft.class_128;
import net.minecraft.class_129;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_128.class)
public class MixinCrashReport {

    @Shadow @Final private class_129 field_1092;

    @Inject(method = "method_559()V", at = @At("HEAD"))
    public void addSystemDetails(CallbackInfo ci) {
        field_1092.method_577("MCSR Ranked Version", () -> PelbeBexClient.MOD_CONTAINER.getMetadata().getVersion().getFriendlyString());
        field_1092.method_577("Mod Versions", () -> {
            StringBuilder stringBuilder = new StringBuilder();
            for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
                // Mods whose origin kind is NESTED are left out, so only top-level mods are
                // listed.
                if (mod.getOrigin().getKind() == ModOrigin.Kind.NESTED) continue;
                stringBuilder.append(mod.getMetadata().getId()).append(" ").append(mod.getMetadata().getVersion().getFriendlyString()).append(", ");
            }
            // Drops the trailing ", " left by the loop, so "a 1.0, b 2.0, " becomes "a 1.0, b
            // 2.0".
            return stringBuilder.substring(0, stringBuilder.length() - 2);
        });
        // Gives "NO" when there is no online match or its status is IDLE, since the null from map
        // empties the Optional. A private match with a host gives "<host> & more". Any other match
        // gives "vs " and the nickname of some player who is not the local one, or "<NULL>" if
        // there is none.
        field_1092.method_577("In Mid-Match?", () -> PelbeBexClient.getOnlineMatch().map(match ->
                match.getStatus() != MatchStatus.IDLE ? (
                        match.getType() == MatchType.PRIVATE && match.getHost() != null ? (match.getHost().getNickname() + " & more") : "vs " +
                                match.getPlayers().stream().filter(p -> !p.isMe()).findAny().map(OnlinePlayer::getNickname).orElse("<NULL>")
                ) : null).orElse("NO"));
    }
}

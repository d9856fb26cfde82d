/*
 * At the start of fillSystemDetails, adds three labelled entries to field_1092, each given as a
 * supplier. They hold this mod's version, the id and version of every mod whose origin is not
 * NESTED, and whether an online match is in progress.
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

    @Shadow
    @Final
    private class_129 field_1092;

    @Inject(method = "fillSystemDetails", at = @At("HEAD"))
    public void addSystemDetails(CallbackInfo ci) {
        field_1092.method_577("MCSR Ranked Version", () ->
                PelbeBexClient.MOD_CONTAINER.getMetadata().getVersion().getFriendlyString()
        );

        field_1092.method_577("Mod Versions", () -> {
            StringBuilder sb = new StringBuilder();
            for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
                // Mods whose origin kind is NESTED are left out of the list.
                if (mod.getOrigin().getKind() == ModOrigin.Kind.NESTED) continue;
                sb.append(mod.getMetadata().getId()).append(" ")
                        .append(mod.getMetadata().getVersion().getFriendlyString()).append(", ");
            }
            // Drops the trailing separator, so "a 1.0, b 2.0, " becomes "a 1.0, b 2.0".
            return sb.substring(0, sb.length() - 2);
        });

        // A null from map gives an empty Optional, so an IDLE match reports "NO" just like no
        // match at all. A private match with a host shows the host's nickname plus " & more". Any
        // other match shows "vs " with the nickname of some player who is not the local one, or
        // "<NULL>" if there is none.
        field_1092.method_577("In Mid-Match?", () ->
                PelbeBexClient.getOnlineMatch().map(match ->
                        match.getStatus() != MatchStatus.IDLE
                                ? match.getType() == MatchType.PRIVATE && match.getHost() != null
                                    ? match.getHost().getNickname() + " & more"
                                    : "vs " + match.getPlayers().stream().filter(p -> !p.isMe())
                                        .findAny().map(OnlinePlayer::getNickname).orElse("<NULL>")
                                : null
                ).orElse("NO")
        );
    }

}

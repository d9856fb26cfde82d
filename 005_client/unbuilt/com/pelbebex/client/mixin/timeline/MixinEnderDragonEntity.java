/*
 * Reports the ender dragon's death to the match socket as a timeline event, fired when
 * updatePostDeath reaches its syncGlobalEvent call. It only emits while an online match is running
 * and accepts gameplay, and it attaches a player position string.
 */
package com.pelbebex.client.mixin.timeline;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.socket.SocketInstance;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1510;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1510.class)
public abstract class MixinEnderDragonEntity extends class_1309 {

    protected MixinEnderDragonEntity(class_1299<? extends class_1309> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Inject(method = "updatePostDeath", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/World;syncGlobalEvent(ILnet/minecraft/util/math/BlockPos;I)V"))
    public void dragonDeathNotice(CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch()
                .map(match -> match.getStatus() == MatchStatus.RUNNING && match.isGameplayInteractable())
                .orElse(false)) {
            // Each player in the world overwrites pos in turn, so the last one listed wins; with
            // no players, the field_10980 default is sent.
            class_2338 pos = class_2338.field_10980;
            for (class_1657 p : field_6002.method_18456()) {
                pos = p.method_24515();
            }
            // The false argument is passed as is; the position is sent as its method_23854 string
            // with surrounding whitespace trimmed.
            SocketInstance.getInstance().emit("p$timeline", "projectelo.timeline.dragon_death", false, pos.method_23854().trim());
        }
    }
}

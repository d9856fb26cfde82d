/*
 * Lets replay code create a dragon in the fight's world through TimeDragonSpawnable, stops
 * respawnDragon at its portal step, and halts the kill handler when the replay processor asks to
 * stop ticking.
 */
package com.pelbebex.client.anticheat.mixin;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.tracking.timelines.TimeDragonSpawnable;
import com.pelbebex.client.anticheat.replay.tracking.timelines.WorldEntityAddable;

import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1510;
import net.minecraft.class_1527;
import net.minecraft.class_2338;
import net.minecraft.class_2876;
import net.minecraft.class_2881;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2881.class)
public class EnderDragonFightMixin implements TimeDragonSpawnable {

    @Shadow @Final private class_3218 field_13108;
    @Shadow private UUID field_13116;
    @Shadow private class_2876 field_13120;
    @Shadow private boolean field_13115;

    /**
     * Cancelling at the generateEndPortal(Z) call skips that call and everything after it in
     * respawnDragon.
     */
    @Inject(method = "respawnDragon()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/boss/dragon/EnderDragonFight;generateEndPortal(Z)V"), cancellable = true)
    public void stopCrystalGlitch(CallbackInfo ci) {
        ci.cancel();
    }

    @Override
    public class_1510 replay$createDummyDragon() {
        if (field_13116 != null && field_13108.method_14190(field_13116) != null) {
            field_13108.method_18774(field_13108.method_14190(field_13116));
        }
        field_13120 = null;
        field_13115 = false;
        field_13108.method_8500(new class_2338(0, 128, 0));
        // assert only runs with assertions enabled; otherwise a null result fails with a
        // NullPointerException on the next line.
        class_1510 enderDragonEntity = (class_1510) class_1299.field_6116.method_5883(field_13108);
        assert enderDragonEntity != null;
        enderDragonEntity.method_6831().method_6863(class_1527.field_7069);
        // Places the dragon at 0, 128, 0 with a yaw of nextFloat times 360, in [0, 360); for
        // example, 0.25 gives 90.
        enderDragonEntity.method_5808(0, 128, 0, field_13108.field_9229.nextFloat() * 360.0F, 0.0F);
        ((WorldEntityAddable) field_13108).ranked$spawnEntityInReplay(enderDragonEntity);
        field_13116 = enderDragonEntity.method_5667();
        return enderDragonEntity;
    }

    @Inject(method = "dragonKilled", at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/boss/ServerBossBar;setVisible(Z)V", shift = At.Shift.AFTER), cancellable = true)
    public void onDragonKilled(class_1510 dragonEntity, CallbackInfo ci) {
        // With no replay processor the Optional maps to false, and the rest of dragonKilled runs.
        if (PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false)) ci.cancel();
    }
}

package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.extension.TimeDragonSpawnable;
import com.pelbebex.client.anticheat.replay.extension.WorldEntityAddable;

import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1510;
import net.minecraft.class_1527;
import net.minecraft.class_2338;
import net.minecraft.class_2876;
import net.minecraft.class_2881;
import net.minecraft.class_3213;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the replay drive the fight's boss bar and dragon, and keeps the fight from acting on its
 * own while replaying.
 */
@Mixin(class_2881.class)
public abstract class MixinEnderDragonFight implements TimeDragonSpawnable {

    @Shadow @Final private class_3218 field_13108;
    @Shadow @Final private class_3213 field_13119;
    @Shadow private UUID field_13116;
    @Shadow private class_2876 field_13120;
    @Shadow private boolean field_13115;

    @Shadow
    protected abstract void method_12520();

    /**
     * Always stop this method before it calls method_12518.
     */
    @Inject(method = "method_12522", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2881;method_12518(Z)V"), cancellable = true)
    public void stopCrystalGlitch(CallbackInfo ci) {
        // Cancelled with no replay check, so method_12518 is never reached from here, in or out of
        // a replay.
        ci.cancel();
    }

    @Override
    public void replay$setBossBarPercent(float percent) {
        field_13119.method_5408(percent);
    }

    @Override
    public void replay$setBossBarVisible(boolean visible) {
        field_13119.method_14091(visible);
    }

    @Override
    public void replay$updateBossBarPlayers() {
        this.method_12520();
    }

    /**
     * Keep the fight's tick from changing the boss bar's visibility while replaying, so the
     * replay alone controls it.
     */
    @Redirect(method = "method_12538",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3213;method_14091(Z)V"))
    public void holdBossBarDuringReplay(class_3213 instance, boolean visible) {
        if (!ReplayProcessor.isReplaying()) instance.method_14091(visible);
    }

    /**
     * Create the dummy dragon with default dummy values.
     */
    @Override
    public class_1510 replay$createDummyDragon() {
        // nextFloat returns a value in [0, 1), so the yaw falls in [0, 360). The draw also
        // advances that random source.
        return replay$createDummyDragon(0, 128.0, 0, this.field_13108.field_9229.nextFloat() * 360f, 0);
    }

    /**
     * Create the dummy dragon with original dragon values.
     *
     * @param x        dragon x
     * @param y        dragon y
     * @param z        dragon z
     * @param yaw      dragon yaw
     * @param pitch    dragon pitch
     */
    @Override
    public class_1510 replay$createDummyDragon(double x, double y, double z, float yaw, float pitch) {
        // Delete existing dragon
        if (this.field_13116 != null && this.field_13108.method_14190(this.field_13116) != null) {
            // The old dragon is removed and passed to method_18774 before the new one is created,
            // so the fight never holds two at once.
            final class_1510 dragon = (class_1510) this.field_13108.method_14190(this.field_13116);
            dragon.method_5650();
            this.field_13108.method_18774(dragon);
        }

        // Reset together with the UUID below, so these fields describe only the new dragon.
        this.field_13120 = null;
        this.field_13115 = false;

        // The casts truncate toward zero, so x = -0.5 gives block 0, not -1.
        this.field_13108.method_8500(new class_2338(0, 128, 0));
        this.field_13108.method_8500(new class_2338((int) x, (int) y, (int) z));

        // Create dragon
        final class_1510 enderDragonEntity = (class_1510) class_1299.field_6116.method_5883(this.field_13108);

        // Assertions run only when enabled; without them, a null result fails at the next call
        // instead of here.
        assert enderDragonEntity != null;

        // Set Dragon Phase
        enderDragonEntity.method_6831().method_6863(class_1527.field_7069);

        // Set Dragon Position
        enderDragonEntity.method_5808(x, y, z, yaw, pitch);

        // Spawn dragon
        ((WorldEntityAddable) this.field_13108).ranked$spawnEntityInReplay(enderDragonEntity);

        // Replace UUID
        this.field_13116 = enderDragonEntity.method_5667();

        return enderDragonEntity;
    }

    /**
     * Stop dragon searching.
     */
    @Inject(method = "method_12525", at = @At(value = "HEAD"), cancellable = true)
    public void skipDragonSearchDuringReplay(CallbackInfo ci) {
        // Cancelled at HEAD, so none of the search runs and field_13116 is left as the replay set
        // it.
        if (ReplayProcessor.isReplaying()) {
            ci.cancel();
        }
    }

    /**
     * While replaying, stop the dragon-killed handling right after the boss bar visibility is set.
     */
    @Inject(method = "method_12528", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3213;method_14091(Z)V", shift = At.Shift.AFTER), cancellable = true)
    public void onDragonKilled(class_1510 dragon, CallbackInfo ci) {
        // Shift AFTER lets the visibility call itself run, so the boss bar still updates before
        // the rest of the handling is skipped.
        if (ReplayProcessor.isReplaying()) {
            ci.cancel();
        }
    }
}

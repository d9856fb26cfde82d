/*
 * Alters the tick and method_6843 logic of class_1517 while the online match has PIGLIN_BRUTE_MODE
 * enabled. A wrapper on the read of field_5992 in method_6855 may call field_7043.method_44() and
 * method_6842() first, then returns the field value unchanged. A tail injection counts qualifying
 * ticks in phaseTick. When the count reaches goalTick, it draws a new goalTick from the
 * DRAGON_PERCH random and switches method_6863 to class_1527.field_7078, giving a found player's
 * position to that phase through method_6840. method_6843 is cancelled and makes the same switch
 * at once.
 */
package com.pelbebex.client.mixin.april;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.standardrng.WorldRNGState;

import java.util.Objects;

import net.minecraft.class_11;
import net.minecraft.class_1510;
import net.minecraft.class_1512;
import net.minecraft.class_1513;
import net.minecraft.class_1517;
import net.minecraft.class_1527;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_4051;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1517.class)
public abstract class MixinHoldingPatternPhase extends class_1512 {

    @Shadow private class_11 field_7043;
    /**
     * Counts qualifying ticks since the last draw and resets to 0 each time goalTick is reached.
     */
    @Unique
    private int phaseTick = 0;
    /**
     * Starts at 0, so the first qualifying tick draws at once; every later value comes from
     * nextInt(800) and lies in 0 to 799.
     */
    @Unique
    private int goalTick = 0;

    public MixinHoldingPatternPhase(class_1510 enderDragon) {
        super(enderDragon);
    }

    @WrapOperation(method = "method_6855()V", at = @At(value = "FIELD", target = "Lnet/minecraft/class_1510;field_5992:Z", opcode = 180))
    public boolean onServerTick(class_1510 instance, Operation<Boolean> original) {
        if (PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false)) {
            // The extra calls run only when method_8510() minus field_6226 is at most 1. In every
            // branch the field read passes through unchanged, so the original branch decision in
            // method_6855 is kept.
            if (this.field_7036.field_6002.method_8510() - this.field_7036.field_6226 <= 1L) {
                this.field_7043.method_44();
                this.method_6842();
                return original.call(instance);
            } else {
                return original.call(instance);
            }
        } else {
            return original.call(instance);
        }
    }

    @Inject(method = "method_6855()V", at = @At("TAIL"))
    public void onServerTick(CallbackInfo info) {
        if (PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false)) {
            if (this.field_7036.field_6002.method_8510() - this.field_7036.field_6226 <= 1L) {
                // The post-increment compares before counting. With goalTick 3, the checks see
                // phaseTick 0, 1, 2 and 3, and the draw fires on the fourth qualifying tick. Ticks
                // that fail the gap test above do not advance phaseTick.
                if (goalTick <= phaseTick++) {
                    phaseTick = 0;
                    // requireNonNull throws if method_5682 returns null instead of passing null
                    // into fromServer. Each draw advances the DRAGON_PERCH random that
                    // WorldRNGState holds for that server.
                    this.goalTick = WorldRNGState.fromServer(Objects.requireNonNull(field_7036.method_5682())).getRandom(WorldRNGState.Type.DRAGON_PERCH).nextInt(800);
                    class_1657 target = this.field_7036.field_6002.method_18463(new class_4051().method_18418(300.0D), this.field_7036, this.field_7036.method_23317(), this.field_7036.method_23318(), this.field_7036.method_23321());
                    // With no target, the counters have still been reset, so the next attempt
                    // waits for the newly drawn goalTick.
                    if (target != null) {
                        // The cast on the next line relies on method_6865(class_1527.field_7078)
                        // returning a class_1513; a fresh class_243 is built from the target's
                        // three coordinates.
                        this.field_7036.method_6831().method_6863(class_1527.field_7078);
                        ((class_1513) this.field_7036.method_6831().method_6865(class_1527.field_7078)).method_6840(new class_243(target.method_23317(), target.method_23318(), target.method_23321()));
                    }
                }
            }
        }
    }

    @Inject(method = "method_6843(Lnet/minecraft/class_1657;)V", at = @At("HEAD"), cancellable = true)
    public void onStrafe(class_1657 player, CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map(m -> m.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false)) {
            // Cancelling first means the original method_6843 body never runs under the flag, even
            // when no target is found; the player argument is ignored in favour of the
            // method_18463 lookup.
            ci.cancel();
            class_1657 target = this.field_7036.field_6002.method_18463(new class_4051().method_18418(300.0D), this.field_7036, this.field_7036.method_23317(), this.field_7036.method_23318(), this.field_7036.method_23321());
            if (target != null) {
                this.field_7036.method_6831().method_6863(class_1527.field_7078);
                ((class_1513) this.field_7036.method_6831().method_6865(class_1527.field_7078)).method_6840(new class_243(target.method_23317(), target.method_23318(), target.method_23321()));
            }
        }
    }

    /**
     * Shadowed so the field_5992 wrapper can call the target class's own method_6842.
     */
    @Shadow
    protected abstract void method_6842();
}

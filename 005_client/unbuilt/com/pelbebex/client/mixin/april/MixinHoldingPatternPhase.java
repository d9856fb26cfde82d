/*
 * Reworks class_1517 while PIGLIN_BRUTE_MODE is on. method_6843, and the tail of method_6855 after
 * a random delay tracked by phaseTick and goalTick, both switch the manager from method_6831 to
 * class_1527.field_7078. They then pass the found player's position to that class_1513 through
 * method_6840. A wrapper on the field_5992 read in method_6855 first calls field_7043.method_44
 * and method_6842. The two tick hooks also need method_8510() minus field_6226 to be at most 1,
 * while method_6843 needs only the flag.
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

import org.objectweb.asm.Opcodes;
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
     * Counts qualifying ticks since the last delayed switch; it is reset to 0 when it reaches
     * goalTick.
     */
    @Unique private int phaseTick = 0;
    /**
     * Starts at 0, so the first qualifying tick switches at once; after that it is redrawn in the
     * range 0 to 799.
     */
    @Unique private int goalTick = 0;

    @Shadow protected abstract void method_6842();

    public MixinHoldingPatternPhase(class_1510 dragon) {
        super(dragon);
    }

    @WrapOperation(method = "method_6855", at  = @At(value = "FIELD", target = "Lnet/minecraft/class_1510;field_5992:Z", opcode = Opcodes.GETFIELD))
    public boolean onServerTick(class_1510 instance, Operation<Boolean> original) {
        // The field's value is returned unchanged in both branches; the read only serves as a
        // point to run the two extra calls first.
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false) && (field_7036.field_6002.method_8510() - field_7036.field_6226 <= 1L)) {
            this.field_7043.method_44();
            this.method_6842();
            return original.call(instance);
        } else
            return original.call(instance);
    }

    // After a random delay, switch to charging at the closest player
    @Inject(method = "method_6855", at = @At("TAIL"))
    public void onServerTick(CallbackInfo ci) {
        // Because of &&, phaseTick++ only advances when the earlier conditions hold, and the
        // post-increment compares the old value. With goalTick 3, phaseTick values 0, 1 and 2
        // fail, and the fourth qualifying tick fires.
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false) && (field_7036.field_6002.method_8510() - field_7036.field_6226 <= 1L) && goalTick <= phaseTick++) {
            phaseTick = 0;
            // nextInt(800) draws 0 to 799 from the DRAGON_PERCH stream of the server's
            // WorldRNGState; requireNonNull throws if method_5682 returns null.
            goalTick = WorldRNGState.fromServer(Objects.requireNonNull(field_7036.method_5682())).getRandom(WorldRNGState.Type.DRAGON_PERCH).nextInt(800);
            class_1657 livingEntity = this.field_7036.field_6002.method_18463(new class_4051().method_18418(300.0D), this.field_7036, field_7036.method_23317(), field_7036.method_23318(), field_7036.method_23321());
            // If no player is found, the counter has still been reset and a new delay drawn, so
            // the next attempt waits the full delay again.
            if (livingEntity != null) {
                // The phase is set with method_6863 before method_6865 fetches the class_1513
                // instance that method_6840 then targets.
                this.field_7036.method_6831().method_6863(class_1527.field_7078);
                ((class_1513)this.field_7036.method_6831().method_6865(class_1527.field_7078)).method_6840(new class_243(livingEntity.method_23317(), livingEntity.method_23318(), livingEntity.method_23321()));
            }
        }
    }

    @Inject(method = "method_6843", at = @At("HEAD"), cancellable = true)
    public void onStrafe(class_1657 player, CallbackInfo ci) {
        if (!PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false))
            return;
        // Cancelling at HEAD drops the original method_6843 body; its player argument is ignored
        // in favour of a fresh method_18463 lookup.
        ci.cancel();
        class_1657 livingEntity = this.field_7036.field_6002.method_18463(new class_4051().method_18418(300.0D), this.field_7036, field_7036.method_23317(), field_7036.method_23318(), field_7036.method_23321());

        if (livingEntity != null) {
            this.field_7036.method_6831().method_6863(class_1527.field_7078);
            ((class_1513)this.field_7036.method_6831().method_6865(class_1527.field_7078)).method_6840(new class_243(livingEntity.method_23317(), livingEntity.method_23318(), livingEntity.method_23321()));
        }
    }
}

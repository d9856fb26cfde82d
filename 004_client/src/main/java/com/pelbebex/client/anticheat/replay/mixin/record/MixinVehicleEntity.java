/*
 * Gives each class_1690 and class_1688 entity its own EntityMovementRecorder. The recorder is fed
 * once at the end of every method_5773 call, and its tracking state is exposed through
 * EntityReplayTracking.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.extension.EntityReplayTracking;
import com.pelbebex.client.anticheat.replay.record.EntityMovementRecorder;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1688;
import net.minecraft.class_1690;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({ class_1690.class, class_1688.class })
public abstract class MixinVehicleEntity extends class_1297 implements EntityReplayTracking {
    // One recorder per mixed-in entity, created with it and kept for its whole life; @Unique keeps
    // the field from clashing with fields of the target classes.
    @Unique
    private final EntityMovementRecorder replayMovementRecorder = new EntityMovementRecorder();

    // Needed only so this class compiles while it extends class_1297.
    public MixinVehicleEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    // Records the vehicle's movement on the server side after each tick.
    @Inject(method = "method_5773", at = @At("RETURN"))
    private void recordVehicleMovement(CallbackInfo ci) {
        // Both field_9236 of field_6002 and field_5988 must be false for a tick to reach the
        // recorder; if either is true, this tick records nothing.
        if (!this.field_6002.field_9236 && !this.field_5988) {
            replayMovementRecorder.tick(this);
        }
    }

    // The answer comes entirely from the recorder's own state.
    @Override
    public boolean ranked$isTracking() {
        return replayMovementRecorder.isTracking();
    }
}

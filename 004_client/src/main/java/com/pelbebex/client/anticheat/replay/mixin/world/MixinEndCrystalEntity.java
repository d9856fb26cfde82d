/*
 * Wraps the write to the end crystal's age field inside its tick method, so that in a client-side
 * world during a replay the age keeps its previous value.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1511;
import net.minecraft.class_1937;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1511.class)
public abstract class MixinEndCrystalEntity extends class_1297 {
    /**
     * Required because the mixin extends class_1297, which is what gives the hook access to the
     * inherited world field field_6002.
     */
    public MixinEndCrystalEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    // Skip the crystal's age write on the client while replaying; outside a replay, or on the
    // server, the age advances as usual.
    @WrapOperation(
            method = "method_5773()V",
            at = @At(value = "FIELD", target = "Lnet/minecraft/class_1511;field_7034:I", opcode = Opcodes.PUTFIELD)
    )
    private void holdAgeInReplay(class_1511 crystal, int age, Operation<Void> original) {
        // Only a client-side world in an active replay skips the write. Leaving out original.call
        // keeps the earlier value, so an age of 40 stays 40 on every replayed tick.
        if (!(this.field_6002.field_9236 && ReplayProcessor.isReplaying())) {
            original.call(crystal, age);
        }
    }
}

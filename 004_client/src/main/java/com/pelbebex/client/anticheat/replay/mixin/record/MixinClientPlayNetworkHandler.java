/*
 * Wraps each method_5759 call inside method_11086 and method_11155. The active tracker's
 * client-entity store sees the received position and rotation, then the original call is forwarded
 * with the arguments unchanged.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import net.minecraft.class_1297;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_634.class)
public abstract class MixinClientPlayNetworkHandler {
   @WrapOperation(
      method = {"method_11086", "method_11155"},
      at = @At(
         value = "INVOKE",
         target = "Lnet/minecraft/class_1297;method_5759(DDDFFIZ)V"
      )
   )
   private void recordReceivedPosition(class_1297 entity, double x, double y, double z, float yaw, float pitch, int interpolationSteps, boolean interpolate, Operation<Void> original) {
      PersonalPlayerTracker tracker = PersonalPlayerTracker.recording();
      if (tracker != null) {
         // The coordinates are read before the original call runs, so exact equality with the
         // entity's current x, y and z marks a rotation-only update, for example the same
         // coordinates with a new yaw.
         boolean rotationOnly = x == entity.method_23317() && y == entity.method_23318() && z == entity.method_23321();
         tracker.getClientEntities().onPositionReceived(entity, x, y, z, yaw, pitch, rotationOnly);
      }

      original.call(new Object[]{entity, x, y, z, yaw, pitch, interpolationSteps, interpolate});
   }
}

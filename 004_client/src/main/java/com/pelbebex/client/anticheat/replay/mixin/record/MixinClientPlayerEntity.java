/*
 * Records the local player's movement as compact timeline entries. At the tail of method_5773,
 * while a tracker is recording and method_5805 is true, createMovementTimeline compares the
 * current position and quantized rotation with the last emitted values. It then picks a combined
 * entry, a position-only entry, a rotation-only entry, or nothing. The emitted fields hold that
 * last state and change only when an entry is built. Separately, entering method_18654 forwards
 * field_5963 to the tracker as portal contact.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.RotationTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.TimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionLookTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionPosTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.utils.ClientUtils;

import net.minecraft.class_1160;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_746.class)
public abstract class MixinClientPlayerEntity extends class_1297 {
   /**
    * This stays false until the first entry is built, which makes the first call count as both
    * moved and turned, so it emits a full position-and-rotation entry.
    */
   @Unique
   private boolean hasEmittedMovement = false;
   @Unique
   private float emittedX = 0.0F;
   @Unique
   private float emittedY = 0.0F;
   @Unique
   private float emittedZ = 0.0F;
   /**
    * Yaw and pitch are stored as the shorts from RotationTimeLine.convertRotation, so float
    * changes that convert to the same short do not count as turning.
    */
   @Unique
   private short emittedYaw = 0;
   @Unique
   private short emittedPitch = 0;

   public MixinClientPlayerEntity(class_1299<?> type, class_1937 world) {
      super(type, world);
   }

   @Inject(
      method = {"method_18654"},
      at = {@At("HEAD")}
   )
   private void recordPortalContact(CallbackInfo ci) {
      PersonalPlayerTracker tracker = PersonalPlayerTracker.recording();
      if (tracker != null) {
         tracker.recordPortalContact(field_5963);
      }
   }

   @Inject(
      method = {"method_5773"},
      at = {@At("TAIL")}
   )
   private void recordMovement(CallbackInfo ci) {
      PersonalPlayerTracker tracker = PersonalPlayerTracker.recording();
      if (tracker != null && this.method_5805()) {
         TimeLine<?> moveTimeline = this.createMovementTimeline();
         if (moveTimeline != null) {
            tracker.addTimeLine(moveTimeline);
         }
      }
   }

   /**
    * Builds the smallest timeline entry describing what changed since the last emitted one,
    * or null if neither position nor rotation changed.
    */
   @Unique
   private TimeLine<?> createMovementTimeline() {
      // Position is compared after vec3dToVector3f, so a movement lost in that conversion emits
      // nothing.
      class_1160 position = ClientUtils.vec3dToVector3f(this.method_19538());
      short yaw = RotationTimeLine.convertRotation(this.field_6031);
      short pitch = RotationTimeLine.convertRotation(this.field_5965);
      boolean moved = !this.hasEmittedMovement
         || position.method_4943() != this.emittedX
         || position.method_4945() != this.emittedY
         || position.method_4947() != this.emittedZ;
      boolean turned = !this.hasEmittedMovement || yaw != this.emittedYaw || pitch != this.emittedPitch;
      TimeLine<?> result = null;
      if (moved && turned) {
         result = PlayerPositionTimeLine.PlayerPositionTimeLineFactory.INSTANCE
            .getBuilder()
            .setWorld(WorldTypes.current())
            .setPosition(position)
            .setYaw(this.field_6031)
            .setPitch(this.field_5965)
            .build();
      } else if (moved) {
         result = PlayerPositionPosTimeLine.PlayerPositionPosTimeLineFactory.INSTANCE
            .getBuilder()
            .setWorld(WorldTypes.current())
            .setPosition(position)
            .build();
      } else if (turned) {
         result = PlayerPositionLookTimeLine.PlayerPositionLookTimeLineFactory.INSTANCE
            .getBuilder()
            .setWorld(WorldTypes.current())
            .setYaw(this.field_6031)
            .setPitch(this.field_5965)
            .build();
      }

      // State is updated only when an entry is built, so each comparison is made against the last
      // recorded values, not against the previous tick.
      if (result != null) {
         this.hasEmittedMovement = true;
         this.emittedX = position.method_4943();
         this.emittedY = position.method_4945();
         this.emittedZ = position.method_4947();
         this.emittedYaw = yaw;
         this.emittedPitch = pitch;
      }

      return result;
   }
}

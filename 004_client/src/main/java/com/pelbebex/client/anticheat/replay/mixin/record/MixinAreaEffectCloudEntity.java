/*
 * Records one area-effect-cloud timeline entry per instance, the first time the injected
 * method_5773 runs. The entry captures the world type, position, entity id, radius, duration and
 * the shadowed field_5930 as radius growth. The unique spawnRecorded flag makes every later call
 * return at once. A record is only made when field_9236 of field_6002 is false and
 * PersonalPlayerTracker reports that it is recording.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.world.AreaEffectCloudTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.utils.ClientUtils;

import net.minecraft.class_1295;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1295.class)
public abstract class MixinAreaEffectCloudEntity extends class_1297 {
   @Shadow
   private float field_5930;
   @Unique
   private boolean spawnRecorded;

   public MixinAreaEffectCloudEntity(class_1299<?> type, class_1937 world) {
      super(type, world);
      this.spawnRecorded = false;
   }

   @Inject(
      method = {"method_5773"},
      at = {@At("HEAD")}
   )
   public void recordSpawn(CallbackInfo ci) {
      if (this.spawnRecorded)
         return;
      // The flag is set before the recording checks, so an instance first seen while not
      // recording, or while field_9236 is true, is never recorded even if recording starts later.
      this.spawnRecorded = true;
      if (!this.field_6002.field_9236 && PersonalPlayerTracker.isRecording()) {
         PersonalPlayerTracker.record(AreaEffectCloudTimeLine.AreaEffectCloudTimeLineFactory.INSTANCE.getBuilder()
               .setWorld(WorldTypes.fromDimension(this.field_6002.method_8597()))
               .setPosition(ClientUtils.vec3dToVector3f(this.method_19538()))
               .setEntityId(this.method_5628())
               .setRadius(this.method_5599())
               .setDuration(this.method_5605())
               .setRadiusGrowth(this.field_5930)
               .build());
      }
   }

   @Shadow
   public abstract float method_5599();

   @Shadow
   public abstract int method_5605();
}

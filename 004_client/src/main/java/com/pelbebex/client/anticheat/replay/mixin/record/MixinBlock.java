/*
 * Adds a block-break timeline entry, holding the world type and the position, each time the
 * injected method_9576 is entered while PersonalPlayerTracker is recording and world.method_8608()
 * returns false.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockBreakTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2248.class)
public class MixinBlock {
   @Inject(
      method = {"method_9576"},
      at = {@At("HEAD")}
   )
   public void onBreak(class_1937 world, class_2338 pos, class_2680 state, class_1657 player, CallbackInfo ci) {
      // The hook sits at HEAD, so the entry is written before the original method body runs and
      // does not depend on how that body ends.
      if (PersonalPlayerTracker.isRecording() && !world.method_8608()) {
         PersonalPlayerTracker
            .record(
               BlockBreakTimeLine.BlockBreakTimeLineFactory.INSTANCE
                  .getBuilder()
                  .setWorld(WorldTypes.fromDimension(world.method_8597()))
                  .setPosition(pos)
                  .build()
            );
      }
   }
}

/*
 * Brackets the injected method_7708 with a static placing flag on BlockUpdateTimeLineV2: it is set
 * true at HEAD and cleared at RETURN, in both cases only when field_9236 of the context world is
 * false. After the flag is cleared, a true return value while recording produces a PLACE
 * block-update entry with the world type, the position and the block state read from the world.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockUpdateTimeLineV2;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1747.class)
public class MixinBlockItem {
   private static final String PLACE = "place(Lnet/minecraft/item/ItemPlacementContext;Lnet/minecraft/block/BlockState;)Z";

   @Inject(
      method = {"method_7708"},
      at = {@At("HEAD")}
   )
   private void beginPlayerPlacement(class_1750 context, class_2680 state, CallbackInfoReturnable<Boolean> cir) {
      if (!context.method_8045().field_9236) {
         BlockUpdateTimeLineV2.setPlayerPlacing(true);
      }
   }

   @Inject(
      method = {"method_7708"},
      at = {@At("RETURN")}
   )
   private void endPlayerPlacement(class_1750 context, class_2680 state, CallbackInfoReturnable<Boolean> cir) {
      if (context.method_8045().field_9236) {
         return;
      } else {
         // The flag is cleared before the return-value and recording checks, so a false result or
         // an idle tracker still leaves it false.
         BlockUpdateTimeLineV2.setPlayerPlacing(false);
         if (!cir.getReturnValueZ()) {
            return;
         } else if (!PersonalPlayerTracker.isRecording()) {
            return;
         } else {
            // The block is read back with method_8320 after the original method has returned, so
            // the entry stores the state now in the world rather than the state argument.
            class_1937 world = context.method_8045();
            class_2338 pos = context.method_8037();
            PersonalPlayerTracker.record(
               BlockUpdateTimeLineV2.BlockUpdateTimeLineFactory.INSTANCE
                  .getBuilder()
                  .setWorld(WorldTypes.fromDimension(world.method_8597()))
                  .setPosition(pos)
                  .setBlock(world.method_8320(pos))
                  .setPlaced(BlockUpdateTimeLineV2.EventType.PLACE)
                  .build()
            );
         }
      }
   }
}

/*
 * Drives chest animation both ways. While recording, it checks field_11928 after each matching
 * field access in method_16896 and compares it with prevViewerCount from the previous call. It
 * records an open entry when the count rises from zero or below to above zero, and a close entry
 * when it falls back. This detection runs only when method_8608 of the world returns true. During
 * replay, ranked$setOpen holds the chest open by forcing field_11928 to 1 after each access and by
 * passing 1 and then 1 or 0 to method_8427 on the world.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.extension.ChestAnimationModifier;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.block.ChestAnimationTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import net.minecraft.class_2591;
import net.minecraft.class_2595;
import net.minecraft.class_2621;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2595.class)
public abstract class MixinChestBlockEntity extends class_2621 implements ChestAnimationModifier {
   @Shadow
   protected int field_11928;
   /**
    * Holds the value of field_11928 from the previous call on the branch where method_8608 is
    * true; it starts at 0, so a chest that already has viewers when first seen counts as opening.
    */
   @Unique
   private int prevViewerCount;
   @Unique
   private boolean replayOpen;

   protected MixinChestBlockEntity(class_2591<?> blockEntityType) {
      super(blockEntityType);
   }

   @Override
   public void ranked$setOpen(boolean open) {
      this.replayOpen = open;
      if (this.field_11863 != null) {
         this.field_11863.method_8427(this.field_11867, this.method_11010().method_26204(), 1, this.replayOpen ? 1 : 0);
      }
   }

   @Inject(
      method = {"method_16896"},
      at = {@At(
         value = "FIELD",
         target = "Lnet/minecraft/class_2595;field_11928:I",
         opcode = 181,
         shift = At.Shift.AFTER
      )}
   )
   public void onTick(CallbackInfo ci) {
      if (this.field_11863 != null) {
         if (this.field_11863.method_8608()) {
            if (PersonalPlayerTracker.isRecording()) {
               if (this.prevViewerCount <= 0 && this.field_11928 > 0) {
                  PersonalPlayerTracker.record(ChestAnimationTimeLine.ChestAnimationTimeLineFactory.INSTANCE
                     .getBuilder()
                     .setWorld(WorldTypes.fromDimension(this.field_11863.method_8597()))
                     .setPosition(this.method_11016())
                     .setOpen(true)
                     .build());
               }

               if (this.prevViewerCount > 0 && this.field_11928 <= 0) {
                  PersonalPlayerTracker.record(ChestAnimationTimeLine.ChestAnimationTimeLineFactory.INSTANCE
                     .getBuilder()
                     .setWorld(WorldTypes.fromDimension(this.field_11863.method_8597()))
                     .setPosition(this.method_11016())
                     .setOpen(false)
                     .build());
               }
            }

            // The count is stored even when not recording, so a recording started midway compares
            // against the current count rather than a stale one.
            this.prevViewerCount = this.field_11928;
         }

         // Keep the chest visually open while a replay holds it open
         if (this.replayOpen) {
            this.field_11928 = 1;
         }
      }
   }
}

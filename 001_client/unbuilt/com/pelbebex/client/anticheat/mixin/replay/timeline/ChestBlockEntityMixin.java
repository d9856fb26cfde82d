/*
 * Turns changes in a chest's viewer count into open and close timeline entries, and lets replay
 * playback hold class_2595 open through ranked$setOpen. After method_16896 writes field_11928,
 * onTick compares the new value with prevViewerCount when field_11863.method_8608() is true. It
 * records open on a rise from zero or below to above zero, and close on the opposite fall.
 * ranked$setOpen stores a flag that onTick later enforces by writing 1 into field_11928.
 */
package com.pelbebex.client.anticheat.mixin.replay.timeline;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.render.ChestAnimationModifier;
import com.pelbebex.client.anticheat.replay.tracking.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.tracking.timelines.types.block.ChestAnimationTimeLine;
import com.pelbebex.client.anticheat.replay.tracking.util.WorldTypes;

import net.minecraft.class_2591;
import net.minecraft.class_2595;
import net.minecraft.class_2621;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2595.class)
public abstract class ChestBlockEntityMixin extends class_2621 implements ChestAnimationModifier {

    @Shadow protected int field_11928;

    /**
     * Viewer count seen on the previous tick, used to detect crossings of zero rather than every
     * change of count.
     */
    @Unique private int prevViewerCount;

    /**
     * Set only by ranked$setOpen and never cleared here, so once true it forces field_11928 to 1
     * on every following tick.
     */
    @Unique private boolean replayOpen;

    protected ChestBlockEntityMixin(class_2591<?> blockEntityType) {
        super(blockEntityType);
    }

    @Override
    public void ranked$setOpen(boolean open) {
        // The flag is stored even when field_11863 is null, so onTick still forces the count once
        // a world is present.
        this.replayOpen = open;
        if (this.field_11863 != null) {
            // Passes 1 as the event id and 1 or 0 as data depending on replayOpen, together with
            // this position and its block.
            this.field_11863.method_8427(this.field_11867, this.method_11010().method_26204(), 1, this.replayOpen ? 1 : 0);
        }
    }

    /**
     * PUTFIELD with shift AFTER and no ordinal, so this runs after every write to field_11928
     * inside method_16896.
     */
    @Inject(method = "method_16896()V", at = @At(value = "FIELD", target = "Lnet/minecraft/class_2595;field_11928:I", opcode = Opcodes.PUTFIELD, shift = At.Shift.AFTER))
    public void onTick(CallbackInfo ci) {
        // Check for current world existence
        if (this.field_11863 == null) return;
        if (this.field_11863.method_8608()) {
            // When the tracker is missing or inactive, nothing is recorded, but prevViewerCount
            // below is still updated.
            if (PelbeBexClient.getCurrentReplayTracker().map(PersonalPlayerTracker::isActive).orElse(false)) {
                // Only crossings count: 0 to 1 records open, 2 to 1 records nothing, and 1 to 0
                // records close below.
                if (this.prevViewerCount <= 0 && this.field_11928 > 0) {
                    PelbeBexClient.getCurrentReplayTracker().get().addTimeLine(
                            ChestAnimationTimeLine.ChestAnimationTimeLineFactory.INSTANCE
                                    .getBuilder()
                                    .setWorld(WorldTypes.fromDimension(this.field_11863.method_8597()))
                                    .setPosition(this.method_11016())
                                    .setOpen(true)
                                    .build()
                    );
                }
                if (this.prevViewerCount > 0 && this.field_11928 <= 0) {
                    PelbeBexClient.getCurrentReplayTracker().get().addTimeLine(
                            ChestAnimationTimeLine.ChestAnimationTimeLineFactory.INSTANCE
                                    .getBuilder()
                                    .setWorld(WorldTypes.fromDimension(this.field_11863.method_8597()))
                                    .setPosition(this.method_11016())
                                    .setOpen(false)
                                    .build()
                    );
                }
            }
            // Kept current even while not recording, so the first tick after activation compares
            // against the real previous count instead of a stale one.
            this.prevViewerCount = this.field_11928;
        }
        // For replays, "force" the state to "open"
        if (this.replayOpen) this.field_11928 = 1;
    }

}

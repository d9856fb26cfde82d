/*
 * At the end of each method_5958 on class_4836, derives a PiglinStateTimeLine.State from the
 * off-hand item, the brain's memories and method_6109, and packs two boolean checks into flags. A
 * timeline is added only when the state, the flags or either held item differs from what this
 * instance last emitted. The four @Unique fields hold that last-emitted snapshot for each piglin.
 * They are invalidated by setting emittedState to null whenever no tracker is recording or the
 * entity is not tracking, and since the derived state is never null, the next tracked tick always
 * emits.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.extension.EntityReplayTracking;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.PiglinStateTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_4095;
import net.minecraft.class_4140;
import net.minecraft.class_4836;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4836.class)
public abstract class MixinPiglinEntity extends class_1588 {

    @Shadow
    private boolean method_24703() {return false;}

    protected MixinPiglinEntity(class_1299<? extends class_1588> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Unique
    private PiglinStateTimeLine.State emittedState = null;
    @Unique
    private int emittedFlags;
    @Unique
    private class_1792 emittedOffHand;
    @Unique
    private class_1792 emittedMainHand;

    @Inject(method = "method_5958", at = @At("TAIL"))
    private void recordState(CallbackInfo ci) {
        PersonalPlayerTracker tracker = PersonalPlayerTracker.recording();
        if (tracker == null || !((EntityReplayTracking) this).ranked$isTracking()) {
            this.emittedState = null;
            return;
        }

        class_4095<class_4836> brain = ((class_4836) (Object) this).method_18868();

        class_1792 offHand = this.method_6079().method_7909();
        class_1792 mainHand = this.method_6047().method_7909();

        PiglinStateTimeLine.State state;
        // angry needs method_6109 to be false and the brain to hold a field_22333 memory; two of
        // the branches below reuse it.
        boolean angry = !this.method_6109() && brain.method_18896(class_4140.field_22333);
        // Branches are tried in order and the first match wins. An off-hand field_8695 with
        // method_6109 false gives BARTERING, and any other off-hand item that is not field_8162
        // gives ADMIRING, including field_8695 when method_6109 is true. Only an off-hand of
        // field_8162 reaches the brain-based states. A missing field_22473 memory counts as false
        // through orElse.
        if (offHand == class_1802.field_8695 && !this.method_6109()) {
            state = PiglinStateTimeLine.State.BARTERING;
        } else if (offHand != class_1802.field_8162) {
            state = PiglinStateTimeLine.State.ADMIRING;
        } else if (angry && brain.method_18904(class_4140.field_22473).orElse(false)) {
            state = PiglinStateTimeLine.State.AGGRO_HEAVY;
        } else if (brain.method_18896(class_4140.field_22332)) {
            state = PiglinStateTimeLine.State.SEEKING;
        } else if (angry) {
            state = PiglinStateTimeLine.State.ANGRY;
        } else if (!this.method_6109() && brain.method_18896(class_4140.field_22342)) {
            state = PiglinStateTimeLine.State.AGGRO_LIGHT;
        } else {
            state = PiglinStateTimeLine.State.ROAMING;
        }

        // Bit value 1 comes from method_6510 and bit value 2 from method_24703, so both true gives
        // 3 and neither gives 0.
        int flags = (this.method_6510() ? 1 : 0) | (this.method_24703() ? 2 : 0);

        // Only emit when the state, flags or held items changed.
        if (state == this.emittedState && flags == this.emittedFlags
                && offHand == this.emittedOffHand && mainHand == this.emittedMainHand) {
            return;
        }

        // The snapshot is stored before the entry is built, so a following tick with the same
        // values returns at the check above.
        this.emittedState = state;
        this.emittedFlags = flags;
        this.emittedOffHand = offHand;
        this.emittedMainHand = mainHand;

        tracker.addTimeLine(
                PiglinStateTimeLine.PiglinStateTimeLineFactory.INSTANCE
                        .getBuilder()
                        .setWorld(WorldTypes.fromDimension(this.field_6002.method_8597()))
                        .setEntityId(this.method_5628())
                        .setState(state)
                        .setFlags(flags)
                        .setOffHand(offHand)
                        .setMainHand(mainHand)
                        .build()
        );
    }
}

/*
 * Wraps the first call to class_4838.method_24772 inside method_24741. The piglin's entity id, its
 * world and the loot list are recorded as a PiglinBarterTimeLine, and then the wrapped call runs
 * with the same arguments. Recording goes through PersonalPlayerTracker.record, and nothing here
 * checks whether a recording is active.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.world.PiglinBarterTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_4836;
import net.minecraft.class_4838;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_4838.class)
public class MixinPiglinBrain {

    // Records the barter loot before the piglin drops it.
    @WrapOperation(method = "method_24741", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4838;method_24772(Lnet/minecraft/class_4836;Ljava/util/List;)V", ordinal = 0))
    private static void recordBarter(class_4836 piglin, List<class_1799> loot, Operation<Void> original) {
        PersonalPlayerTracker.record(
                PiglinBarterTimeLine.PiglinBarterTimeLineFactory.INSTANCE.getBuilder()
                        .setWorld(WorldTypes.fromDimension(piglin.field_6002.method_8597()))
                        .setEntityId(piglin.method_5628())
                        .setLoot(loot)
                        .build()
        );

        // This call must stay, because without it the wrapped method_24772 call, and whatever it
        // does with the loot, would be skipped.
        original.call(piglin, loot);
    }
}

/*
 * When method_10737 is called on a world whose method_8608() is false, and recording is on, writes
 * a BlockUpdateTimeLineV2 UPDATE point that sets the given position to the default state of
 * class_2246.field_10124.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.block.BlockUpdateTimeLineV2;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2530;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2530.class)
public class MixinTntBlock {
    /**
     * The target is static, so the handler must be static too. It runs at HEAD, before any change
     * the method makes to the world.
     */
    @Inject(method = "method_10737", at = @At(value = "HEAD"))
    private static void onPrimeTNT(class_1937 world, class_2338 pos, class_1309 igniter, CallbackInfo info) {
        if (!PersonalPlayerTracker.isRecording() || world.method_8608()) return;

        // The primed block is recorded as an update to air.
        PersonalPlayerTracker.record(BlockUpdateTimeLineV2.BlockUpdateTimeLineFactory.INSTANCE
                .getBuilder()
                .setWorld(WorldTypes.fromDimension(world.method_8597()))
                .setPosition(pos)
                .setBlock(class_2246.field_10124.method_9564())
                .setPlaced(BlockUpdateTimeLineV2.EventType.UPDATE)
                .build()
        );
    }
}

/*
 * After each item-entity tick, records a spawn event for the item when a replay tracker is active.
 * The event carries the world, position, velocity, rotation, entity id and item type. The test
 * field_7204 == 1 limits recording to the tick on which that counter equals 1, so each item is
 * normally captured once.
 */
package com.pelbebex.client.anticheat.mixin.replay.timeline;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.tracking.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.tracking.timelines.types.item.projectile.ItemEntityTimeLine;
import com.pelbebex.client.anticheat.replay.tracking.util.WorldTypes;
import com.pelbebex.client.utils.ClientUtils;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1542.class)
public abstract class ItemEntityMixin extends class_1297 {

    @Shadow public abstract class_1799 method_6983();

    @Shadow private int field_7204;

    public ItemEntityMixin(class_1299<?> type, class_1937 world) {
        super(type, world);
    }


    @Inject(method="tick", at=@At("TAIL"))
    public void onItemEntitySpawn(CallbackInfo ci){
        class_746 player = class_310.method_1551().field_1724;
        // Also skipped when field_9236 or field_5988 is set, when there is no client player, or
        // when the item's block position is not within 32.0 of the player's (via method_19771).
        if(!PelbeBexClient.getCurrentReplayTracker().map(PersonalPlayerTracker::isActive).orElse(false)
        || field_6002.field_9236 || this.field_7204 != 1 || field_5988 || player == null || !player.method_24515().method_19771(method_24515(), 32.0)){
            return;
        }
        // The velocity from method_18798 is passed as-is; the item is taken from the stack's
        // method_7909, so stack size is not recorded.
        PelbeBexClient.getCurrentReplayTracker().get().addTimeLine(ItemEntityTimeLine.ItemEntityTimeLineFactory.INSTANCE.getBuilder().setWorld(WorldTypes.fromDimension(this.field_6002.method_8597())).setPosition(ClientUtils.vec3dToVector3f(this.method_19538())).setVelocity(this.method_18798()).setPitch(this.field_5965).setYaw(this.field_6031).setEntityId(method_5628()).setItem(this.method_6983().method_7909()).build());
    }
}

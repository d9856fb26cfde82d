/*
 * Injects at the start of method_7454 on class_1665 so that, during a personal recording, a hit on
 * an entity that passes isGhostProne can be recorded as a MobStateTimeLine with state 1 for this
 * entity's id. It looks up the entity with the same id in the server world that class_310's
 * method_1576 returns for this world's dimension key. It continues only when that entity exists
 * and its field_5988 flag is false. The entry is added only when markGhosted on the tracker's
 * client entities returns true for the id.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.MobStateTimeLine;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1508;
import net.minecraft.class_1665;
import net.minecraft.class_1688;
import net.minecraft.class_1690;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3966;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * On the client, marks a projectile as "ghosted" in the personal recording when
 * it hits a ghost-prone entity while its integrated-server copy still exists.
 */
@Mixin(class_1665.class)
public abstract class MixinPersistentProjectileEntity extends class_1297 {
    /**
     * Only passes through to super; it is needed because the mixin class extends class_1297.
     */
    public MixinPersistentProjectileEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    @Inject(method = "method_7454", at = @At("HEAD"))
    private void recordGhostHit(class_3966 result, CallbackInfo ci) {
        PersonalPlayerTracker tracker = PersonalPlayerTracker.recording();
        // All three checks return before any server lookup, so without a tracker, with field_9236
        // false, or for a hit on any other entity type the method does nothing.
        if (tracker == null || !this.field_6002.field_9236 || !isGhostProne(result.method_17782())) {
            return;
        }

        MinecraftServer minecraftServer = class_310.method_1551().method_1576();
        // Each step yields null when the one before it did, so a missing server or world reaches
        // the null check below instead of throwing.
        class_3218 serverWorld = minecraftServer == null ? null : minecraftServer.method_3847(this.field_6002.method_27983());
        class_1297 serverArrow = serverWorld == null ? null : serverWorld.method_8469(this.method_5628());
        // Only ghost projectiles whose server copy exists and is not removed.
        if (serverArrow == null || serverArrow.field_5988) {
            return;
        }

        if (!tracker.getClientEntities().markGhosted(this.method_5628())) {
            return;
        }

        // The entry uses this world's dimension mapped through WorldTypes and the same entity id
        // used for the server lookup and for markGhosted.
        tracker.addTimeLine(MobStateTimeLine.MobStateTimeLineFactory.INSTANCE
                .getBuilder()
                .setWorld(WorldTypes.fromDimension(this.field_6002.method_8597()))
                .setEntityId(this.method_5628())
                .setState(1)
                .build()
        );
    }

    @Unique
    private static boolean isGhostProne(class_1297 entity) {
        // True when the entity is an instance of any of the three classes; a null entity gives
        // false, since instanceof is false for null.
        return (Object) entity instanceof class_1508 || entity instanceof class_1690 || (Object) entity instanceof class_1688;
    }
}

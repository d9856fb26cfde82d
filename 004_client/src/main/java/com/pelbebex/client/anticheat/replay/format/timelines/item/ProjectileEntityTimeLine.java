/*
 * Records a projectile launch and replays it by spawning a matching entity, or by showing again
 * one that is already tracked. getFromEntity reads a live projectile into a
 * ProjectileEntityTimeLineBuilder, and build makes the immutable timeline. toBytes appends 25
 * bytes to the entity fields, and the factory's getFromBytes reads them back in the same order. On
 * playback, runTimeLine first asks the tracker's entity manager for a tracker under the entity's
 * UUID, and it creates a new entity only when none exists. Sound and world are stored as enum
 * ordinals, so the order of those enums is part of the stored format.
 */
package com.pelbebex.client.anticheat.replay.format.timelines.item;

import com.pelbebex.client.anticheat.replay.format.TimeLineBuilder;
import com.pelbebex.client.anticheat.replay.format.TimeLineFactorySingleton;
import com.pelbebex.client.anticheat.replay.format.TimeLineType;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.identifier.WorldUUIDIdentifier;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityAddTimeLine;
import com.pelbebex.client.anticheat.replay.format.timelines.entity.EntityTimeLine;
import com.pelbebex.client.anticheat.replay.playback.OpponentPlayerTracker;
import com.pelbebex.client.anticheat.replay.playback.ReplayEntityTracker;
import com.pelbebex.client.utils.ClientUtils;

import java.nio.ByteBuffer;

import net.minecraft.class_1160;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1676;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3857;
import net.minecraft.server.MinecraftServer;

/**
 * A projectile was launched. Layout: the entity fields, entity type raw id int, sound byte, velocity
 * x, y, z floats, thrown item raw id int, potion raw id int (both 0 for projectiles that carry no item).
 */
public class ProjectileEntityTimeLine extends EntityTimeLine {

    /**
     * Written as its ordinal in one byte and read back through values(), so new constants must go
     * at the end; reordering them changes what existing recordings decode to.
     */
    public enum SoundPlayType {
        EMPTY, SHOOT_ARROW, ENTITY_SHOT_CROSSBOW, ENTITY_TRIDENT, SHOOT_SNOWBALL, PLAYER_PEARL_THROW,
        ENTITY_POTION_THROW, FIREWORK_FIRE, GHAST_FIREBALL, BLAZE_FIREBALL, DRAGON_FIREBALL, WITHER_SKULL, SHULKER_BULLET
    }

    /**
     * Raw id in the entity type registry, looked up again when runTimeLine creates the entity.
     */
    private final int entityTypeId;
    private final SoundPlayType sound;
    /**
     * Held as floats, so the doubles passed to the builder lose precision here, and getVelocity
     * widens them back.
     */
    private final float velocityX, velocityY, velocityZ;
    /**
     * 0 when the projectile carries no item, and runTimeLine then skips setting one.
     */
    private final int itemId;
    private final int potionId;

    protected ProjectileEntityTimeLine(WorldTypes world, class_1160 position, int entityId, int entityTypeId, SoundPlayType sound,
                                       float velocityX, float velocityY, float velocityZ, int itemId, int potionId) {
        super(TimeLineType.PROJECTILE_ENTITY, world, position, entityId);
        this.entityTypeId = entityTypeId;
        this.sound = sound;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.velocityZ = velocityZ;
        this.itemId = itemId;
        this.potionId = potionId;
    }

    public int getEntityTypeId() {
        return entityTypeId;
    }

    public SoundPlayType getSound() {
        return sound;
    }

    /**
     * Builds a new vector on each call from the stored floats.
     */
    public class_243 getVelocity() {
        return new class_243(velocityX, velocityY, velocityZ);
    }

    /**
     * Makes a stack of the item with raw id itemId and applies the entry with raw id potionId from
     * the registry that is cast to class_1842; runTimeLine calls it only when itemId is not 0.
     */
    public class_1799 createPotionStack() {
        return class_1844.method_8061(new class_1799(class_1792.method_7875(itemId)), (class_1842) class_2378.field_11143.method_10200(potionId));
    }

    @Override
    public void runTimeLine(OpponentPlayerTracker tracker, MinecraftServer server, boolean silence) {
        // An entity already known under this UUID is reused: it is made visible and moved to the
        // recorded spot, keeping its current yaw and pitch, and nothing new is spawned.
        ReplayEntityTracker<?> entityTracker = tracker.getEntityManager().getEntityTracker(getEntityUUID());
        if (entityTracker != null) {
            entityTracker.setVisible(true);
            entityTracker.setPos(getX(), getY(), getZ(), entityTracker.getYaw(), entityTracker.getPitch());
            return;
        }
        // Otherwise a fresh entity is made in the recorded world from the stored type id; if the
        // type yields no entity, the event is dropped.
        class_3218 world = getWorld().toWorld(server);
        class_1297 entity = ((class_1299<?>) class_2378.field_11145.method_10200(entityTypeId)).method_5883(world);
        if (entity == null) return;
        // The recorded UUID is set before spawning, so the spawned entity carries the same UUID
        // this timeline is looked up by.
        entity.method_5826(getEntityUUID());
        // Only entities of class_3857 take the item; any other projectile with a nonzero itemId
        // spawns without it.
        if (itemId != 0 && entity instanceof class_3857) {
            ((class_3857) entity).method_16940(createPotionStack());
        }
        // Spawned at the recorded position with yaw and pitch 0; the stored velocity is not
        // applied here.
        tracker.getEntityManager().spawnEntity(world, entity, getPosition(), 0, 0);
    }

    @Override
    public ByteBuffer toBytes() {
        // The super buffer is left positioned after its last write, so rewind moves it back to 0;
        // without that, remaining() would be 0 and put would copy nothing.
        ByteBuffer superBuffer = (ByteBuffer) super.toBytes().rewind();
        // The 25 extra bytes are the type int (4), the sound byte (1), three velocity floats (12),
        // the item int (4) and the potion int (4).
        return ByteBuffer.allocate(superBuffer.remaining() + 25)
                .put(superBuffer)
                .putInt(entityTypeId)
                .put((byte) sound.ordinal())
                .putFloat(velocityX).putFloat(velocityY).putFloat(velocityZ)
                .putInt(itemId)
                .putInt(potionId);
    }

    /**
     * Stateless factory shared through INSTANCE; it turns live projectiles and stored bytes into
     * these timelines.
     */
    public static class ProjectileEntityTimeLineFactory implements TimeLineFactorySingleton<WorldUUIDIdentifier> {
        public static final ProjectileEntityTimeLineFactory INSTANCE = new ProjectileEntityTimeLineFactory();

        @Override
        public TimeLineType[] getInvertedTypes() {
            // Names PROJECTILE_ENTITY and ENTITY_REMOVE as the types inverse to this one.
            return new TimeLineType[]{TimeLineType.PROJECTILE_ENTITY, TimeLineType.ENTITY_REMOVE};
        }

        @Override
        public ProjectileEntityTimeLineBuilder getBuilder() {
            return new ProjectileEntityTimeLineBuilder();
        }

        /**
         * A builder filled from the projectile: where it is, its type, its velocity and, for thrown
         * items, the item and its potion.
         */
        public ProjectileEntityTimeLineBuilder getFromEntity(class_1676 entity, SoundPlayType sound) {
            ProjectileEntityTimeLineBuilder builder = getBuilder();
            // The world type comes from the projectile's dimension, so runTimeLine later spawns it
            // in the matching server world.
            builder.world = WorldTypes.fromDimension(entity.field_6002.method_8597());
            builder.position = ClientUtils.vec3dToVector3f(entity.method_19538());
            builder.entityId = entity.method_5628();
            // Stores the type's raw registry id, the same id that runTimeLine resolves again.
            builder.entityTypeId = class_2378.field_11145.method_10249(entity.method_5864());
            builder.sound = sound;
            class_243 velocity = entity.method_18798();
            // Taken from the current motion; a caller can call setVelocity on the returned builder
            // to replace it.
            builder.setVelocity(velocity.field_1352, velocity.field_1351, velocity.field_1350);
            // The cast through Object lets instanceof compile where the static type cannot be
            // related to class_3857; projectiles that fail this test keep itemId and potionId at
            // 0.
            if ((Object) entity instanceof class_3857) {
                class_1799 stack = ((class_3857) (Object) entity).method_16943();
                builder.itemId = class_2378.field_11142.method_10249(stack.method_7909());
                builder.potionId = ItemEntityTimeLine.packVariant(stack);
            }
            return builder;
        }

        @Override
        public ProjectileEntityTimeLine getFromBytes(ByteBuffer buffer) {
            // Reads the entity fields first, in the order getFromBytes expects them: world ordinal
            // byte, x, y and z floats, and the entity id int. The 25 bytes this class adds follow.
            WorldTypes world = WorldTypes.values()[buffer.get()];
            class_1160 position = new class_1160(buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
            int entityId = buffer.getInt();
            int entityTypeId = buffer.getInt();
            SoundPlayType sound = SoundPlayType.values()[buffer.get()];
            float velocityX = buffer.getFloat();
            float velocityY = buffer.getFloat();
            float velocityZ = buffer.getFloat();
            int itemId = buffer.getInt();
            // Java evaluates arguments left to right, so this last getInt reads the potion id
            // after itemId.
            return new ProjectileEntityTimeLine(world, position, entityId, entityTypeId, sound, velocityX, velocityY, velocityZ, itemId, buffer.getInt());
        }

        @Override
        public void defaultExecute(OpponentPlayerTracker tracker, MinecraftServer server, WorldUUIDIdentifier param) {
            // Default handling for this identifier is delegated to EntityAddTimeLine's factory, so
            // it is the same as for an added entity.
            EntityAddTimeLine.EntityAddTimeLineFactory.INSTANCE.defaultExecute(tracker, server, param);
        }
    }

    public static class ProjectileEntityTimeLineBuilder implements TimeLineBuilder {
        private WorldTypes world;
        private class_1160 position;
        private int entityId;
        private int entityTypeId;
        /**
         * Defaults to EMPTY, so a builder that never sets a sound still gives toBytes a non-null
         * ordinal.
         */
        private SoundPlayType sound = SoundPlayType.EMPTY;
        private float velocityX, velocityY, velocityZ;
        private int itemId;
        private int potionId;

        /**
         * Replaces the velocity, e.g. with the acceleration of a fireball.
         */
        public ProjectileEntityTimeLineBuilder setVelocity(double x, double y, double z) {
            // Narrowed to float here, which is where velocity precision is lost.
            this.velocityX = (float) x;
            this.velocityY = (float) y;
            this.velocityZ = (float) z;
            return this;
        }

        @Override
        public ProjectileEntityTimeLine build() {
            return new ProjectileEntityTimeLine(world, position, entityId, entityTypeId, sound, velocityX, velocityY, velocityZ, itemId, potionId);
        }
    }
}

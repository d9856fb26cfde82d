/*
 * Mixin on class_3222 that changes spawn placement, creature spawning near spawn, and position
 * handling on dimension change. In method_14245, getSpawnRadius saves an int local into
 * tempSpawnRadius, then onMoveToSpawn uses it as the bound for draws from the world's shared SPAWN
 * random. onTick writes the first overworld position into WorldPortalState, and onChangeDimension
 * reads it back. onSpawn runs once per world: if no creatures of four types are nearby, it tries
 * up to 16 chunks until trySpawnCreatures places at least three. Both dimension hooks run inside
 * method_5731 and move the player using stored positions.
 */
package com.pelbebex.client.standardrng.mixin;

import com.google.common.collect.Lists;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.standardrng.WorldPortalState;
import com.pelbebex.client.standardrng.WorldRNGState;
import com.pelbebex.client.world.GenerationState;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1315;
import net.minecraft.class_1317;
import net.minecraft.class_1657;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1948;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2382;
import net.minecraft.class_2919;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3549;
import net.minecraft.class_3730;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Priority 1005 orders these injections against other mixins that target class_3222.
 */
@Mixin(value = class_3222.class, priority = 1005)
public abstract class MixinServerPlayerEntity extends class_1657 {
    @Shadow @Final public MinecraftServer field_13995;

    /**
     * Matches exactly four entity types; onSpawn uses it for the nearby check and
     * trySpawnCreatures uses it to filter spawn entries.
     */
    @Unique private static final Predicate<class_1299<?>> creaturePredicate =
            (entityType) -> entityType == class_1299.field_6085 || entityType == class_1299.field_6115 || entityType == class_1299.field_6093 || entityType == class_1299.field_6132;
    /**
     * Written by getSpawnRadius when the third int local of method_14245 is stored, then read by
     * onMoveToSpawn, so that store must come before the nextInt call. Random.nextInt throws
     * IllegalArgumentException when the bound is zero or negative, so the stored value must be
     * positive.
     */
    @Unique private int tempSpawnRadius;

    @Shadow public abstract class_3218 method_14220();

    public MixinServerPlayerEntity(class_1937 world, class_2338 blockPos, GameProfile gameProfile) {
        super(world, blockPos, gameProfile);
    }

    @ModifyVariable(method = "method_14245(Lnet/minecraft/class_3218;)V", at = @At("STORE"), ordinal = 2)
    public int getSpawnRadius(int i) {
        // Save the spawn radius, for use in onMoveToSpawn
        tempSpawnRadius = i;
        return i;
    }

    @ModifyExpressionValue(
            method = "method_14245(Lnet/minecraft/class_3218;)V",
            at = @At(value = "INVOKE", target = "Ljava/util/Random;nextInt(I)I")
    )
    public int onMoveToSpawn(int i) {
        // Without an ordinal this replaces every Random.nextInt(I) result in method_14245,
        // discarding the original argument and draw in favour of the shared SPAWN stream bounded
        // by the saved radius.
        return WorldRNGState.fromServer(field_13995).getRandom(WorldRNGState.Type.SPAWN).nextInt(tempSpawnRadius);
    }


    @Inject(method = "method_5773()V", at = @At("RETURN"))
    public void onTick(CallbackInfo ci) {
        class_3218 serverWorld = method_14220();
        // Only worlds whose key is class_1937.field_25179 count, so the position is recorded in
        // that dimension.
        if (serverWorld.method_27983() != class_1937.field_25179) return;

        WorldPortalState portalState = WorldPortalState.fromServer(field_13995);

        // Record the first overworld position as the spawn position
        if (portalState.getSpawnPos() == null) {
            // Set only while null, so the first qualifying tick wins and later ticks keep it.
            portalState.setSpawnPos(method_24515());
        }
    }

    @Inject(method = "method_14245(Lnet/minecraft/class_3218;)V", at = @At("RETURN"))
    public void onSpawn(CallbackInfo ci) {
        class_3218 serverWorld = method_14220();
        if (serverWorld.method_27983() != class_1937.field_25179) return;

        // Finish and don't do anything if checker is marked

        GenerationState generateState = serverWorld.method_17983().method_17924(GenerationState::new, "custom_generated");
        // The flag is kept in the persistent state registered as "custom_generated", so creature
        // placement runs at most once per world.
        if (generateState.isGenerated()) return;

        // Set before any spawning, so a failed attempt is never retried.
        generateState.setGenerated(true);

        class_2919 chunkRandom = new class_2919();
        // Scans a 128 by 10 by 128 box centred on the player's block, excluding this player, for
        // entities matching creaturePredicate.
        List<class_1297> entities = serverWorld.method_8333(this,
                new class_238(method_24515().method_10069(-64, -5, -64), method_24515().method_10069(64, 5, 64)),
                (entity) -> creaturePredicate.test(entity.method_5864()));

        if (entities.isEmpty()) {
            class_1923 spawnChunk = new class_1923( method_24515() );
            // Seeded from serverWorld.method_8412() and the player's block X and Z, so the chunk
            // choices depend on those values.
            chunkRandom.method_12661(serverWorld.method_8412(), method_24515().method_10263(), method_24515().method_10260());

            int tried = 0;
            // The post-increment runs the body with tried 0 through 15, giving 16 attempts.
            while (tried++ < 16) {
                // One sign is shared by both axes, so the candidate lies 1 or 2 chunks away on
                // each axis, only towards plus/plus or minus/minus. Example: chunk (3,-2),
                // modifier -1, draws 1 and 0 give (1,-3).
                int modifier = chunkRandom.nextBoolean() ? 1 : -1;
                int chunkX = spawnChunk.field_9181 + (chunkRandom.nextInt(2) + 1) * modifier;
                int chunkZ = spawnChunk.field_9180 + (chunkRandom.nextInt(2) + 1) * modifier;
                class_1923 chunkPos = new class_1923(chunkX, chunkZ);

                // Stops at the first chunk where at least three creatures were placed.
                if (trySpawnCreatures(serverWorld, chunkPos, chunkRandom)) {
                    break;
                }
            }
        }
    }

    @Unique
    private static boolean trySpawnCreatures(class_3218 world, class_1923 chunkPos, Random random) {
        List<class_1959.class_1964> list = Lists.newArrayList();

        // Takes the class_1311.field_6294 entries of the biome at the chunk's start position,
        // keeping only the four predicate types.
        for (class_1959.class_1964 spawnEntry : world.method_23753(chunkPos.method_8323()).method_8700(class_1311.field_6294)) {
            if (creaturePredicate.test(spawnEntry.field_9389)) list.add(spawnEntry);
        }

        // Total weight of zero or less, including an empty list, means nothing can be picked.
        if (class_3549.method_15445(list) <= 0) return false;

        class_1959.class_1964 spawnEntry = class_3549.method_15446(random, list);
        // Group size is inclusive of both bounds: with field_9388 2 and field_9387 4, this is 2 +
        // nextInt(3), so 2 to 4.
        int spawnSize = spawnEntry.field_9388 + random.nextInt(1 + spawnEntry.field_9387 - spawnEntry.field_9388);
        int spawnEntities = 0;
        class_1315 entityData = null;
        int targetX = chunkPos.method_8326() + random.nextInt(16);
        int targetZ = chunkPos.method_8328() + random.nextInt(16);
        int originalX = targetX;
        int originalZ = targetZ;

        // Each group member gets up to four positions and stops at the first success.
        for(int spawnCount = 0; spawnCount < spawnSize; ++spawnCount) {
            boolean spawned = false;

            for(int tried = 0; !spawned && tried < 4; ++tried) {
                class_2338 blockPos = class_1948.method_8658(world, spawnEntry.field_9389, targetX, targetZ);

                if (spawnEntry.field_9389.method_5896() && class_1948.method_8660(class_1317.method_6159(spawnEntry.field_9389), world, blockPos, spawnEntry.field_9389)) {
                    float entityWidth = spawnEntry.field_9389.method_17685();

                    // Offset spawn position to fit inside original chunk
                    double clampedX = class_3532.method_15363(
                            targetX, chunkPos.method_8326() + entityWidth,
                            chunkPos.method_8326() + 16 - entityWidth);
                    double clampedZ = class_3532.method_15363(
                            targetZ, chunkPos.method_8328() + entityWidth,
                            chunkPos.method_8328() + 16 - entityWidth);

                    // These checks draw from world.method_8409(), not random. A failure skips
                    // straight to the next try, bypassing the target shift below, so the retry
                    // reuses the same column.
                    if (!world.method_18026(spawnEntry.field_9389.method_17683(clampedX, blockPos.method_10264(), clampedZ)) || !class_1317.method_20638(spawnEntry.field_9389, world, class_3730.field_16472, new class_2338(clampedX, blockPos.method_10264(), clampedZ), world.method_8409())) {
                        continue;
                    }

                    class_1297 entity;
                    try {
                        entity = spawnEntry.field_9389.method_5883(world.method_8410());
                    } catch (Exception exception) {
                        // A creation failure is logged and uses up one of the four tries.
                        field_5955.warn("Failed to create mob", exception);
                        continue;
                    }

                    if (entity == null) {
                        continue;
                    }

                    entity.method_5808(clampedX, (double)blockPos.method_10264(), clampedZ, random.nextFloat() * 360.0F, 0.0F);

                    // Only class_1308 instances can be added. Other entities count as unspawned,
                    // but the target still shifts.
                    if (entity instanceof class_1308) {
                        class_1308 mobEntity = (class_1308)entity;
                        if (mobEntity.method_5979( world, class_3730.field_16472) && mobEntity.method_5957( world)) {
                            // entityData is threaded through the group, so each member receives
                            // what the previous member's method_5943 returned.
                            entityData = mobEntity.method_5943( world, world.method_8404(mobEntity.method_24515()), class_3730.field_16472, entityData, null);
                            world.method_8649( mobEntity);
                            spawned = true;
                        }
                    }
                }

                // Each axis moves by the difference of two nextInt(5) draws, from -4 to 4.
                targetX += random.nextInt(5) - random.nextInt(5);
                targetZ += random.nextInt(5) - random.nextInt(5);

                // An out-of-chunk target is redrawn around the original point, not the last one,
                // until it lies inside the chunk's 16 by 16 columns.
                while(targetX < chunkPos.method_8326() || targetX >= chunkPos.method_8326() + 16 || targetZ < chunkPos.method_8328() || targetZ >= chunkPos.method_8328() + 16) {
                    targetX = originalX + random.nextInt(5) - random.nextInt(5);
                    targetZ = originalZ + random.nextInt(5) - random.nextInt(5);
                }
            }

            if (spawned) ++spawnEntities;
        }

        // The threshold ignores group size, so a group of two can never report success.
        return spawnEntities >= 3;
    }

    /**
     * Runs after the second method_18770 call inside method_5731.
     */
    @Inject(method = "method_5731(Lnet/minecraft/class_3218;)Lnet/minecraft/class_1297;",
        at = @At(
                value = "INVOKE",
                target = "Lnet/minecraft/class_3218;method_18770(Lnet/minecraft/class_3222;)V",
                ordinal = 1,
                shift = At.Shift.AFTER
        )
    )
    public void onChangeDimension(class_3218 destination, CallbackInfoReturnable<class_1297> cir) {
        // Does nothing when field_6002's key is class_1937.field_25181.
        if (field_6002.method_27983() == class_1937.field_25181) return;

        WorldPortalState portalState = WorldPortalState.fromServer(destination.method_8503());
        class_2382 spawnPos = portalState.getSpawnPos();
        if (spawnPos == null) return;

        // Only applies when method_27432() contains "pelbebex".
        if( !field_13995.method_27728().method_27432().contains( "pelbebex" ) ) return;

        class_1923 currentChunk = new class_1923( method_24515() );
        class_2382 actualPos = portalState.getActualPos();

        if (field_6002.method_27983() == class_1937.field_25179) {
            // This branch also requires the MODIFIED_PORTAL_BEHAVIORS rule on the destination.
            if (!destination.method_8450().method_8355( RankedGameRules.MODIFIED_PORTAL_BEHAVIORS)) return;

            // Applies on first use, or when the current chunk is among those method_19280 yields
            // with radius 9 around the chunk of the stored actual position.
            if (actualPos == null || class_1923.method_19280(new class_1923(new class_2338(actualPos)), 9)
                    .anyMatch((chunkPos) -> chunkPos.equals(currentChunk))) {

                // Store actual beginning position
                // only if no actual position exists already
                if (actualPos == null) {
                    portalState.setActualPos(method_24515());
                }

                // Move the player to the spawn position's X/Z at Y 64
                method_5808(spawnPos.method_10263(),
                        64.0D, spawnPos.method_10260(), field_6031, field_5965);
            }
        } else if (field_6002.method_27983() == class_1937.field_25180) {
            class_2382 netherPos = portalState.getNetherPos();
            // Built from the block X and Z halved with integer division, which truncates toward
            // zero.
            class_1923 overworldChunk = new class_1923(
                    method_24515().method_10263() / 2,
                    method_24515().method_10260() / 2
            );

            // Needs both stored positions and a match near the spawn chunk. Unlike the other
            // branch, it does not check the game rule.
            if (actualPos == null || netherPos == null ||
                    !class_1923.method_19280(new class_1923(new class_2338(spawnPos)), 9)
                            .anyMatch((chunkPos) -> chunkPos.equals(overworldChunk))) {
                return;
            }

            // Move the player to the stored actual position scaled down by 8
            method_5808(actualPos.method_10263() / 8.0f,
                    method_23318(), actualPos.method_10260() / 8.0f, field_6031, field_5965);
        }
    }


    @Inject(method = "method_5731(Lnet/minecraft/class_3218;)Lnet/minecraft/class_1297;",
        at = @At(value = "INVOKE",
                target = "Lnet/minecraft/class_3218;method_18770(Lnet/minecraft/class_3222;)V",
                shift = At.Shift.AFTER
        )
    )
    public void onChangeDimensionModify(class_3218 destination, CallbackInfoReturnable<class_1297> cir) {
        // With no ordinal this runs after every method_18770 call in method_5731, but only when
        // the destination has the rule enabled.
        if( !destination.method_8450().method_8355( RankedGameRules.MODIFIED_PORTAL_BEHAVIORS) ) return;

        // Center the player on the block
        method_23327(method_24515().method_10263() + 0.5, method_23318(), method_24515().method_10260() + 0.5);
    }
}

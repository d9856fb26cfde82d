/*
 * Routes the randomness of class_1917 into WorldRNGState streams when the spawner's entity type is
 * class_1299.field_6099 or class_1299.field_6102, and falls back to the world's random for any
 * other type. Four redirects in update, updateSpawns and fromTag swap world random lookups for
 * helpers that pick a stream by entity type and purpose. In update, a wrap around the list size
 * call precomputes nextSpawnPos. Three ModifyVariable hooks then write its components into the
 * first three double locals stored after getList, so the wrap must run before those stores.
 */
package com.pelbebex.client.standardrng.mixin.world;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.standardrng.WorldRNGState;
import com.pelbebex.client.standardrng.WorldSpawnState;

import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.class_1299;
import net.minecraft.class_1917;
import net.minecraft.class_1937;
import net.minecraft.class_1952;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.Slice;

@Mixin(class_1917.class)
public abstract class MixinMobSpawnerLogic {

    /**
     * Shadow of the current spawn entry; its NBT decides the stream in
     * createRandomCheckNextSpawnData.
     */
    @Shadow private class_1952 field_9155;
    /**
     * Shadow of the candidate entry list, scanned in order by createRandomCheckSpawnPotentials.
     */
    @Shadow @Final private List<class_1952> field_9152;
    /**
     * Shadow of the integer that scales the horizontal spread of the precomputed spawn offset.
     */
    @Shadow private int field_9157;

    /**
     * onUpdateSpawnPos and the stream helpers cast this world to class_3218, so the matching
     * spawners need a server world.
     */
    @Shadow public abstract class_1937 method_8271();
    @Shadow public abstract class_2338 method_8276();

    // type: 0 = spawn, 1 = spawn cooldown, otherwise spawn position
    @Unique
    private Random createRandomCheckNextSpawnData(class_1937 world, int type) {
        class_2487 nbtCompound = this.field_9155.method_8678();
        // NBT that names no known type gives an empty Optional, which orElse(false) treats as no
        // match and so leads to the world random.
        Optional<class_1299<?>> optional = class_1299.method_17684(nbtCompound);

        // Traced call sites: the update redirect and the pick redirect pass 0, the delay redirect
        // passes 1, and onUpdateSpawnPos passes 2. Only field_6099 splits these across three
        // streams.
        if (optional.map(entityType -> entityType == class_1299.field_6099).orElse(false))
            return WorldRNGState.fromServer(((class_3218)world).method_8503()).getRandom(type == 0 ? WorldRNGState.Type.BLAZE_SPAWN :
                                                                                        type == 1 ? WorldRNGState.Type.BLAZE_SPAWN_COOLDOWN : WorldRNGState.Type.BLAZE_SPAWN_POSITION);

        // field_6102 gets the single MAGMA_CUBE_SPAWN stream regardless of type, so its delay,
        // pick and position draws all advance that one stream.
        if (optional.map(entityType -> entityType == class_1299.field_6102).orElse(false))
            return WorldRNGState.fromServer(((class_3218)world).method_8503()).getRandom(WorldRNGState.Type.MAGMA_CUBE_SPAWN);

        // Any other entity consumes the world random exactly as the unredirected access would.
        return world.method_8409();
    }

    @Unique
    private Random createRandomCheckSpawnPotentials(class_1937 world) {
        // Unlike the helper above, this scans every candidate entry and returns on the first one
        // of either type. An empty list or no match falls back to the world random, and a
        // field_6099 entry always maps to BLAZE_SPAWN here.
        for(class_1952 spawnerEntry : this.field_9152) {
            class_2487 nbtCompound = spawnerEntry.method_8678();
            Optional<class_1299<?>> optional = class_1299.method_17684(nbtCompound);

            if (optional.map(entityType -> entityType == class_1299.field_6099).orElse(false))
                return WorldRNGState.fromServer(((class_3218)world).method_8503()).getRandom(WorldRNGState.Type.BLAZE_SPAWN);

            if (optional.map(entityType -> entityType == class_1299.field_6102).orElse(false))
                return WorldRNGState.fromServer(((class_3218)world).method_8503()).getRandom(WorldRNGState.Type.MAGMA_CUBE_SPAWN);
        }
        return world.method_8409();
    }

    /**
     * The redirect has no ordinal, so every getRandom() call in update is sent to stream type 0.
     */
    @Redirect(method = "update", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/World;getRandom()Ljava/util/Random;"))
    private Random overrideRandomInTick2(class_1937 world) {
        return createRandomCheckNextSpawnData(world, 0);
    }

    /**
     * Ordinal 0 is the first read of the world's random field in updateSpawns and uses type 1.
     * Ordinal 1 below is the second read and uses type 0.
     */
    @Redirect(method = "updateSpawns", at = @At(value = "FIELD", target = "Lnet/minecraft/world/World;random:Ljava/util/Random;", ordinal = 0))
    private Random overrideRandomInDelay(class_1937 world) {
        return createRandomCheckNextSpawnData(world, 1);
    }

    @Redirect(method = "updateSpawns", at = @At(value = "FIELD", target = "Lnet/minecraft/world/World;random:Ljava/util/Random;", ordinal = 1))
    private Random overrideRandomInPick(class_1937 world) {
        return createRandomCheckNextSpawnData(world, 0);
    }

    /**
     * In fromTag the stream is chosen from the candidate list rather than from the current entry.
     */
    @Redirect(method = "fromTag", at = @At(value = "FIELD", target = "Lnet/minecraft/world/World;random:Ljava/util/Random;"))
    private Random overrideRandomInLoad(class_1937 world) {
        return createRandomCheckSpawnPotentials(world);
    }


    /**
     * Written by onUpdateSpawnPos and read by the three ModifyVariable handlers in the same update
     * call, so it must be set before any of them reads it.
     */
    @Unique private class_243 nextSpawnPos;

    // Precomputes the next spawn position, oriented by the spawner's direction
    @WrapOperation(method = "update", at = @At(value = "INVOKE", target = "Lnet/minecraft/nbt/ListTag;size()I"))
    public int onUpdateSpawnPos(class_2499 instance, Operation<Integer> original) {
        // The original size is returned unchanged at the end, so the wrapped call's result is
        // unaffected.
        int count = original.call(instance);

        class_3218 world = (class_3218) this.method_8271();
        class_2338 blockPos = this.method_8276();
        // The stored direction for this spawner only sets two flags that reorient the random
        // offset before it is added to the block position.
        class_2350 direction = WorldSpawnState.fromWorld(world).getSpawnerDirection(blockPos);
        boolean reverseAxis = direction.method_10171() == class_2350.class_2352.field_11060;
        boolean rotateAxis = direction.method_10166() == class_2350.class_2351.field_11048;

        // The three draws run x, y, z in this order, so reordering them would change every
        // position taken from a given stream state.
        Random random = createRandomCheckNextSpawnData(world, 2);
        // The difference of two doubles in [0,1) lies in (-1,1), so x and z span (-field_9157,
        // field_9157) and y is 0, 1 or 2. Example: draws 0.75 then 0.25 with field_9157 = 4 give x
        // = 2.0.
        double x = (random.nextDouble() - random.nextDouble()) * this.field_9157;
        double y = random.nextInt(3);
        double z = (random.nextDouble() - random.nextDouble()) * this.field_9157;
        class_243 vec3d = new class_243(x,y,z);

        // Negating x and z turns the offset half a turn around the vertical axis: (2, 1, -1)
        // becomes (-2, 1, 1).
        if (reverseAxis) vec3d = vec3d.method_18805(-1,1,-1);

        // Maps (x, y, z) to (z, y, -x), a quarter turn around the vertical axis. It runs after the
        // reversal, so (-2, 1, 1) becomes (1, 1, 2), the opposite quarter turn to rotating (2, 1,
        // -1) alone.
        if (rotateAxis) vec3d = new class_243(vec3d.method_10215(), vec3d.method_10214(), -vec3d.method_10216());

        // A list coordinate, when present, overrides the computed one: with a list of size 1 only
        // x comes from the list. Otherwise x and z are the block centre (+0.5) plus the offset,
        // and y starts one block below the spawner.
        this.nextSpawnPos = new class_243(
                count >= 1 ? instance.method_10611(0) : blockPos.method_10263() + 0.5D + vec3d.method_10216(),
                count >= 2 ? instance.method_10611(1) : (blockPos.method_10264() - 1 + vec3d.method_10214()),
                count >= 3 ? instance.method_10611(2) : blockPos.method_10260() + 0.5D + vec3d.method_10215());

        return count;
    }

    /**
     * The slice begins at getList, and ordinal 0 selects the first double local stored after it.
     * Each handler discards the original value and substitutes the matching component of
     * nextSpawnPos.
     */
    @ModifyVariable(method = "update", at = @At("STORE"), ordinal = 0,
            slice = @Slice(from = @At(value = "INVOKE", target = "Lnet/minecraft/nbt/CompoundTag;getList(Ljava/lang/String;I)Lnet/minecraft/nbt/ListTag;")))
    private double modifySpawnX(double x) {
        return this.nextSpawnPos.method_10216();
    }
    /**
     * Ordinal 1 receives y, which already includes the one-block drop below the spawner when the
     * list has fewer than two entries.
     */
    @ModifyVariable(method = "update", at = @At("STORE"), ordinal = 1,
            slice = @Slice(from = @At(value = "INVOKE", target = "Lnet/minecraft/nbt/CompoundTag;getList(Ljava/lang/String;I)Lnet/minecraft/nbt/ListTag;")))
    private double modifySpawnY(double y) {
        return this.nextSpawnPos.method_10214();
    }
    /**
     * Ordinal 2 receives z, which after a rotation carries the negated original x offset.
     */
    @ModifyVariable(method = "update", at = @At("STORE"), ordinal = 2,
            slice = @Slice(from = @At(value = "INVOKE", target = "Lnet/minecraft/nbt/CompoundTag;getList(Ljava/lang/String;I)Lnet/minecraft/nbt/ListTag;")))
    private double modifySpawnZ(double z) {
        return this.nextSpawnPos.method_10215();
    }
}

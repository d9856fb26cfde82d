/*
 * Swaps the random choice of spawn entry in the spawning pass of class_1948 for a pick drawn from
 * WorldSpawnState whenever the fortress entry list is in use and the STANDARDIZED_FORTRESS_SPAWN
 * rule is on. Two static fields carry state between hooks within one method_24930 call.
 * onPickEntry raises isInFortressSpawn inside method_8664; pickFortressSpawnEntry then replaces
 * the entry and stores currentPick; the later hooks read currentPick to fix the group size, zero
 * one random draw, refund failed tries and tag spawned entities. clear runs at the method_15386
 * call and at return, handing unused parts of the pick back and resetting both fields, so the
 * hooks rely on one spawning pass running at a time.
 */
package com.pelbebex.client.standardrng.mixin.spawn;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.llamalad7.mixinextras.sugar.ref.LocalIntRef;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.standardrng.WorldSpawnState;
import com.pelbebex.client.standardrng.interfaces.SpawnPickMarker;

import java.util.List;
import java.util.Random;

import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1948;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3549;
import net.minecraft.class_5138;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1948.class)
public abstract class MixinSpawnHelper {

    /**
     * Set only by onPickEntry and read by pickFortressSpawnEntry; it stays true until clear runs,
     * not just for one method_8664 call.
     */
    @Unique private static boolean isInFortressSpawn = false;

    /**
     * Non-null only between pickFortressSpawnEntry and the next clear; every spawnRework hook
     * treats null as a signal to leave the original behavior alone.
     */
    @Unique private static WorldSpawnState.SpawnPick currentPick = null;

    // Marks the current spawn attempt as a fortress spawn when the fortress spawn list is used
    @WrapOperation(method = "method_8664(Lnet/minecraft/class_3218;Lnet/minecraft/class_5138;Lnet/minecraft/class_2794;Lnet/minecraft/class_1311;Ljava/util/Random;Lnet/minecraft/class_2338;)Lnet/minecraft/class_1959$class_1964;",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_3549;method_15446(Ljava/util/Random;Ljava/util/List;)Lnet/minecraft/class_3549$class_3550;"))
    private static <T extends class_3549.class_3550> T onPickEntry(Random random, List<T> list, Operation<T> original, @Local(argsOnly = true) class_3218 world, @Local(argsOnly = true) class_2338 blockPos) {
        // The == compares list identity, so only the exact list returned by
        // class_3195.field_24855.method_13149() counts and an equal copy would not; the original
        // pick call still runs either way.
        if (list == class_3195.field_24855.method_13149() && world.method_8450().method_8355(RankedGameRules.STANDARDIZED_FORTRESS_SPAWN)) {
            isInFortressSpawn = true;
        }
        return original.call(random, list);
    }

    // Replaces the picked fortress spawn entry with the next standardized pick
    @WrapOperation(method = "method_24930(Lnet/minecraft/class_1311;Lnet/minecraft/class_3218;Lnet/minecraft/class_2791;Lnet/minecraft/class_2338;Lnet/minecraft/class_1948$class_5261;Lnet/minecraft/class_1948$class_5259;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_1948;method_8664(Lnet/minecraft/class_3218;Lnet/minecraft/class_5138;Lnet/minecraft/class_2794;Lnet/minecraft/class_1311;Ljava/util/Random;Lnet/minecraft/class_2338;)Lnet/minecraft/class_1959$class_1964;"))
    private static class_1959.class_1964 pickFortressSpawnEntry(class_3218 world, class_5138 structureAccessor, class_2794 chunkGenerator, class_1311 spawnGroup, Random random, class_2338 blockPos, Operation<class_1959.class_1964> original) {
        class_1959.class_1964 result = original.call(world, structureAccessor, chunkGenerator, spawnGroup, random, blockPos);
        // A null result means nothing was chosen, and then no pick is taken from WorldSpawnState,
        // so its sequence is not consumed on empty attempts.
        if (isInFortressSpawn && result != null) {
            currentPick = WorldSpawnState.fromWorld(world).pickNextSpawn();
            return currentPick.getEntry();
        }
        return result;
    }

    @WrapOperation(method = "method_24930(Lnet/minecraft/class_1311;Lnet/minecraft/class_3218;Lnet/minecraft/class_2791;Lnet/minecraft/class_2338;Lnet/minecraft/class_1948$class_5261;Lnet/minecraft/class_1948$class_5259;)V",
            at = @At(value = "FIELD",
                    target = "Lnet/minecraft/class_1959$class_1964;field_9388:I"))
    private static int spawnRework(class_1959.class_1964 instance, Operation<Integer> original) {
        if (currentPick == null) {
            return original.call(instance);
        } else {
            return currentPick.getCount();
        }
    }

    @WrapOperation(method = "method_24930(Lnet/minecraft/class_1311;Lnet/minecraft/class_3218;Lnet/minecraft/class_2791;Lnet/minecraft/class_2338;Lnet/minecraft/class_1948$class_5261;Lnet/minecraft/class_1948$class_5259;)V",
            at = @At(value = "INVOKE",
                    target = "Ljava/util/Random;nextInt(I)I",
                    ordinal = 4))
    private static int spawnRework(Random instance, int bound, Operation<Integer> original) {
        if (currentPick == null) {
            return original.call(instance, bound);
        } else {
            return 0;
        }
    }

    // A failed spawn check during a standardized pick gives back one spawn try (up to 10)
    @WrapOperation(method = "method_24930(Lnet/minecraft/class_1311;Lnet/minecraft/class_3218;Lnet/minecraft/class_2791;Lnet/minecraft/class_2338;Lnet/minecraft/class_1948$class_5261;Lnet/minecraft/class_1948$class_5259;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_1948;method_24934(Lnet/minecraft/class_3218;Lnet/minecraft/class_1311;Lnet/minecraft/class_5138;Lnet/minecraft/class_2794;Lnet/minecraft/class_1959$class_1964;Lnet/minecraft/class_2338$class_2339;D)Z"))
    private static boolean spawnRework(class_3218 world, class_1311 spawnGroup2, class_5138 structureAccessor, class_2794 chunkGenerator, class_1959.class_1964 spawnEntry, class_2338.class_2339 pos, double squaredDistance, Operation<Boolean> original, @Local(ordinal = 6) LocalIntRef spawnTry) {
        // spawnTry is the seventh int local (ordinal 6); with a pick active, a false check raises
        // it by one only while it is below 10, so 9 becomes 10 but 10 stays 10.
        boolean result = original.call(world, spawnGroup2, structureAccessor, chunkGenerator, spawnEntry, pos, squaredDistance);
        if (currentPick == null) return result;

        if (!result && spawnTry.get() < 10) spawnTry.set(spawnTry.get() + 1);

        return result;
    }

    @WrapOperation(method = "method_24930(Lnet/minecraft/class_1311;Lnet/minecraft/class_3218;Lnet/minecraft/class_2791;Lnet/minecraft/class_2338;Lnet/minecraft/class_1948$class_5261;Lnet/minecraft/class_1948$class_5259;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_1948;method_24932(Lnet/minecraft/class_3218;Lnet/minecraft/class_1308;D)Z"))
    private static boolean spawnRework(class_3218 world, class_1308 entity, double squaredDistance, Operation<Boolean> original, @Local(ordinal = 6) LocalIntRef spawnTry) {
        // This applies the same refund as the check above, and a successful spawn also joins the
        // pick; the cast holds because MixinMobEntity makes every class_1308 a SpawnPickMarker.
        boolean result = original.call(world, entity, squaredDistance);
        if (currentPick == null) return result;

        if (!result && spawnTry.get() < 10) spawnTry.set(spawnTry.get() + 1);

        if (result) {
            ((SpawnPickMarker) entity).ranked$initMarker(currentPick);
        }
        return result;
    }

    @Inject(method = "method_24930(Lnet/minecraft/class_1311;Lnet/minecraft/class_3218;Lnet/minecraft/class_2791;Lnet/minecraft/class_2338;Lnet/minecraft/class_1948$class_5261;Lnet/minecraft/class_1948$class_5259;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_3532;method_15386(F)I"))
    private static void onStart(class_1311 spawnGroup, class_3218 world, class_2791 chunk, class_2338 pos, class_1948.class_5261 checker, class_1948.class_5259 runner, CallbackInfo ci) {
        // Clearing at the method_15386 call flushes any pick an earlier pass left behind before
        // this pass chooses entries.
        clear(world);
    }

    @Inject(method = "method_24930(Lnet/minecraft/class_1311;Lnet/minecraft/class_3218;Lnet/minecraft/class_2791;Lnet/minecraft/class_2338;Lnet/minecraft/class_1948$class_5261;Lnet/minecraft/class_1948$class_5259;)V",
            at = @At(value = "RETURN"))
    private static void onFinish(class_1311 spawnGroup, class_3218 world, class_2791 chunk, class_2338 pos, class_1948.class_5261 checker, class_1948.class_5259 runner, CallbackInfo ci) {
        // Clearing at return hands back what this pass did not spawn, so the next pass starts with
        // both fields reset.
        clear(world);
    }

    // Returns unspawned parts of the current pick to the world state and resets the spawn tracking
    @Unique
    private static void clear(class_3218 world) {
        if (currentPick != null) {
            // With count 4 and one entity attached, 3 goes back; with none attached, the whole
            // pick goes back; once the list reaches the count, nothing is returned.
            if (currentPick.getEntities().isEmpty()) {
                WorldSpawnState.fromWorld(world).addOldSpawnPick(currentPick);
            } else if (currentPick.getEntities().size() < currentPick.getCount()) {
                WorldSpawnState.fromWorld(world).addOldSpawnPick(currentPick, currentPick.getCount() - currentPick.getEntities().size());
            }
        }

        currentPick = null;
        isInFortressSpawn = false;
    }
}

/*
 * At the start of class_4836's method_5943, this may swap the entity for a PiglinBruteEntity when
 * the online match enables PIGLIN_BRUTE_MODE. The roll comes from a class_2919 seeded with the
 * world's method_8412 value and the block x and z, so the same inputs always give the same
 * outcome. When the swap happens, the piglin is removed and a brute is created, placed at the same
 * position and rotation, initialized with the same arguments and added to the world. The original
 * method is then cancelled.
 */
package com.pelbebex.client.mixin.entity;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.world.entity.PiglinBruteEntity;

import net.minecraft.class_1266;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1315;
import net.minecraft.class_1588;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2919;
import net.minecraft.class_3730;
import net.minecraft.class_4836;
import net.minecraft.class_5281;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4836.class)
public class MixinPiglinEntity extends class_1308 {

    public MixinPiglinEntity(class_1299<? extends class_1588> entityType, class_1937 world) {
        super(entityType, world);
    }

    // In piglin brute mode, some structure-spawned piglins are replaced with brutes
    @Inject(method = "method_5943", at = @At("HEAD"), cancellable = true)
    public void onInitialize(class_1936 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData, class_2487 entityTag, CallbackInfoReturnable<class_1315> cir) {
        // All four conditions must hold: the flag is on (false when there is no match), the world
        // is a class_5281, the type is class_1299.field_22281, and the spawn reason is
        // field_16474. Any other spawn runs normally.
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getFlag().isEnableFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE)).orElse(false) && world instanceof class_5281 && method_5864() == class_1299.field_22281 && spawnReason == class_3730.field_16474) {
            class_2919 chunkRandom = new class_2919();
            chunkRandom.method_12661(((class_5281) world).method_8412(), this.method_24515().method_10263(), this.method_24515().method_10260());

            // About 15% of qualifying entities are replaced: a roll of 0.14 swaps, while 0.15 or
            // higher keeps the piglin.
            if (chunkRandom.nextFloat() < 0.15F) {
                method_5650();
                PiglinBruteEntity brute = PiglinBruteEntity.TYPE.method_5883(world.method_8410());
                // If creation returns null, the piglin is still removed and the method still
                // cancelled, so nothing takes its place.
                if (brute != null) {
                    brute.method_5808(this.method_19538().method_10216(), this.method_19538().method_10214(), this.method_19538().method_10215(), this.field_6031, this.field_5965);
                    brute.method_5943(world, difficulty, spawnReason, entityData, entityTag);
                    world.method_8649(brute);
                }

                // Returning entityData cancels the rest of the original initialization for the
                // removed piglin.
                cir.setReturnValue(entityData);
            }
        }
    }

}

/*
 * Runs after class_3346's generate method returns. It may record a lava lake for the world in
 * WorldSpawnState, then stores a box around blockPos in WorldSpawnPreventState. A later call at a
 * position that state reports as contained returns at once.
 */
package com.pelbebex.client.standardrng.mixin.world.gen;

import com.pelbebex.client.standardrng.LavaLakeInfo;
import com.pelbebex.client.standardrng.WorldSpawnPreventState;
import com.pelbebex.client.standardrng.WorldSpawnState;

import java.util.Random;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2794;
import net.minecraft.class_3218;
import net.minecraft.class_3341;
import net.minecraft.class_3346;
import net.minecraft.class_5138;
import net.minecraft.class_5281;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3346.class)
public class MixinDesertTempleGenerator {

    @Inject(method = "generate", at = @At("RETURN"))
    public void onGenerate(class_5281 serverWorldAccess, class_5138 structureAccessor, class_2794 chunkGenerator, Random random, class_3341 blockBox, class_1923 chunkPos, class_2338 blockPos, CallbackInfoReturnable<Boolean> cir) {
        WorldSpawnPreventState preventState = WorldSpawnPreventState.fromWorld((class_3218)serverWorldAccess.method_8410());
        if (preventState.containsBlockPos(blockPos)) return;

        // A lake is added only when both checked coordinates are strictly within 500 of zero, so
        // 499 passes and -500 does not; this happens whether generate returned true or false.
        if (Math.abs(blockPos.method_10263()) < 500 && Math.abs(blockPos.method_10260()) < 500) {
            LavaLakeInfo lavaLake = new LavaLakeInfo(new class_2338(blockPos), 64, 16, 3, serverWorldAccess.method_8412());
            WorldSpawnState.fromWorld((class_3218) serverWorldAccess.method_8410()).addLavaLake(serverWorldAccess.method_8410(), lavaLake);
        }

        // The box is stored even when no lake was added. For a blockPos of (100, 70, -20), the six
        // values passed are 89, 40, -31, 111, 84, -9.
        WorldSpawnPreventState.fromWorld((class_3218)serverWorldAccess.method_8410()).addBlockBox(class_3341.method_14666(blockPos.method_10263()-11, blockPos.method_10264()-30, blockPos.method_10260()-11, blockPos.method_10263()+11, blockPos.method_10264()+14, blockPos.method_10260()+11));
    }

}

/*
 * Hooks class_1959's generateFeatureStep just after its Stream.forEach call and acts only for the
 * structure type class_3195.field_24858. It reads the chunk at pos, looks up that feature's
 * structure start, and then returns early on several checks. A lake is recorded only for a start
 * near the origin that exists, passes method_16657 and belongs to this chunk.
 */
package com.pelbebex.client.standardrng.mixin.world.gen;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.standardrng.LavaLakeInfo;
import com.pelbebex.client.standardrng.WorldSpawnState;

import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2791;
import net.minecraft.class_2794;
import net.minecraft.class_2806;
import net.minecraft.class_2893;
import net.minecraft.class_2897;
import net.minecraft.class_2919;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3449;
import net.minecraft.class_4076;
import net.minecraft.class_5138;
import net.minecraft.class_5281;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1959.class)
public class MixinVillageGenerator {

    //VILLAGE
    @Inject(method = "generateFeatureStep", at = @At(value = "INVOKE", target = "Ljava/util/stream/Stream;forEach(Ljava/util/function/Consumer;)V", shift = At.Shift.AFTER))
    public void onGenerate(class_2893.class_2895 step, class_5138 structureAccessor, class_2794 chunkGenerator, class_5281 serverWorldAccess, long populationSeed, class_2919 chunkRandom, class_2338 pos, CallbackInfo ci, @Local class_3195<?> feature) {
        if (feature != class_3195.field_24858) return;

        class_1923 chunkPos = new class_1923(pos);
        // The chunk is fetched before the distance check, so this lookup runs even for positions
        // that are rejected next.
        class_2791 chunk = serverWorldAccess.method_22342(chunkPos.field_9181, chunkPos.field_9180, class_2806.field_16423);
        // The section at the chunk's position with height index 0 is the key used to look up the
        // start for this feature.
        class_3449<?> structureStart = structureAccessor.method_26975(class_4076.method_18681(chunk.method_12004(), 0), feature, chunk);

        // 500 blocks
        if (Math.abs(pos.method_10263()) >= 500 || Math.abs(pos.method_10260()) >= 500) return;
        // Must come before the next two checks, which call methods on structureStart.
        if (structureStart == null) return;
        if (!structureStart.method_16657()) return;
        // Only the chunk whose coordinates equal the start's own adds the lake; a start at chunk
        // (3, -2) is handled only when chunkPos is (3, -2).
        if (structureStart.method_14967() != chunkPos.field_9181 || structureStart.method_14966() != chunkPos.field_9180) return;

        // Generators of type class_2897 never get a lake; all others get one at the start's
        // position with 80, 20, 3, where the desert hook uses 64, 16, 3.
        if (!(chunkGenerator instanceof class_2897)) {
            LavaLakeInfo lavaLake = new LavaLakeInfo(structureStart.method_14962(), 80, 20, 3, serverWorldAccess.method_8412());
            WorldSpawnState.fromWorld((class_3218) serverWorldAccess.method_8410()).addLavaLake(serverWorldAccess.method_8410(), lavaLake);
        }
    }

}

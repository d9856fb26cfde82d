/*
 * Hooks generateFeatureStep so that, just before each Map.get call inside it, every lava lake
 * listed in the world's WorldSpawnState is generated. The state is read fresh on each call, and
 * the original method is never cancelled.
 */
package com.pelbebex.client.standardrng.mixin.world.gen;

import com.pelbebex.client.standardrng.LavaLakeInfo;
import com.pelbebex.client.standardrng.WorldSpawnState;

import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2794;
import net.minecraft.class_2893;
import net.minecraft.class_2919;
import net.minecraft.class_3218;
import net.minecraft.class_5138;
import net.minecraft.class_5281;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1959.class)
public class MixinBiome {

    // Places the lava lakes recorded for this world while a feature step is generated
    @Inject(method = "generateFeatureStep", at = @At(value = "INVOKE", target = "Ljava/util/Map;get(Ljava/lang/Object;)Ljava/lang/Object;"))
    public void tryGenerateArtificialLake(class_2893.class_2895 feature, class_5138 structureManager, class_2794 chunkGenerator, class_5281 world, long populationSeed, class_2919 rand, class_2338 pos, CallbackInfo ci) {
        // The state is looked up from the result of method_8410, which is cast to class_3218.
        WorldSpawnState worldState = WorldSpawnState.fromWorld((class_3218) world.method_8410());
        for(LavaLakeInfo lavaLakeInfo : worldState.getLavaLakeList()) {
            // Each lake receives the hooked method's own world, structure manager and chunk
            // generator; the seed, random and position arguments go unused.
            lavaLakeInfo.generate(world, structureManager, chunkGenerator);
        }
    }
}

/*
 * Wraps the chunk-random seeding call in the stronghold feature's placement method. It first finds
 * the server whose structure manager matches the one passed in, checking the integrated server and
 * then the servers WorldCreator runs. When that server has the standardized-stronghold rule on,
 * the real chunk coordinates are swapped for ones drawn from the world seed.
 */
package com.pelbebex.client.standardrng.mixin.world.gen;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldServerInfo;

import java.util.Random;

import net.minecraft.class_2919;
import net.minecraft.class_310;
import net.minecraft.class_3188;
import net.minecraft.class_3485;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_3188.class_3189.class)
public class MixinStrongholdFeature {
    @WrapOperation(method = "method_28655", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2919;method_12663(JII)J"))
    private static long onPlaceGenerator(class_2919 instance, long worldSeed, int chunkX, int chunkZ, Operation<Long> original, @Local(argsOnly = true) class_3485 structureManager) {
        MinecraftServer minecraftserver = null;
        if (class_310.method_1551().field_1766 != null) {
            minecraftserver = class_310.method_1551().field_1766;
            // The integrated server is kept only if it owns this structure manager, since
            // generation may be running for another server.
            if (minecraftserver.method_27727() != structureManager) {
                minecraftserver = null;
            }
        }
        // This fallback is tried only when no integrated server matched; if several WorldCreator
        // servers match, the last one wins.
        if (minecraftserver == null && WorldCreator.getInstance().isRunning()) {
            for (WorldServerInfo server : WorldCreator.getInstance().getServers()) {
                if (server.getServer().method_27727() == structureManager) {
                    minecraftserver = server.getServer();
                }
            }
        }
        if (minecraftserver != null && minecraftserver.method_3767().method_8355(RankedGameRules.STANDARDIZED_STRONGHOLD)) {
            // A plain Random seeded only by the world seed makes the replacement coordinates the
            // same for every run on that seed.
            Random random = new Random(worldSeed);
            // Skip one value before picking the seed-based chunk offsets
            random.nextInt(12000);
            // nextInt(320) - 160 spans -160 to 159, e.g. a draw of 0 gives -160 and 319 gives 159;
            // the x value is drawn before the z value.
            return original.call(instance, worldSeed, random.nextInt(320) - 160, random.nextInt(320) - 160);
        }
        // With no matching server or the rule off, the real chunk coordinates pass through
        // unchanged.
        return original.call(instance, worldSeed, chunkX, chunkZ);
    }
}

/*
 * When the server creates worlds in method_3786, this edits the arguments of the second class_3218
 * constructor call (ordinal 1). The generator options captured from that method decide the new
 * values. For a dimension type matching method_27998 or method_28540, it swaps in a class_2794
 * built from the separated Nether or End seed, and passes that same seed as the world seed.
 */
package com.pelbebex.client.standardrng.mixin.seedseparation;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.world.SeedSeparateHelper;

import net.minecraft.class_2874;
import net.minecraft.class_5285;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(MinecraftServer.class)
public class MixinMinecraftServer {
    @ModifyArgs(method = "method_3786(Lnet/minecraft/class_3949;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3218;<init>(Lnet/minecraft/server/MinecraftServer;Ljava/util/concurrent/Executor;Lnet/minecraft/class_32$class_5143;Lnet/minecraft/class_5268;Lnet/minecraft/class_5321;Lnet/minecraft/class_5321;Lnet/minecraft/class_2874;Lnet/minecraft/class_3949;Lnet/minecraft/class_2794;ZJLjava/util/List;Z)V", ordinal = 1))
    public void onCreateWorlds(Args args, @Local class_5285 generatorOptions) {
        // Argument indexes follow the constructor descriptor counting from 0: 6 is the class_2874,
        // 8 is the class_2794, and 10 is the long.
        class_2874 dimensionType = (class_2874) args.get(6);
        if (generatorOptions instanceof SeedSeparateHelper && dimensionType.method_27998()) {
            long netherSeed = ((SeedSeparateHelper) (Object) generatorOptions).ss$getNetherSeed();
            // Both the generator and the long seed are replaced, so generation and the stored seed
            // use the same value.
            args.set(8, class_2874.method_28535(netherSeed));
            args.set(10, netherSeed);
        }
        // This is a separate if, not an else; a type matching both checks ends with the End
        // values.
        if (generatorOptions instanceof SeedSeparateHelper && dimensionType.method_28540()) {
            long theEndSeed = ((SeedSeparateHelper) (Object) generatorOptions).ss$getTheEndSeed();
            args.set(8, class_2874.method_28533(theEndSeed));
            args.set(10, theEndSeed);
        }
    }
}

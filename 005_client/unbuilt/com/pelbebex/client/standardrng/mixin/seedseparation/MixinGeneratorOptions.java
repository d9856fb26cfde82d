/*
 * Gives generator options three extra seeds: nether, end and RNG. A value of 0 means unset, and
 * the getters then fall back to the main seed. A replacement codec reads and writes the extra
 * seeds. `withHardcore` rebuilds matching dimension entries from the nether and end seeds. Every
 * copy-producing method passes the raw values on to the instance it returns, so they survive
 * option edits.
 */
package com.pelbebex.client.standardrng.mixin.seedseparation;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.world.SeedSeparateHelper;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.Lifecycle;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.OptionalLong;
import java.util.function.Function;

import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_2874;
import net.minecraft.class_5285;
import net.minecraft.class_5321;
import net.minecraft.class_5363;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_5285.class)
public class MixinGeneratorOptions implements SeedSeparateHelper {

    /**
     * 0 doubles as "unset", so a stored 0 always reads back as the main seed.
     */
    @Unique private long netherSeed = 0;
    @Unique private long theEndSeed = 0;
    @Unique private long rngSeed = 0;

    /**
     * Main seed, used as the fallback by all three getters.
     */
    @Shadow @Final private long field_24526;


    // Adds nether, end and RNG seed fields to the generator options codec.

    @WrapOperation(
            method = "<clinit>",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/serialization/codecs/RecordCodecBuilder;create(Ljava/util/function/Function;)Lcom/mojang/serialization/Codec;",
                    remap = false
            )
    )
    private static Codec<class_5285> onCreateCodec(Function<RecordCodecBuilder.Instance<class_5285>, ? extends App<RecordCodecBuilder.Mu<class_5285>, class_5285>> builder, Operation<Codec<class_5285>> original) {
        // `original` is never called, so this codec fully replaces vanilla's. The getters always
        // return `Optional.of`, so encoding always writes all three fields. For example, with main
        // seed 5 and nether unset, `nether_seed` 5 is written, and decoding that stores 5
        // explicitly as the nether seed.
        return RecordCodecBuilder.create(instance -> instance.group(
                        Codec.LONG.fieldOf("seed").stable().forGetter(class_5285::method_28028),
                        Codec.LONG.optionalFieldOf("nether_seed").stable().forGetter(options -> Optional.of(((SeedSeparateHelper) options).ss$getNetherSeed())),
                        Codec.LONG.optionalFieldOf("the_end_seed").stable().forGetter(options -> Optional.of(((SeedSeparateHelper) options).ss$getTheEndSeed())),
                        Codec.LONG.optionalFieldOf("rng_seed").stable().forGetter(options -> Optional.of(((SeedSeparateHelper) options).ss$getRNGSeed())),
                        Codec.BOOL.fieldOf("generate_features").withDefault(true).stable().forGetter(class_5285::method_28029),
                        Codec.BOOL.fieldOf("bonus_chest").withDefault(false).stable().forGetter(class_5285::method_28030),
                        class_2370.method_29721(class_2378.field_25490, Lifecycle.stable(), class_5363.field_25411).xmap(class_5363::method_29569, Function.identity()).fieldOf("dimensions").forGetter(class_5285::method_28609)
                ).apply(instance, instance.stable((seed, netherSeed, theEndSeed, rngSeed, generateFeatures, bonusChest, dimensionOptions) -> {
                    // Built with vanilla's four arguments first. A missing optional field leaves
                    // that seed at 0 (unset).
                    class_5285 options = new class_5285(seed, generateFeatures, bonusChest, dimensionOptions);
                    ((Optional<Long>) netherSeed).ifPresent(aLong -> ((SeedSeparateHelper) options).ss$setNetherSeed(aLong));
                    ((Optional<Long>) theEndSeed).ifPresent(aLong -> ((SeedSeparateHelper) options).ss$setTheEndSeed(aLong));
                    ((Optional<Long>) rngSeed).ifPresent(aLong -> ((SeedSeparateHelper) options).ss$setRNGSeed(aLong));
                    return options;
                }))
        );
    }

    // Builds the nether and end dimensions from their own seeds when those are set.

    @WrapOperation(
            method = "withHardcore",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/util/registry/SimpleRegistry;add(Lnet/minecraft/util/registry/RegistryKey;Ljava/lang/Object;)Ljava/lang/Object;"
            )
    )
    public Object injectDimensionSeed(class_2370<class_5363> instance, class_5321<class_5363> key, Object entry, Operation<Object> original) {
        // Assumes every entry added here is a `class_5363`.
        class_5363 options = (class_5363) entry;

        // The first type test is checked before the second, so an entry passing both gets only the
        // nether seed. Its dimension type supplier is kept, and only the generator is rebuilt from
        // the seed.
        if (options.method_29570().method_27998() && netherSeed != 0) {
            class_5363 newOption = new class_5363(options.method_29566(), class_2874.method_28535(netherSeed));
            // Adds the rebuilt entry under the same key, and the original add is skipped.
            return instance.method_10272(key, newOption);
        }

        if (options.method_29570().method_28540() && theEndSeed != 0) {
            class_5363 newOption = new class_5363(options.method_29566(), class_2874.method_28533(theEndSeed));
            return instance.method_10272(key, newOption);
        }

        // Entries passing neither test, or with the matching seed at 0, are added unchanged.
        return original.call(instance, key, entry);
    }

    @Override
    public long ss$getNetherSeed() {
        // For example, with nether unset and main seed 9, this returns 9.
        return netherSeed == 0 ? field_24526 : netherSeed;
    }

    @Override
    public void ss$setNetherSeed(long seed) {
        this.netherSeed = seed;
    }

    @Override
    public long ss$getTheEndSeed() {
        return theEndSeed == 0 ? field_24526 : theEndSeed;
    }

    @Override
    public void ss$setTheEndSeed(long seed) {
        this.theEndSeed = seed;
    }

    @Override
    public long ss$getRNGSeed() {
        return rngSeed == 0 ? field_24526 : rngSeed;
    }

    @Override
    public void ss$setRNGSeed(long seed) {
        this.rngSeed = seed;
    }

    /**
     * Each copy method returns a fresh instance that lacks the extra seeds, so they are copied
     * onto it after the method returns.
     */
    @Inject(method = "withHardcore", at = @At("RETURN"))
    public void withHardcore(boolean hardcore, OptionalLong seed, CallbackInfoReturnable<class_5285> cir) {
        // Raw fields are copied, not getter results, so an unset seed stays 0. If `withHardcore`
        // changes the main seed to 9, an unset nether seed then reads as 9.
        updateSeeds((SeedSeparateHelper) cir.getReturnValue());
    }

    @Inject(method = "withDimensions", at = @At("RETURN"))
    public void withDimensions(class_2370<class_5363> registry, CallbackInfoReturnable<class_5285> cir) {
        updateSeeds((SeedSeparateHelper) cir.getReturnValue());
    }

    @Inject(method = "withBonusChest", at = @At("RETURN"))
    public void withBonusChest(CallbackInfoReturnable<class_5285> cir) {
        updateSeeds((SeedSeparateHelper) cir.getReturnValue());
    }

    @Inject(method = "toggleBonusChest", at = @At("RETURN"))
    public void toggleBonusChest(CallbackInfoReturnable<class_5285> cir) {
        updateSeeds((SeedSeparateHelper) cir.getReturnValue());
    }

    @Inject(method = "toggleGenerateStructures", at = @At("RETURN"))
    public void toggleGenerateStructures(CallbackInfoReturnable<class_5285> cir) {
        updateSeeds((SeedSeparateHelper) cir.getReturnValue());
    }

    /**
     * Writes 0 through as well, keeping unset seeds unset on the target.
     */
    @Unique
    private void updateSeeds(SeedSeparateHelper generatorOptions) {
        generatorOptions.ss$setNetherSeed(netherSeed);
        generatorOptions.ss$setTheEndSeed(theEndSeed);
        generatorOptions.ss$setRNGSeed(rngSeed);
    }

}

/*
 * Gives each class_5285 three extra seeds, for the nether, the end and an RNG, next to its base
 * seed field_24526, and keeps them through serialization and copying. A value of 0 marks a seed as
 * unset, and the getters then fall back to the base seed. The replacement codec writes and reads
 * the extra seeds. injectDimensionSeed applies a set nether or end seed when method_28024
 * registers dimension entries, and the RETURN injections copy the raw fields onto the instance
 * each listed method returns.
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
import java.util.function.Consumer;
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

@Mixin(class_5285.class)
public class MixinGeneratorOptions implements SeedSeparateHelper {
    @Shadow
    @Final
    private long field_24526;

    /**
     * Raw fields where 0 means unset; read them through the ss$ getters to get the fallback to the
     * base seed.
     */
    @Unique
    private long netherSeed = 0L;
    @Unique
    private long theEndSeed = 0L;
    @Unique
    private long rngSeed = 0L;

    /**
     * Builds the codec here and returns it in place of the wrapped RecordCodecBuilder.create
     * result, adding three optional seed fields to seed, generate_features, bonus_chest and
     * dimensions.
     */
    @WrapOperation(method = "<clinit>", at = @At(value = "INVOKE", target = "Lcom/mojang/serialization/codecs/RecordCodecBuilder;create(Ljava/util/function/Function;)Lcom/mojang/serialization/Codec;", remap = false))
    private static Codec<class_5285> onCreateCodec(Function<RecordCodecBuilder.Instance<class_5285>, ? extends App<RecordCodecBuilder.Mu<class_5285>, class_5285>> builder, Operation<Codec<class_5285>> original) {
        return RecordCodecBuilder.create(instance -> instance.group(
                Codec.LONG.fieldOf("seed").stable().forGetter(class_5285::method_28028),
                Codec.LONG.optionalFieldOf("nether_seed").stable().forGetter(options -> Optional.of(((SeedSeparateHelper) options).ss$getNetherSeed())),
                Codec.LONG.optionalFieldOf("the_end_seed").stable().forGetter(options -> Optional.of(((SeedSeparateHelper) options).ss$getTheEndSeed())),
                Codec.LONG.optionalFieldOf("rng_seed").stable().forGetter(options -> Optional.of(((SeedSeparateHelper) options).ss$getRNGSeed())),
                Codec.BOOL.fieldOf("generate_features").withDefault(true).stable().forGetter(class_5285::method_28029),
                Codec.BOOL.fieldOf("bonus_chest").withDefault(false).stable().forGetter(class_5285::method_28030),
                class_2370.method_29721(class_2378.field_25490, Lifecycle.stable(), class_5363.field_25411).xmap(class_5363::method_29569, Function.identity()).fieldOf("dimensions").forGetter(class_5285::method_28609)
        ).apply(instance, instance.stable((seed, netherSeed, theEndSeed, rngSeed, generateFeatures, bonusChest, dimensionOptions) -> {
            // The lambda parameters follow the group order above; an absent optional field leaves
            // that seed at 0, so it keeps following the base seed.
            class_5285 options = new class_5285(seed, generateFeatures, bonusChest, dimensionOptions);

            netherSeed.ifPresent((Consumer<Long>) aLong -> ((SeedSeparateHelper) options).ss$setNetherSeed(aLong));
            theEndSeed.ifPresent((Consumer<Long>) aLong -> ((SeedSeparateHelper) options).ss$setTheEndSeed(aLong));
            rngSeed.ifPresent((Consumer<Long>) aLong -> ((SeedSeparateHelper) options).ss$setRNGSeed(aLong));

            return options;
        })));
    }

    /**
     * Runs for each registry insertion inside method_28024 and checks the raw fields, so an unset
     * seed (0) keeps the original entry.
     */
    @WrapOperation(method = "method_28024", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2370;method_10272(Lnet/minecraft/class_5321;Ljava/lang/Object;)Ljava/lang/Object;"))
    public Object injectDimensionSeed(class_2370<class_5363> instance, class_5321<class_5363> key, Object entry, Operation<Object> original) {
        class_5363 options = (class_5363) entry;

        // A nonzero nether seed replaces an entry whose method_29570 reports method_27998 with one
        // built from the same method_29566 value and class_2874.method_28535(netherSeed). The end
        // branch does the same with method_28540 and method_28533, and only the first matching
        // branch applies.
        if (options.method_29570().method_27998() && netherSeed != 0L) {
            class_5363 newOption = new class_5363(options.method_29566(), class_2874.method_28535(netherSeed));
            return instance.method_10272(key, newOption);
        } else if (options.method_29570().method_28540() && theEndSeed != 0L) {
            class_5363 newOption = new class_5363(options.method_29566(), class_2874.method_28533(theEndSeed));
            return instance.method_10272(key, newOption);
        }

        return original.call(instance, key, entry);
    }

    @Override
    public long ss$getNetherSeed() {
        // Example: with base seed 42, netherSeed 0 returns 42 and netherSeed 7 returns 7; a stored
        // seed of exactly 0 cannot be told apart from unset.
        return this.netherSeed == 0L ? this.field_24526 : this.netherSeed;
    }

    @Override
    public void ss$setNetherSeed(long seed) {
        this.netherSeed = seed;
    }

    @Override
    public long ss$getTheEndSeed() {
        return this.theEndSeed == 0L ? this.field_24526 : this.theEndSeed;
    }

    @Override
    public void ss$setTheEndSeed(long seed) {
        this.theEndSeed = seed;
    }

    @Override
    public long ss$getRNGSeed() {
        return this.rngSeed == 0L ? this.field_24526 : this.rngSeed;
    }

    @Override
    public void ss$setRNGSeed(long seed) {
        this.rngSeed = seed;
    }

    /**
     * A returned instance made by a constructor starts with all three extra seeds at 0, so without
     * this copy it would lose them.
     */
    @Inject(method = "method_28024", at = @At("RETURN"))
    public void withHardcore(boolean hardcore, OptionalLong seed, CallbackInfoReturnable<class_5285> cir) {
        updateSeeds((SeedSeparateHelper) cir.getReturnValue());
    }

    @Inject(method = "method_29573", at = @At("RETURN"))
    public void withDimensions(class_2370<class_5363> registry, CallbackInfoReturnable<class_5285> cir) {
        updateSeeds((SeedSeparateHelper) cir.getReturnValue());
    }

    @Inject(method = "method_28036", at = @At("RETURN"))
    public void withBonusChest(CallbackInfoReturnable<class_5285> cir) {
        updateSeeds((SeedSeparateHelper) cir.getReturnValue());
    }

    @Inject(method = "method_28038", at = @At("RETURN"))
    public void toggleBonusChest(CallbackInfoReturnable<class_5285> cir) {
        updateSeeds((SeedSeparateHelper) cir.getReturnValue());
    }

    @Inject(method = "method_28037", at = @At("RETURN"))
    public void toggleGenerateStructures(CallbackInfoReturnable<class_5285> cir) {
        updateSeeds((SeedSeparateHelper) cir.getReturnValue());
    }

    /**
     * Copies the raw values rather than the getters' results, so an unset seed stays 0 on the
     * target and then falls back to the target's own base seed, not this one's.
     */
    @Unique
    private void updateSeeds(SeedSeparateHelper generatorOptions) {
        generatorOptions.ss$setNetherSeed(this.netherSeed);
        generatorOptions.ss$setTheEndSeed(this.theEndSeed);
        generatorOptions.ss$setRNGSeed(this.rngSeed);
    }
}

/*
 * Gives class_5285 three extra seeds: nether, end and rng. They are stored in unique fields where
 * 0L means unset, and each getter then falls back to field_24526. The replacement codec reads and
 * writes these seeds as optional fields. The Nether and End dimension entries are rebuilt from
 * their seeds when the entries are registered in method_28024. Every listed method that returns a
 * modified copy hands its copy the three raw fields through updateSeeds, so separated seeds
 * survive option changes.
 */
package com.pelbebex.client.standardrng.mixin.seedseparation;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.world.SeedSeparateHelper;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.util.Function7;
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
    /**
     * field_24526 is the fallback value each ss$ getter returns while its own seed is 0.
     */
    @Shadow
    @Final private long field_24526;
    @Unique
    private long netherSeed = 0L;
    @Unique
    private long theEndSeed = 0L;
    @Unique
    private long rngSeed = 0L;

    /**
     * This wraps the codec creation in the static initializer; the original builder and operation
     * are never used, and the replacement codec below takes their place.
     */
    @WrapOperation(
            method = "<clinit>()V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/serialization/codecs/RecordCodecBuilder;create(Ljava/util/function/Function;)Lcom/mojang/serialization/Codec;",
                    remap = false
            )
    )
    private static Codec<class_5285> onCreateCodec(Function<RecordCodecBuilder.Instance<class_5285>, ? extends App<RecordCodecBuilder.Mu<class_5285>, class_5285>> builder, Operation<Codec<class_5285>> original) {
        return RecordCodecBuilder.create((instance) -> {
            // On encode, each extra getter wraps its value in Optional.of, so all three fields are
            // written with the fallback filled in. For example, seed 42 with no nether seed writes
            // nether_seed 42, and reading that back stores 42 explicitly. On decode, absent fields
            // leave the field at 0.
            return instance.group(((App) Codec.LONG.fieldOf("seed").stable().forGetter(class_5285::method_28028)), ((App) Codec.LONG.optionalFieldOf("nether_seed").stable().forGetter(options -> Optional.of(((SeedSeparateHelper) options).ss$getNetherSeed()))), ((App) Codec.LONG.optionalFieldOf("the_end_seed").stable().forGetter(options -> Optional.of(((SeedSeparateHelper) options).ss$getTheEndSeed()))), ((App) Codec.LONG.optionalFieldOf("rng_seed").stable().forGetter(options -> Optional.of(((SeedSeparateHelper) options).ss$getRNGSeed()))), ((App)Codec.BOOL.fieldOf("generate_features").withDefault(true).stable().forGetter(class_5285::method_28029)), ((App)Codec.BOOL.fieldOf("bonus_chest").withDefault(false).stable().forGetter(class_5285::method_28030)), ((App)class_2370.method_29721(class_2378.field_25490, Lifecycle.stable(), class_5363.field_25411).xmap(class_5363::method_29569, Function.identity()).fieldOf("dimensions").forGetter(class_5285::method_28609))).apply(instance, instance.stable((Function7) (seed, netherSeed, theEndSeed, rngSeed, generateFeatures, bonusChest, dimensionOptions) -> {
                // The instance is built from the four base values first; a separated seed is set
                // only if its optional field was present.
                class_5285 options = new class_5285((Long) seed, (Boolean) generateFeatures, (Boolean) bonusChest, (class_2370) dimensionOptions);
                ((Optional)netherSeed).ifPresent((Consumer<Long>) value -> ((SeedSeparateHelper) options).ss$setNetherSeed(value));
                ((Optional)theEndSeed).ifPresent((Consumer<Long>) value -> ((SeedSeparateHelper) options).ss$setTheEndSeed(value));
                ((Optional)rngSeed).ifPresent((Consumer<Long>) value -> ((SeedSeparateHelper) options).ss$setRNGSeed(value));
                return options;
            }));
        });
    }

    // Replaces the Nether and End dimension options with ones built from their separated seeds.
    @WrapOperation(method = "method_28024(ZLjava/util/OptionalLong;)Lnet/minecraft/class_5285;", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2370;method_10272(Lnet/minecraft/class_5321;Ljava/lang/Object;)Ljava/lang/Object;"))
    public Object injectDimensionSeed(class_2370<class_5363> instance, class_5321<class_5363> key, Object entry, Operation<Object> original) {
        class_5363 options = (class_5363) entry;
        // The check reads this object's own netherSeed and theEndSeed. A copy made here gets those
        // same values afterwards from withHardcore.
        if (options.method_29570().method_27998() && netherSeed != 0L) {
            class_5363 newOption = new class_5363(options.method_29566(), class_2874.method_28535(netherSeed));
            // The rebuilt entry keeps options.method_29566 and takes a dimension type from
            // class_2874.method_28535 with the separated seed; it is registered under the original
            // key.
            return instance.method_10272(key, newOption);
        } else if (options.method_29570().method_28540() && theEndSeed != 0L) {
            class_5363 newOption = new class_5363(options.method_29566(), class_2874.method_28533(theEndSeed));
            return instance.method_10272(key, newOption);
        }
        // Entries matching neither branch, or with their seed unset, pass through unchanged.
        return original.call(instance, key, entry);
    }

    @Override
    public long ss$getNetherSeed() {
        // Example: netherSeed 0 with field_24526 123 returns 123, while netherSeed 7 returns 7.
        return netherSeed == 0 ? this.field_24526 : this.netherSeed;
    }

    @Override
    public void ss$setNetherSeed(long seed) {
        // Passing 0 clears the seed, so the getter goes back to the fallback.
        this.netherSeed = seed;
    }

    @Override
    public long ss$getTheEndSeed() {
        return theEndSeed == 0 ? this.field_24526 : this.theEndSeed;
    }

    @Override
    public void ss$setTheEndSeed(long seed) {
        this.theEndSeed = seed;
    }

    @Override
    public long ss$getRNGSeed() {
        return rngSeed == 0 ? this.field_24526 : this.rngSeed;
    }

    @Override
    public void ss$setRNGSeed(long seed) {
        this.rngSeed = seed;
    }

    /**
     * This runs at method_28024's return, after the dimension wrapping above has run, and copies
     * this object's seeds onto the returned options.
     */
    @Inject(method = "method_28024(ZLjava/util/OptionalLong;)Lnet/minecraft/class_5285;", at = @At(value = "RETURN"))
    public void withHardcore(boolean hardcore, OptionalLong seed, CallbackInfoReturnable<class_5285> cir) {
        updateSeeds((SeedSeparateHelper) (Object) cir.getReturnValue());
    }

    @Inject(method = "method_29573(Lnet/minecraft/class_2370;)Lnet/minecraft/class_5285;", at = @At(value = "RETURN"))
    public void withDimensions(class_2370<class_5363> registry, CallbackInfoReturnable<class_5285> cir) {
        updateSeeds((SeedSeparateHelper) (Object) cir.getReturnValue());
    }

    @Inject(method = "method_28036()Lnet/minecraft/class_5285;", at = @At(value = "RETURN"))
    public void withBonusChest(CallbackInfoReturnable<class_5285> cir) {
        updateSeeds((SeedSeparateHelper) (Object) cir.getReturnValue());
    }

    @Inject(method = "method_28038()Lnet/minecraft/class_5285;", at = @At(value = "RETURN"))
    public void toggleBonusChest(CallbackInfoReturnable<class_5285> cir) {
        updateSeeds((SeedSeparateHelper) (Object) cir.getReturnValue());
    }

    @Inject(method = "method_28037()Lnet/minecraft/class_5285;", at = @At(value = "RETURN"))
    public void toggleGenerateStructures(CallbackInfoReturnable<class_5285> cir) {
        updateSeeds((SeedSeparateHelper) (Object) cir.getReturnValue());
    }

    @Unique
    private void updateSeeds(SeedSeparateHelper generatorOptions) {
        // The raw fields are copied instead of the getters' results, so an unset seed stays 0 and
        // the copy falls back to its own field_24526 rather than freezing this object's value.
        generatorOptions.ss$setNetherSeed(this.netherSeed);
        generatorOptions.ss$setTheEndSeed(this.theEndSeed);
        generatorOptions.ss$setRNGSeed(this.rngSeed);
    }
}

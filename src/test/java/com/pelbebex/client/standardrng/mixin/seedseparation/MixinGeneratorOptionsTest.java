package com.pelbebex.client.standardrng.mixin.seedseparation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.util.OptionalLong;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The separate nether, end and RNG seeds the mixin adds to the game's generator options. Mixins
 * are not applied in tests: an instance of the mixin class stands for the options it is merged
 * into (the game's base seed set in its shadowed field), and the handlers are called as their
 * injections would call them.
 */
class MixinGeneratorOptionsTest {

    private static MixinGeneratorOptions options(long seed) throws Exception {
        MixinGeneratorOptions options = new MixinGeneratorOptions();
        Field base = MixinGeneratorOptions.class.getDeclaredField("field_24526");
        base.setAccessible(true);
        base.setLong(options, seed);
        return options;
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void unsetSeedsFollowTheBaseSeedAndCopiesKeepTheSetOnes() throws Exception {
        MixinGeneratorOptions options = options(5L);
        options.ss$setNetherSeed(7L);
        assertEquals(7L, options.ss$getNetherSeed());
        assertEquals(5L, options.ss$getTheEndSeed());
        assertEquals(5L, options.ss$getRNGSeed());

        // The game makes a copy with a new base seed: the set nether seed stays, the unset ones
        // follow the copy's base seed.
        MixinGeneratorOptions copy = options(9L);
        options.withHardcore(false, OptionalLong.of(9L), (CallbackInfoReturnable) new CallbackInfoReturnable<>("method_28024", false, copy));
        assertEquals(7L, copy.ss$getNetherSeed());
        assertEquals(9L, copy.ss$getTheEndSeed());
        assertEquals(9L, copy.ss$getRNGSeed());
    }
}

/*
 * Reverses MixinLevelProperties while world generation settings are read. For worlds tagged with
 * the "pelbebex" server brand, each encrypted seed string is decrypted with the same key and
 * stored back as a long before Codec.parse is called on the settings.
 */
package com.pelbebex.client.anticheat.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.anticheat.AntiCheatConfig;
import com.mojang.datafixers.DataFixer;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.Lifecycle;
import com.redlimerl.speedrunigt.crypt.Crypto;

import net.minecraft.class_2487;
import net.minecraft.class_2519;
import net.minecraft.class_32;
import net.minecraft.class_5285;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_32.class)
public class MixinLevelStorage {

    @Inject(method = "readGeneratorProperties", at = @At(value = "INVOKE", remap = false, target = "Lcom/mojang/serialization/Codec;parse(Lcom/mojang/serialization/Dynamic;)Lcom/mojang/serialization/DataResult;"))
    private static void onParseWorldGen(Dynamic<class_2487> dynamic, DataFixer dataFixer, int dataVersion, CallbackInfoReturnable<Pair<class_5285, Lifecycle>> cir,
                                        @Local(ordinal = 2) Dynamic<class_2487> worldGenDynamic) {

        class_2487 baseTag = dynamic.getValue();

        if (baseTag.method_10554("ServerBrands", 8).contains(class_2519.method_23256("pelbebex"))) {
            class_2487 tag = worldGenDynamic.getValue();

            // Long.parseLong throws NumberFormatException if the decrypted text is not a decimal
            // long, and that exception propagates out of this handler.
            tag.method_10544("seed", Long.parseLong(Crypto.decrypt(tag.method_10558("seed"), AntiCheatConfig.ENCRYPT_HASH)));

            if (tag.method_10545("nether_seed")) {
                tag.method_10544("nether_seed", Long.parseLong(Crypto.decrypt(tag.method_10558("nether_seed"), AntiCheatConfig.ENCRYPT_HASH)));
            }
            if (tag.method_10545("the_end_seed")) {
                tag.method_10544("the_end_seed", Long.parseLong(Crypto.decrypt(tag.method_10558("the_end_seed"), AntiCheatConfig.ENCRYPT_HASH)));
            }
            if (tag.method_10545("rng_seed")) {
                tag.method_10544("rng_seed", Long.parseLong(Crypto.decrypt(tag.method_10558("rng_seed"), AntiCheatConfig.ENCRYPT_HASH)));
            } else if (baseTag.method_10545("NetherSeed")) {
                tag.method_10544("nether_seed", baseTag.method_10537("NetherSeed"));
            }
        }
    }

}

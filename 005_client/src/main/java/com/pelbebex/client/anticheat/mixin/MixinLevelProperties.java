/*
 * For a world whose ServerBrands list contains "pelbebex", the numeric seed values in the given
 * compound tag are replaced with strings from Crypto.encrypt, keyed by
 * AntiCheatConfig.ENCRYPT_HASH. MixinLevelStorage reverses this when generator settings are read,
 * by decrypting the strings and parsing them back to longs. Worlds without that brand are left
 * untouched.
 */
package com.pelbebex.client.anticheat.mixin;

import com.pelbebex.client.anticheat.AntiCheatConfig;
import com.redlimerl.speedrunigt.crypt.Crypto;

import net.minecraft.class_2487;
import net.minecraft.class_2519;
import net.minecraft.class_2520;
import net.minecraft.class_31;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_31.class)
public class MixinLevelProperties {

    /**
     * Injected at HEAD, so the tag is already rewritten before the body of method_29030 uses it.
     */
    @Inject(method = "method_29030", at = @At(value = "HEAD"))
    private static void onWorldPropertiesUpdate(class_2487 instance, class_2520 tag, CallbackInfo ci) {
        // Only tags whose ServerBrands string list (type 8) contains "pelbebex" are changed.
        // Other worlds keep their numeric seeds.
        if (instance.method_10554("ServerBrands", 8).contains(class_2519.method_23256("pelbebex")) && tag instanceof class_2487 compoundTag) {

            // Encrypt seeds
            compoundTag.method_10582("seed", Crypto.encrypt(String.valueOf(compoundTag.method_10537("seed")), AntiCheatConfig.ENCRYPT_HASH));
            // seed is rewritten with no presence check, but each optional key is only converted
            // when method_10545 finds it, so absent keys are never created.
            if (((class_2487) tag).method_10545("nether_seed")) compoundTag.method_10582("nether_seed", Crypto.encrypt(String.valueOf(compoundTag.method_10537("nether_seed")), AntiCheatConfig.ENCRYPT_HASH));
            if (((class_2487) tag).method_10545("the_end_seed")) compoundTag.method_10582("the_end_seed", Crypto.encrypt(String.valueOf(compoundTag.method_10537("the_end_seed")), AntiCheatConfig.ENCRYPT_HASH));
            if (((class_2487) tag).method_10545("rng_seed")) compoundTag.method_10582("rng_seed", Crypto.encrypt(String.valueOf(compoundTag.method_10537("rng_seed")), AntiCheatConfig.ENCRYPT_HASH));
        }
    }

}

/*
 * Adds pelbebex language entries to the translation map beyond English. onAcceptLang wraps each
 * file parse in method_4676 and drops non-English pelbebex files unless skipLanguageCheck is set.
 * onLoaded runs just before method_4675 builds its class_1078 and sets that flag. It parses
 * pelbebex files for the first listed language and the configured one into the captured map,
 * copies chosen RankedScreenTexts keys from every namespace under a prefix, then clears the flag.
 */
package com.pelbebex.client.mixin.lang;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.class_1077;
import net.minecraft.class_1078;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1078.class)
public abstract class MixinTranslationStorage {
    /**
     * Raised only by onLoaded around its own parsing; while true, onAcceptLang lets pelbebex files
     * of any language through.
     */
    @Unique
    private static boolean skipLanguageCheck = false;

    // Outside of onLoaded, only the English file of the mod's own namespace is accepted
    @WrapWithCondition(method = "method_4676", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2477;method_29425(Ljava/io/InputStream;Ljava/util/function/BiConsumer;)V"))
    private static boolean onAcceptLang(InputStream inputStream, BiConsumer<String, String> entryConsumer, @Local class_3298 resource) {
        // Example: pelbebex:lang/de_de.json parses only while skipLanguageCheck is true, while
        // pelbebex:lang/en_us.json and files of every other namespace always parse.
        return !resource.method_14483().method_12836().equals("pelbebex") || skipLanguageCheck || resource.method_14483().method_12832().endsWith("/en_us.json");
    }

    /**
     * Calls to this shadow from onLoaded pass through onAcceptLang's condition too, which is why
     * the flag is needed.
     */
    @Shadow
    private static void method_4676(List<class_3298> iReloadableResourceManager, Map<String, String> map) {
    }

    @Inject(method = "method_4675", at = @At(value = "NEW", target = "(Ljava/util/Map;Z)Lnet/minecraft/class_1078;"))
    private static void onLoaded(class_3300 iResourceManager, List<class_1077> list, CallbackInfoReturnable<class_1078> cir, @Local Map<String, String> stringMap) {
        // A null code means only the first list entry gets loaded below.
        String rankedLangCode = (String) SpeedRunOption.getOption(RankedOptions.GUI_LANGUAGE_CODE);
        // Starts from the first entry of list, so an empty list throws here.
        List<class_1077> rankedLanguages = Lists.newArrayList(list.get(0));

        if (rankedLangCode != null) {
            for (class_1077 definition : class_310.method_1551().method_1526().method_4665()) {
                // If the configured code is already the first entry, the search stops so that
                // language is not loaded twice.
                if (rankedLanguages.get(0).getCode().equals(rankedLangCode)) break;
                if (definition.getCode().equals(rankedLangCode)) {
                    rankedLanguages.add(definition);
                    break;
                }
            }
        }

        // Lets onAcceptLang accept non-English pelbebex files while this method loads them.
        skipLanguageCheck = true;
        // sampleMap is shared by both languages and never cleared, so a text key missing from the
        // second language keeps the first language's value.
        Map<String, String> sampleMap = Maps.newHashMap();
        for (class_1077 languageDefinition : rankedLanguages) {
            try {
                try {
                    // These entries go straight into stringMap, so for a key in both languages the
                    // configured language, loaded second, overwrites the first.
                    List<class_3298> resources = iResourceManager.method_14489(new class_2960("pelbebex", String.format("lang/%s.json", languageDefinition.getCode())));
                    method_4676(resources, stringMap);
                } catch (FileNotFoundException ignore) {}

                // Every namespace is parsed into sampleMap rather than stringMap, so only the
                // RankedScreenTexts keys picked out below reach the final map.
                for (String namespace : iResourceManager.method_14487()) {
                    class_2960 identifier = new class_2960(namespace, String.format("lang/%s.json", languageDefinition.getCode()));
                    try {
                        method_4676(iResourceManager.method_14489(identifier), sampleMap);
                    } catch (FileNotFoundException ignore) {}
                }
                for (RankedScreenTexts text : RankedScreenTexts.values()) {
                    if (sampleMap.containsKey(text.getTextKey())) {
                        // Example: if sampleMap has a value for key k, stringMap gains it as
                        // projectelo.vanilla.k and the original k entry is left untouched.
                        stringMap.put("projectelo.vanilla." + text.getTextKey(), sampleMap.get(text.getTextKey()));
                    }
                }
            } catch (IOException e) {
                // Any IOException other than a missing file abandons the remaining steps for this
                // language only; the loop moves on to the next one.
                e.printStackTrace();
            }
        }
        skipLanguageCheck = false;
    }
}

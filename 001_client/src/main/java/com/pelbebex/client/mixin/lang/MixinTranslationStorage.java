/*
 * Adjusts class_1078 language loading with two hooks that share the skipLanguageCheck flag. During
 * any load, onAcceptLang drops each pelbebex-namespace language file whose path does not end in
 * /en_us.json. Just before the translation map is wrapped into a new class_1078, onLoaded raises
 * the flag and reloads pelbebex files for the first definition and for the language named by
 * GUI_LANGUAGE_CODE. It then copies the RankedScreenTexts keys found in every namespace under a
 * projectelo.vanilla. prefix and lowers the flag again.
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
     * True only while onLoaded reads its own files, so every pelbebex language file gets
     * through; it is reset afterwards.
     */
    @Unique private static boolean skipLanguageCheck = false;
    /**
     * Shadow of the static loader that reads a list of resources into a map. onLoaded calls it
     * directly, so every resource it reads passes through the onAcceptLang condition.
     */
    @Shadow private static void method_4676(List<class_3298> resources, Map<String, String> translationMap) {}

    /**
     * Returning false skips parsing only that one resource, so its entries never reach the map,
     * while the other resources in the same list are still read.
     */
    @WrapWithCondition(method = "method_4676(Ljava/util/List;Ljava/util/Map;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2477;method_29425(Ljava/io/InputStream;Ljava/util/function/BiConsumer;)V"))
    private static boolean onAcceptLang(InputStream inputStream, BiConsumer<String, String> entryConsumer,
                                        @Local class_3298 resource) {
        // Files from other namespaces always pass. Outside onLoaded, pelbebex files pass only if
        // their path ends in /en_us.json.
        return !resource.method_14483().method_12836().equals("pelbebex") || skipLanguageCheck || resource.method_14483().method_12832().endsWith("/en_us.json");
    }

    @Inject(method = "method_4675(Lnet/minecraft/class_3300;Ljava/util/List;)Lnet/minecraft/class_1078;",
            at = @At(value = "NEW", target = "(Ljava/util/Map;Z)Lnet/minecraft/class_1078;"))
    private static void onLoaded(class_3300 resourceManager, List<class_1077> definitions,
                                 CallbackInfoReturnable<class_1078> cir, @Local Map<String, String> stringMap) {
        String rankedLangCode = SpeedRunOption.getOption(RankedOptions.GUI_LANGUAGE_CODE);
        // An empty definitions list throws here. The list starts with the first definition, and
        // the loop adds at most one more: the installed language whose code equals the option, and
        // nothing if the first already has that code. Example: first code en_us and option ja_jp
        // gives the list en_us, ja_jp.
        List<class_1077> rankedLanguages = Lists.newArrayList(definitions.get(0));
        if (rankedLangCode != null) for (class_1077 definition : class_310.method_1551()
                .method_1526().method_4665()) {
            if (rankedLanguages.get(0).getCode().equals(rankedLangCode)) break;
            if (definition.getCode().equals(rankedLangCode)) {
                rankedLanguages.add(definition);
                break;
            }
        }

        // Must be set before method_4676 runs below, or the filter would drop the non-English
        // pelbebex files again.
        skipLanguageCheck = true;

        // sampleMap is shared by all languages and never cleared, so a key found only for the
        // first language is still copied again on the second pass.
        Map<String, String> sampleMap = Maps.newHashMap();
        for (class_1077 languageDefinition : rankedLanguages) {
            try {
                try {
                    // Pelbebex files for this language go straight into stringMap, the map the new
                    // class_1078 is built from; a missing file is simply skipped.
                    List<class_3298> resources = resourceManager
                            .method_14489(new class_2960("pelbebex", String.format("lang/%s.json", languageDefinition.getCode())));
                    method_4676(resources, stringMap);
                } catch (FileNotFoundException ignored) {}

                // Every namespace, pelbebex included, is read again but only into sampleMap. From
                // there, just the keys listed by RankedScreenTexts reach stringMap, renamed so
                // that key k becomes projectelo.vanilla.k.
                for (String namespace : resourceManager.method_14487()) {
                    class_2960 identifier = new class_2960(namespace, String.format("lang/%s.json", languageDefinition.getCode()));

                    try {
                        method_4676(resourceManager.method_14489(identifier), sampleMap);
                    } catch (FileNotFoundException ignored) {}
                }

                for (RankedScreenTexts text : RankedScreenTexts.values()) {
                    if (sampleMap.containsKey(text.getTextKey()))
                        stringMap.put("projectelo.vanilla." + text.getTextKey(), sampleMap.get(text.getTextKey()));
                }
            } catch (IOException e) {
                // Any other IO failure is printed, and the loop continues with the next language.
                e.printStackTrace();
            }
        }

        // Lowered after both languages are processed, so later language loads are filtered by
        // onAcceptLang again.
        skipLanguageCheck = false;
    }

}

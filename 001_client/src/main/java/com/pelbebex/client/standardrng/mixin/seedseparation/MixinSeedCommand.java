/*
 * Answers the seed command itself and never runs the original handler. It reads each of the three
 * worlds' seeds through method_8412, which MixinServerWorld redirects to the separated seeds, and
 * takes the RNG seed from WorldRNGState.getDefaultSeed. It then sends four labelled lines and one
 * combined line. Each line is built the same way: the text is styled with class_124.field_1060, a
 * click event carrying the text, the CLICK_TO_COPY_TO_CLIPBOARD hover text, and method_10975. The
 * command result is the overworld seed cast to int.
 */
package com.pelbebex.client.standardrng.mixin.seedseparation;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.standardrng.WorldRNGState;
import com.mojang.brigadier.context.CommandContext;

import java.util.Objects;

import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2564;
import net.minecraft.class_2568;
import net.minecraft.class_2585;
import net.minecraft.class_3118;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3118.class)
public class MixinSeedCommand {
    @Inject(method = "method_13617(Lcom/mojang/brigadier/context/CommandContext;)I", at = @At(value = "HEAD"), cancellable = true)
    private static void onGetSeed(CommandContext<class_2168> commandContext, CallbackInfoReturnable<Integer> cir) {
        // requireNonNull throws if any of the three worlds is missing, and that happens before any
        // message is sent.
        long overworldSeed = ((class_3218)Objects.requireNonNull(commandContext.getSource().method_9211().method_3847(class_1937.field_25179))).method_8412();
        long netherSeed = ((class_3218)Objects.requireNonNull(commandContext.getSource().method_9211().method_3847(class_1937.field_25180))).method_8412();
        long theEndSeed = ((class_3218)Objects.requireNonNull(commandContext.getSource().method_9211().method_3847(class_1937.field_25181))).method_8412();
        long rngSeed = WorldRNGState.fromServer(commandContext.getSource().method_9211()).getDefaultSeed();

        // The click event and method_10975 both get the same decimal string that is displayed.
        class_2561 overworldText = class_2564.method_10885(new class_2585(String.valueOf(overworldSeed)).method_27694((style) -> {
            return style.method_10977(class_124.field_1060).method_10958(new class_2558(class_2558.class_2559.field_21462, String.valueOf(overworldSeed))).method_10949(new class_2568(class_2568.class_5247.field_24342, RankedScreenTexts.CLICK_TO_COPY_TO_CLIPBOARD.text())).method_10975(String.valueOf(overworldSeed));
        }));
        // The second argument to method_9226 is false for every line here.
        commandContext.getSource().method_9226(new class_2585("Overworld Seed: ").method_10852(overworldText), false);

        class_2561 netherText = class_2564.method_10885(new class_2585(String.valueOf(netherSeed)).method_27694((style) -> {
            return style.method_10977(class_124.field_1060).method_10958(new class_2558(class_2558.class_2559.field_21462, String.valueOf(netherSeed))).method_10949(new class_2568(class_2568.class_5247.field_24342, RankedScreenTexts.CLICK_TO_COPY_TO_CLIPBOARD.text())).method_10975(String.valueOf(netherSeed));
        }));
        commandContext.getSource().method_9226(new class_2585("Nether Seed: ").method_10852(netherText), false);

        class_2561 theEndText = class_2564.method_10885(new class_2585(String.valueOf(theEndSeed)).method_27694((style) -> {
            return style.method_10977(class_124.field_1060).method_10958(new class_2558(class_2558.class_2559.field_21462, String.valueOf(theEndSeed))).method_10949(new class_2568(class_2568.class_5247.field_24342, RankedScreenTexts.CLICK_TO_COPY_TO_CLIPBOARD.text())).method_10975(String.valueOf(theEndSeed));
        }));
        commandContext.getSource().method_9226(new class_2585("The End Seed: ").method_10852(theEndText), false);

        class_2561 rngText = class_2564.method_10885(new class_2585(String.valueOf(rngSeed)).method_27694((style) -> {
            return style.method_10977(class_124.field_1060).method_10958(new class_2558(class_2558.class_2559.field_21462, String.valueOf(rngSeed))).method_10949(new class_2568(class_2568.class_5247.field_24342, RankedScreenTexts.CLICK_TO_COPY_TO_CLIPBOARD.text())).method_10975(String.valueOf(rngSeed));
        }));
        commandContext.getSource().method_9226(new class_2585("RNG Seed: ").method_10852(rngText), false);

        // The combined line's click value joins all four seeds on separate lines, e.g. "Overworld:
        // 1\nNether: 2\nThe End: 3\nRNG: 4". Its method_10975 value is the RNG seed string.
        class_2561 allText = class_2564.method_10885(RankedScreenTexts.CLICK_TO_COPY_TO_CLIPBOARD.text().method_27694(style -> style.method_10977(class_124.field_1060).method_10958(new class_2558(class_2558.class_2559.field_21462, String.format("Overworld: %s\nNether: %s\nThe End: %s\nRNG: %s", overworldSeed, netherSeed, theEndSeed, rngSeed))).method_10949(new class_2568(class_2568.class_5247.field_24342, RankedScreenTexts.CLICK_TO_COPY_TO_CLIPBOARD.text())).method_10975(String.valueOf(rngSeed))));
        commandContext.getSource().method_9226(allText, false);
        // Setting the return value cancels the original command. The cast keeps the low 32 bits,
        // e.g. 4294967297L becomes 1.
        cir.setReturnValue((int) overworldSeed);
    }
}

/*
 * Replaces the seed command handler. It reads the seeds of the three worlds keyed `field_25179`,
 * `field_25180` and `field_25181`, plus the default seed from the server's `WorldRNGState`. It
 * sends each value to the command source as a labelled line with a styled copy-on-click number. It
 * returns the first world's seed as the command result. The vanilla handler body never runs,
 * because setting a return value on this cancellable head injection cancels it.
 */
package com.pelbebex.client.standardrng.mixin.seedseparation;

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
import net.minecraft.class_2588;
import net.minecraft.class_3118;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_3118.class)
public class MixinSeedCommand {

    /**
     * Targets the handler by its lambda method name, so it breaks if that name changes.
     */
    @Inject(method="method_13617", at=@At("HEAD"), cancellable = true)
    private static void onGetSeed(CommandContext<class_2168> commandContext, CallbackInfoReturnable<Integer> cir) {
        // All four values are read before any message is sent. If any of the three worlds is
        // missing, `requireNonNull` throws and no message is sent.
        long overworldSeed = Objects.requireNonNull(
                ((class_2168) commandContext.getSource())
                        .method_9211()
                        .method_3847(class_1937.field_25179)
        ).method_8412();

        // Also display the nether and end seeds.
        long netherSeed = Objects.requireNonNull(
                ((class_2168) commandContext.getSource())
                        .method_9211()
                        .method_3847(class_1937.field_25180)
        ).method_8412();
        long theEndSeed = Objects.requireNonNull(
                ((class_2168) commandContext.getSource())
                        .method_9211()
                        .method_3847(class_1937.field_25181)
        ).method_8412();

        // Also display the RNG seed.
        long rngSeed = WorldRNGState.fromServer(((class_2168) commandContext.getSource()).method_9211()).getDefaultSeed();

        // The colour, click event, hover text keyed `chat.copy.click` and insertion all reuse the
        // same decimal string. The styled text is wrapped by `method_10885` before it is appended
        // to the label. The `false` argument to `method_9226` is passed for every line.
        class_2561 overworldText =
                class_2564.method_10885(new class_2585(String.valueOf(overworldSeed))
                .method_27694(style -> style.method_10977(class_124.field_1060).method_10958(new class_2558(class_2558.class_2559.field_21462, String.valueOf(overworldSeed))).method_10949(new class_2568( class_2568.class_5247.field_24342, new class_2588("chat.copy.click"))).method_10975(String.valueOf(overworldSeed))));
        ((class_2168) commandContext.getSource()).method_9226(new class_2585("Overworld Seed: ").method_10852(overworldText), false);

        // Same styling as the overworld line; messages go out in overworld, nether, end, then RNG
        // order.
        class_2561 netherText =
                class_2564.method_10885(new class_2585(String.valueOf(netherSeed))
                .method_27694(style -> style.method_10977(class_124.field_1060).method_10958(new class_2558(class_2558.class_2559.field_21462, String.valueOf(netherSeed))).method_10949(new class_2568( class_2568.class_5247.field_24342, new class_2588("chat.copy.click"))).method_10975(String.valueOf(netherSeed))));
        ((class_2168) commandContext.getSource()).method_9226(new class_2585("Nether Seed: ").method_10852(netherText), false);

        class_2561 theEndText =
                class_2564.method_10885(new class_2585(String.valueOf(theEndSeed))
                .method_27694(style -> style.method_10977(class_124.field_1060).method_10958(new class_2558(class_2558.class_2559.field_21462, String.valueOf(theEndSeed))).method_10949(new class_2568( class_2568.class_5247.field_24342, new class_2588("chat.copy.click"))).method_10975(String.valueOf(theEndSeed))));
        ((class_2168) commandContext.getSource()).method_9226(new class_2585("The End Seed: ").method_10852(theEndText), false);

        // The RNG line uses `WorldRNGState`'s default seed, not a world's own seed.
        class_2561 rngText =
                class_2564.method_10885(new class_2585(String.valueOf(rngSeed))
                        .method_27694(style -> style.method_10977(class_124.field_1060).method_10958(new class_2558(class_2558.class_2559.field_21462, String.valueOf(rngSeed))).method_10949(new class_2568( class_2568.class_5247.field_24342, new class_2588("chat.copy.click"))).method_10975(String.valueOf(rngSeed))));
        ((class_2168) commandContext.getSource()).method_9226(new class_2585("RNG Seed: ").method_10852(rngText), false);

        // The `int` cast keeps only the low 32 bits. For example, 4294967297 returns 1.
        cir.setReturnValue((int) overworldSeed);
    }

}

/*
 * Wraps the third List.add call (ordinal 2) inside AtumConfig.getDebugText so the debug list gets
 * a ranked header line, then the original entry, then a summary of which ranked seeds are set. The
 * target class is named by string, marked pseudo and has require = 0, so loading does not fail if
 * that class or call is absent.
 */
package com.pelbebex.client.compatible.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.config.RankedOptions;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(targets = "me/voidxwalker/autoreset/AtumConfig", remap = false)
public class AtumDebugHud {
    @WrapOperation(method = "getDebugText", at = @At(value = "INVOKE", target = "Ljava/util/List;add(Ljava/lang/Object;)Z", ordinal = 2, remap = false), require = 0, remap = false)
    public boolean onAddDebugText(List<String> instance, Object obj, Operation<Boolean> original) {
        String netherSeed = SpeedRunOption.getOption(RankedOptions.ATUM_NETHER_SEED);
        String endSeed = SpeedRunOption.getOption(RankedOptions.ATUM_THE_END_SEED);
        String rngSeed = SpeedRunOption.getOption(RankedOptions.ATUM_RNG_SEED);

        // Order matters: the header goes before the wrapped entry, and only the result of the last
        // add is returned to the caller.
        original.call(instance, "Resetting w/MCSR Ranked");
        original.call(instance, obj);
        // Each flag is T when the stored option is non-empty and F otherwise; for example, with
        // only a nether seed set the line reads "N: T, E: F, R: F".
        return original.call(instance, String.format("N: %s, E: %s, R: %s", (netherSeed.isEmpty() ? "F" : "T"), (endSeed.isEmpty() ? "F" : "T"), (rngSeed.isEmpty() ? "F" : "T")));
    }
}

/*
 * Wraps the third List.add call in AtumConfig.getDebugText to insert MCSR Ranked lines around the
 * original debug line. @Pseudo with a string target plus require = 0 lets the game load without an
 * error when Atum or that call is absent.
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
@Mixin(targets = "me.voidxwalker.autoreset.AtumConfig")
public class AtumDebugHud {
    @WrapOperation(method = "getDebugText", at = @At(value = "INVOKE", target = "Ljava/util/List;add(Ljava/lang/Object;)Z", ordinal = 2, remap = false), require = 0, remap = false)
    public boolean onAddDebugText(List<String> instance, Object obj, Operation<Boolean> original) {
        // option の値を取得
        String netherSeed = SpeedRunOption.getOption(RankedOptions.ATUM_NETHER_SEED);
        String endSeed = SpeedRunOption.getOption(RankedOptions.ATUM_THE_END_SEED);
        String rngSeed = SpeedRunOption.getOption(RankedOptions.ATUM_RNG_SEED);

        // Ranked の行を先に追加してから元の行を追加
        original.call(instance, "Resetting w/MCSR Ranked");
        original.call(instance, obj);
        // 情報を追加
        return original.call(instance, String.format("N: %s, E: %s, R: %s", netherSeed.isEmpty() ? "F" : "T", endSeed.isEmpty() ? "F" : "T", rngSeed.isEmpty() ? "F" : "T"));
    }
}

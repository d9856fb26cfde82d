/*
 * Makes cycling through the switcher follow the filtered mode list from
 * MatchSpectateCommand.updatedGameModeValues, wrapping from the last entry back to the first.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.command.MatchSpectateCommand;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_310;
import net.minecraft.class_5289;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_5289.class_5290.class)
public class MixinGameModeSelectionScreenEntries {
    @Inject(method = "next", at = @At("HEAD"), cancellable = true)
    public void onNext(CallbackInfoReturnable<Optional<class_5289.class_5290>> cir) {
        // If this entry isn't in the list, no return value is set and the vanilla next logic runs.
        List<class_5289.class_5290> gameModes = MatchSpectateCommand.updatedGameModeValues(class_310.method_1551().field_1724);
        for (int i = 0; i < gameModes.size(); i++) {
            if ((Object) this == gameModes.get(i)) {
                // Wraps at the end, e.g. with three modes the third entry returns the first.
                cir.setReturnValue(Optional.of(gameModes.get(i + 1 >= gameModes.size() ? 0 : i + 1)));
            }
        }
    }
}

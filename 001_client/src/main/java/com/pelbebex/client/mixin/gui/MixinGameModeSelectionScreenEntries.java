/*
 * Makes each class_5289.class_5290 entry step to the next entry of the filtered list, wrapping
 * from the last back to the first. With 3 entries, index 2 returns index 0. An entry that is not
 * in the list leaves the original next-entry logic in place.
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
    @Inject(method = "method_28078()Ljava/util/Optional;", at = @At(value = "HEAD"), cancellable = true)
    public void onNext(CallbackInfoReturnable<Optional<class_5289.class_5290>> cir) {
        List<class_5289.class_5290> gameModes = MatchSpectateCommand.updatedGameModeValues(class_310.method_1551().field_1724);
        for (int i = 0; i < gameModes.size(); i++) {
            // Setting the return value cancels the original method. The loop does not stop at the
            // match, so a duplicate entry would let its later position decide.
            if ((Object) this == gameModes.get(i)) cir.setReturnValue(Optional.of(gameModes.get(i + 1 >= gameModes.size() ? 0 : i + 1)));
        }
    }

}

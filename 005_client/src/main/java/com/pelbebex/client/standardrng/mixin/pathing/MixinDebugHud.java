/*
 * Appends one extra line to the debug screen's right-hand text. It is injected just before the
 * third `List.add` call in `getRightText`, so the extra "T" or "F" entry sits ahead of the entry
 * that call adds. The answer comes from the `WorldPiglinPathState` of the world found through
 * `field_2079.field_1766` under the client world's registry key.
 */
package com.pelbebex.client.standardrng.mixin.pathing;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.standardrng.pathing.WorldPiglinPathState;

import java.util.List;
import java.util.Objects;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_340;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_340.class)
public class MixinDebugHud {

    @Shadow @Final private class_310 field_2079;

    // In development, adds "T" or "F" to the F3 text for whether the current block lies inside a recorded piglin path box.

    @Inject(method = "getRightText", at = @At(value = "INVOKE", target = "Ljava/util/List;add(Ljava/lang/Object;)Z", ordinal = 2))
    public void debugPiglinPath(CallbackInfoReturnable<List<String>> cir, @Local class_2338 blockPos, @Local List<String> list){
        // Both conditions must hold, so outside a development environment the list is never
        // touched. The second check guards the lookup through `field_1766`.
        if (FabricLoader.getInstance().isDevelopmentEnvironment() && field_2079.method_1496()) {
            // These asserts only run with assertions enabled. Otherwise a null would surface as an
            // exception on the next line.
            assert field_2079.field_1687 != null;
            assert field_2079.field_1766 != null;
            // `requireNonNull` throws if no world is registered under the client world's key, so
            // HUD text building fails instead of adding a line.
            list.add(WorldPiglinPathState.fromWorld(Objects.requireNonNull(field_2079.field_1766.method_3847(field_2079.field_1687.method_27983()))).containsBlockPos(blockPos) ? "T" : "F");
        }
    }

}

/*
 * Adds an optional filter to the list widget's filter method that removes generated and
 * default-named worlds from the level list. The select-world screen turns it on and off through
 * ranked$setWorldFilter. The wrapped read of the levels field (ordinal 4) returns either the
 * untouched list or a filtered copy. After each filter run, the scroll amount is set again from
 * method_25341.
 */
package com.pelbebex.client.mixin.gui;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.interf.AccessorWorldListWidget;
import com.pelbebex.client.utils.ClientUtils;

import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.class_1074;
import net.minecraft.class_310;
import net.minecraft.class_34;
import net.minecraft.class_364;
import net.minecraft.class_4280;
import net.minecraft.class_528;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_528.class)
public class MixinWorldListWidget extends class_4280<class_528.class_4272> implements AccessorWorldListWidget {

    /**
     * Matches "Random Speedrun #" or "Set Speedrun #" followed by digits; because find() is used,
     * the match can occur anywhere in a name.
     */
    @Unique private static final Pattern ATUM_WORLD_NAME_REGEX = Pattern.compile("(Random|Set) Speedrun #(\\d*)");
    @Unique private boolean worldFilter;
    
    public MixinWorldListWidget(class_310 minecraftClient, int width, int height, int top, int bottom, int itemHeight) {
        super(minecraftClient, width, height, top, bottom, itemHeight);
    }

    @Override
    public void ranked$setWorldFilter(boolean filter) {
        worldFilter = filter;
    }

    @WrapOperation(method = "filter", at = @At(value = "FIELD", target = "Lnet/minecraft/client/gui/screen/world/WorldListWidget;levels:Ljava/util/List;", ordinal = 4))
    public List<class_34> onAddEntry(class_528 instance, Operation<List<class_34>> original) {
        // With the toggle off, the list is passed through exactly as the original read returns it.
        if (!worldFilter)
            return original.call(instance);

        // Both the literal English name and the translated name are tested. A world is dropped
        // only when both of its names start with the same one, so "New World (2)" is also hidden.
        String defaultNewWorldName = "New World";
        String langNewWorldName = class_1074.method_4662("selectWorld.newWorld");

        // Hide speedrun and default-named worlds when both the folder name and the display name match
        return original.call(instance)
                .stream()
                .filter(level -> (!ClientUtils.WORLD_NAME_REGEX.matcher(level.method_248()).find() || !ClientUtils.WORLD_NAME_REGEX.matcher(level.method_252()).find()) &&
                        (!ATUM_WORLD_NAME_REGEX.matcher(level.method_248()).find() || !ATUM_WORLD_NAME_REGEX.matcher(level.method_252()).find()) &&
                        (!level.method_248().startsWith(defaultNewWorldName) || !level.method_252().startsWith(defaultNewWorldName)) &&
                        (!level.method_248().startsWith(langNewWorldName) || !level.method_252().startsWith(langNewWorldName)))
                .collect(Collectors.toList());
    }

    @Inject(method = "filter", at = @At("TAIL"))
    public void onFilter(Supplier<String> supplier, boolean load, CallbackInfo ci) {
        // Runs after filtering has rebuilt the entries, so the scroll amount is set again against
        // the new list.
        this.method_25307(this.method_25341());
    }

    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }
}

/*
 * Adds an optional filter to the world list. Once ranked$setWorldFilter(true) has been called, the
 * levels list read inside filter is cut down before it is used. Levels are dropped when the
 * strings from method_248 and method_252 both look like generated or default world names. After
 * filter finishes, onFilter passes method_25341() to method_25307. method_25399 returns
 * super.method_25336().
 */
package com.pelbebex.client.mixin.gui;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.pelbebex.client.interf.AccessorWorldListWidget;
import com.pelbebex.client.world.WorldCreator;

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

    public MixinWorldListWidget(class_310 minecraftClient, int width, int height, int top, int bottom, int itemHeight) {
        super(minecraftClient, width, height, top, bottom, itemHeight);
    }

    /**
     * Matching uses find, so the text may sit anywhere in the string, and the digit group may be
     * empty: "Set Speedrun #" alone still matches.
     */
    @Unique
    private static final Pattern ATUM_WORLD_NAME_REGEX = Pattern.compile("(Random|Set) Speedrun #(\\d*)");

    /**
     * Starts false, so the list is left untouched until the accessor turns filtering on.
     */
    @Unique
    private boolean worldFilter;

    @Override
    public void ranked$setWorldFilter(boolean filter) {
        this.worldFilter = filter;
    }

    /**
     * Wraps only the fifth read (ordinal 4) of the levels field inside filter. With filtering off,
     * the original list passes through unchanged.
     */
    @WrapOperation(method = "filter", at = @At(value = "FIELD", target = "Lnet/minecraft/client/gui/screen/world/WorldListWidget;levels:Ljava/util/List;", ordinal = 4))
    public List<class_34> onAddEntry(class_528 instance, Operation<List<class_34>> original) {
        if (!this.worldFilter) {
            return original.call(instance);
        }

        String defaultNewWorldName = "New World";
        // Both the fixed English text and the translated one are checked, and startsWith also
        // catches names such as "New World (2)".
        String langNewWorldName = class_1074.method_4662("selectWorld.newWorld");
        // Each filter drops a level only when both strings pass the same test. A level whose two
        // strings are both "Random Speedrun #3" is removed, while one where only one string
        // matches stays.
        return original.call(instance).stream().filter(l -> !WorldCreator.WORLD_NAME_REGEX.matcher(l.method_248()).find() || !WorldCreator.WORLD_NAME_REGEX.matcher(l.method_252()).find())
                .filter(l -> !ATUM_WORLD_NAME_REGEX.matcher(l.method_248()).find() || !ATUM_WORLD_NAME_REGEX.matcher(l.method_252()).find())
                .filter(l -> !l.method_248().startsWith(defaultNewWorldName) || !l.method_252().startsWith(defaultNewWorldName))
                .filter(l -> !l.method_248().startsWith(langNewWorldName) || !l.method_252().startsWith(langNewWorldName))
                .collect(Collectors.toList());
    }

    @Inject(method = "filter", at = @At("TAIL"))
    public void onFilter(Supplier<String> supplier, boolean load, CallbackInfo ci) {
        this.method_25307(this.method_25341());
    }

    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }
}

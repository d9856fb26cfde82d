/*
 * Filters the world list while a flag set through AccessorWorldListWidget is on, dropping entries
 * whose two name strings both look generated. The filter wraps one read of the entry list inside
 * method_2750. After that method finishes, the scroll value is passed back through its setter.
 * With the flag off, the list passes through untouched.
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
    public MixinWorldListWidget(class_310 minecraftClient, int x, int y, int width, int height, int itemHeight) {
        super(minecraftClient, x, y, width, height, itemHeight);
    }

    /**
     * find() matches anywhere in the string, and \d* also accepts an empty number, so "Set
     * Speedrun #" matches as well as "Random Speedrun #12".
     */
    @Unique
    private static final Pattern ATUM_WORLD_NAME_REGEX = Pattern.compile("(Random|Set) Speedrun #(\\d*)");

    /**
     * False by default, so the list stays unfiltered until ranked$setWorldFilter(true) is called.
     */
    @Unique
    private boolean worldFilter;

    @Override
    public void ranked$setWorldFilter(boolean filter) {
        this.worldFilter = filter;
    }

    // hide generated worlds (ranked, Atum and default-named ones) when the filter is on
    @WrapOperation(method = "method_2750(Ljava/util/function/Supplier;Z)V", at = @At(value = "FIELD", target = "Lnet/minecraft/class_528;field_3239:Ljava/util/List;", ordinal = 4))
    public List<class_34> onAddEntry(class_528 instance, Operation<List<class_34>> original) {
        if (!this.worldFilter) return original.call(instance);

        // Both the literal English name and the translated selectWorld.newWorld text are tested;
        // startsWith also catches names such as "New World (2)".
        String defaultNewWorldName = "New World";
        String langNewWorldName = class_1074.method_4662("selectWorld.newWorld");

        // An entry is dropped when method_248 and method_252 both pass the same test and kept when
        // only one does: two names of "Random Speedrun #3" are removed, while "Random Speedrun #3"
        // paired with "My Run" stays; the wrapped read returns this filtered copy.
        return original.call(instance).stream().filter(level ->
                (!WorldCreator.WORLD_NAME_REGEX.matcher(level.method_248()).find() || !WorldCreator.WORLD_NAME_REGEX.matcher(level.method_252()).find()) &&
                        (!ATUM_WORLD_NAME_REGEX.matcher(level.method_248()).find() || !ATUM_WORLD_NAME_REGEX.matcher(level.method_252()).find()) &&
                        (!level.method_248().startsWith(defaultNewWorldName) || !level.method_252().startsWith(defaultNewWorldName)) &&
                        (!level.method_248().startsWith(langNewWorldName) || !level.method_252().startsWith(langNewWorldName))
        ).collect(Collectors.toList());
    }

    @Inject(method = "method_2750(Ljava/util/function/Supplier;Z)V", at = @At("TAIL"))
    public void onFilter(Supplier<String> supplier, boolean load, CallbackInfo ci) {
        // Runs after the list is rebuilt and passes the current method_25341 value back through
        // method_25307, so the setter applies it against the filtered entries.
        this.method_25307(this.method_25341());
    }

    @Nullable
    @Override
    public class_364 method_25399() {
        // Returns what the inherited method_25336 returns.
        return super.method_25336();
    }

}

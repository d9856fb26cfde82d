/*
 * Adds a Mixin accessor for class_350 that writes its itemHeight field, which is made assignable
 * through @Mutable.
 */
package com.pelbebex.client.mixin.gui;

import net.minecraft.class_350;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_350.class)
public interface EntryListWidgetAccessor {
    @Accessor("itemHeight") @Mutable
    void setItemHeight(int itemHeight);
}

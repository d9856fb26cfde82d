/*
 * Overrides method_16077 on class_1439 so that every call passes one fixed class_1799 of
 * class_1802.field_8620 with count 4 to method_5775, ignores both arguments and does not call
 * super.
 */
package com.pelbebex.client.standardrng.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1427;
import net.minecraft.class_1439;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_1439.class)
public class MixinIronGolemEntity extends class_1427 {

    protected MixinIronGolemEntity(class_1299<? extends class_1427> entityType, class_1937 world) {
        super((class_1299<? extends class_1427>) entityType, world);
    }

    /**
     * The count is fixed at 4, so the result never depends on a Random.
     */
    protected void method_16077(class_1282 source, boolean causedByPlayer) {
        method_5775(new class_1799(class_1802.field_8620, 4));
    }

}

/*
 * Holds the extra class_7 constant, which ClassTinkerers looks up by name once when the interface
 * is first initialized.
 */
package com.pelbebex.client.standardrng.pathing;

import com.chocohead.mm.api.ClassTinkerers;

import net.minecraft.class_7;

public interface ZombiefiedPiglinAvoid {
    class_7 BLOCK_ZOMBIEFIED_PIGLIN = (class_7)(Object)ClassTinkerers.getEnum(class_7.class, "BLOCK_ZOMBIEFIED_PIGLIN");
}

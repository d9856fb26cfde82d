/*
 * Adds a boolean block-state flag that records whether a brick block was placed. The flag defaults
 * to false and is set to true on placement. shouldBlockBlackStonePath lets the pathing mixins pick
 * out unplaced bricks from the block states they see. The class also holds an extra enum constant
 * that it fetches by name through ClassTinkerers.
 */
package com.pelbebex.client.standardrng;

import com.chocohead.mm.api.ClassTinkerers;

import net.minecraft.class_1750;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2769;
import net.minecraft.class_4970;
import net.minecraft.class_7;

import org.jetbrains.annotations.Nullable;

public class BlackstoneBricksBlock extends class_2248 {

    public static final class_7 BLACKSTONE_BRICKS_NODE = ClassTinkerers.getEnum(class_7.class, "BLACKSTONE_BRICKS");
    public static final class_2746 PLACED_BY_PLAYER = class_2746.method_11825("player_placed");

    // True for blackstone bricks that were generated rather than placed by a player.
    public static boolean shouldBlockBlackStonePath(class_2680 state) {
        if (state.method_26204() == class_2246.field_23874 || state.method_26204() == class_2246.field_23875) {
            // The property is checked for presence before it is read. For example, the
            // constructor's default state gives true, a placed state gives false, and a state
            // without the flag gives false.
            return state.method_28498(PLACED_BY_PLAYER) && !state.method_11654(PLACED_BY_PLAYER);
        }
        return false;
    }

    public BlackstoneBricksBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.field_10647.method_11664().method_11657(PLACED_BY_PLAYER, false));
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 ctx) {
        return this.method_9564().method_11657(PLACED_BY_PLAYER, true);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(new class_2769[]{PLACED_BY_PLAYER});
        super.method_9515(builder);
    }
}

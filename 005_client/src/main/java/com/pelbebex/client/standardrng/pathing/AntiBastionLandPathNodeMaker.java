/*
 * Classifies cells for land pathfinding so that blocks recorded in a per-world
 * WorldPiglinPathState can carry the custom BLOCK_ZOMBIEFIED_PIGLIN type. method_25 asks the owner
 * whether avoidance is on. getLandNodeType then types the cell, takes the type from the block
 * below when the cell is field_7, and runs the neighbour check in method_59. getCommonNodeType
 * does the per-block work.
 */
package com.pelbebex.client.standardrng.pathing;

import com.pelbebex.client.standardrng.interfaces.ChunkWorldAccessor;

import net.minecraft.class_1308;
import net.minecraft.class_14;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1950;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_7;

@SuppressWarnings("deprecation")
public class AntiBastionLandPathNodeMaker extends class_14 {

    private final class_1308 owner;

    public AntiBastionLandPathNodeMaker(class_1308 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public class_7 method_25(class_1922 world, int x, int y, int z) {
        // Avoidance is on only while the owner's method_5944 value for the custom type is
        // negative; otherwise this path never produces the custom type.
        return getLandNodeType(world, new class_2338.class_2339(x, y, z), owner.method_5944(ZombiefiedPiglinAvoid.BLOCK_ZOMBIEFIED_PIGLIN) < 0.0F);
    }

    public static class_7 getLandNodeType(class_1922 world, class_2338.class_2339 pos, boolean avoid) {
        // The original coordinates are kept because the below check passes j - 1, and the position
        // must be rebuilt from them for method_59.
        int i = pos.method_10263();
        int j = pos.method_10264();
        int k = pos.method_10260();

        class_7 pathNodeType = getCommonNodeType(world, pos, avoid);

        if (pathNodeType == class_7.field_7 && j >= 1) {
            class_7 pathNodeType2 = getCommonNodeType(world, pos.method_10103(i, j - 1, k), avoid);

            // A field_7 cell at j = 0 skips this and stays field_7; a field_22 block below gives
            // field_12 unless avoidance already made it the custom type.
            pathNodeType = pathNodeType2 == class_7.field_12 || pathNodeType2 == class_7.field_7 || pathNodeType2 == class_7.field_18 || pathNodeType2 == class_7.field_14 ? class_7.field_7 : class_7.field_12; // OPEN -> WALKABLE

            // These checks copy five below types straight through, so a recorded block below also
            // marks the cell above it.
            if (pathNodeType2 == class_7.field_3) {
                pathNodeType = class_7.field_3;
            }

            if (pathNodeType2 == class_7.field_11) {
                pathNodeType = class_7.field_11;
            }

            if (pathNodeType2 == class_7.field_17) {
                pathNodeType = class_7.field_17;
            }

            if (pathNodeType2 == class_7.field_21326) {
                pathNodeType = class_7.field_21326;
            }

            if (pathNodeType2 == ZombiefiedPiglinAvoid.BLOCK_ZOMBIEFIED_PIGLIN) {
                pathNodeType = ZombiefiedPiglinAvoid.BLOCK_ZOMBIEFIED_PIGLIN;
            }
        }

        if (pathNodeType == class_7.field_12) {
            pathNodeType = method_59(world, pos.method_10103(i, j, k), pathNodeType); // Check neighbouring blocks
        }

        return pathNodeType;
    }

    protected static class_7 getCommonNodeType(class_1922 world, class_2338 pos, boolean avoid) {
        class_2680 state = world.method_8320(pos);

        if (state.method_26215()) {
            return class_7.field_7;
        }

        class_7 ret = method_58(world, pos);

        // Only a field_22 result can be replaced, and blocks caught by method_26215 never reach
        // this point.
        if (avoid && ret == class_7.field_22) {
            Object target = world;
            // A class_1950 yields its world through ChunkWorldAccessor and a class_1936 yields
            // method_8410; the lookup runs only if a class_3218 remains.
            if (target instanceof class_1950) target = ((ChunkWorldAccessor) target).ranked$getWorld();
            if (target instanceof class_1936) target = ((class_1936) target).method_8410();
            if (target instanceof class_3218 && WorldPiglinPathState.fromWorld((class_3218) target).containsBlockPos(pos)) {
                return ZombiefiedPiglinAvoid.BLOCK_ZOMBIEFIED_PIGLIN;
            }
        }

        return ret;
    }
}

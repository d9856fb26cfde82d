/*
 * Land navigation that builds paths with AntiBastionLandPathNodeMaker and refuses the custom
 * BLOCK_ZOMBIEFIED_PIGLIN type while the mob's value for it is negative, which is the same test
 * the node maker uses to start avoiding.
 */
package com.pelbebex.client.standardrng.pathing;

import net.minecraft.class_13;
import net.minecraft.class_1308;
import net.minecraft.class_1409;
import net.minecraft.class_1937;
import net.minecraft.class_7;

public class AntiBastionMobNavigation extends class_1409 {

    public AntiBastionMobNavigation(class_1308 mobEntity, class_1937 world) {
        super(mobEntity, world);
    }

    @Override
    protected class_13 method_6336(int range) {
        this.field_6678 = new AntiBastionLandPathNodeMaker(field_6684);
        this.field_6678.method_15(true);
        return new class_13(this.field_6678, range);
    }

    @Override
    protected boolean method_26338(class_7 pathType) {
        // Every other type, or a non-negative value, is left to the superclass.
        if (pathType == ZombiefiedPiglinAvoid.BLOCK_ZOMBIEFIED_PIGLIN && field_6684.method_5944(pathType) < 0.0F) {
            return false;
        } else {
            return super.method_26338(pathType);
        }
    }

}

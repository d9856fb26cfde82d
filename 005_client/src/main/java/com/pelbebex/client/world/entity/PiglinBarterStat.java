/*
 * Registers the "piglin_barters" identifier with class_3468, formatted by class_3446.field_16975,
 * once when the class loads.
 */
package com.pelbebex.client.world.entity;

import net.minecraft.class_2960;
import net.minecraft.class_3446;
import net.minecraft.class_3468;

public class PiglinBarterStat {
    public static final class_2960 BARTERS = class_3468.method_15021("piglin_barters", class_3446.field_16975);
}

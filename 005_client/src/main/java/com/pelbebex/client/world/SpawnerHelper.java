/*
 * Returns true only when the object at pos is a class_2636 whose method_11390().method_8281()
 * identifier equals the class_2378.field_11145 id of class_1299.field_6125; every other case
 * returns false.
 */
package com.pelbebex.client.world;

import net.minecraft.class_1299;
import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2636;
import net.minecraft.class_2960;

public class SpawnerHelper {
    public static boolean isSilverfish(class_1936 world, class_2338 pos)
    {
        class_2586 spawnerEntity = world.method_8321(pos);
        if (spawnerEntity instanceof class_2636)
        {
            class_2636 mob = (class_2636)spawnerEntity;
            class_2960 entity = mob.method_11390().method_8281();
            // The null check comes first, so an unset identifier returns false instead of reaching
            // equals.
            return entity != null && entity.equals(class_2378.field_11145.method_10221(class_1299.field_6125));
        }
        return false;
    }
}

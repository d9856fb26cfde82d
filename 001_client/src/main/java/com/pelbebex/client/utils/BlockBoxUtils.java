/*
 * Merges block boxes that touch or lie near each other into larger boxes, and repeats until every
 * pair left is farther apart than the given distance. merge copies the input boxes first. It then
 * scans the pairs with isNear, grows the first box of the first near pair to enclose the second,
 * and restarts the scan after every join.
 */
package com.pelbebex.client.utils;

import com.google.common.collect.Lists;

import java.util.List;

import net.minecraft.class_3341;

public class BlockBoxUtils {
    /**
     * Joins boxes that overlap or lie within distance of each other into their enclosing box,
     * until no two boxes are that close. The given boxes are not changed. With distance 4, boxes
     * spanning x 0..10 and 14..20 (same y and z) become one box 0..20; 0..10 and 15..20 stay apart.
     */
    public static List<class_3341> merge(List<class_3341> boxes, int distance) {
        List<class_3341> merged = Lists.newArrayList();
        for (class_3341 box : boxes) {
            // The copies are needed because joining grows a box in place, so the caller's boxes
            // stay as they were.
            merged.add(new class_3341(box.field_14381, box.field_14380, box.field_14379, box.field_14378, box.field_14377, box.field_14376));
        }

        boolean changed = true;
        while (changed) {
            changed = false;
            outer:
            for (int i = 0; i < merged.size(); i++) {
                for (int j = i + 1; j < merged.size(); j++) {
                    if (isNear(merged.get(i), merged.get(j), distance)) {
                        // Encompassing may bring the grown box near others, so the scan starts
                        // over.
                        merged.get(i).method_14668(merged.remove(j));
                        changed = true;
                        break outer;
                    }
                }
            }
        }
        return merged;
    }

    private static boolean isNear(class_3341 a, class_3341 b, int distance) {
        // On each axis, each box's low bound must not pass the other's high bound plus distance,
        // and all three axes must agree. With distance 0, boxes spanning 0..10 and 10..15 still
        // count as near, since 10 <= 10.
        return a.field_14381 <= b.field_14378 + distance && b.field_14381 <= a.field_14378 + distance
                && a.field_14380 <= b.field_14377 + distance && b.field_14380 <= a.field_14377 + distance
                && a.field_14379 <= b.field_14376 + distance && b.field_14379 <= a.field_14376 + distance;
    }
}

/*
 * Adds up item stacks into a short pipe-separated string of per-slot totals, and turns such a
 * string back into a map from item to amount. Slots follow the order of the items list. Stacks
 * matching the wools, planks or logs lists, or of type class_1748, are merged into one fixed slot
 * each, and fromString keys every slot by its items entry, so that merging is not undone. Stacks
 * matching nothing are dropped.
 */
package com.pelbebex.client.info.match.online;

import com.google.common.collect.ImmutableList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1748;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3532;

public class InventoryParser {

    /**
     * Slot order shared by both methods; moving an entry changes the meaning of every encoded
     * string. Slots 0, 1 and 14 also collect the planks, logs and wools groups, and slot 20
     * collects class_1748 stacks.
     */
    private static final List<class_1792> items = ImmutableList.of(
            class_1802.field_8118, class_1802.field_8583, class_1802.field_8620, class_1802.field_8477,
            class_1802.field_8695, class_1802.field_8675, class_1802.field_8494, class_1802.field_8276,
            class_1802.field_8634, class_1802.field_8281, class_1802.field_22421, class_1802.field_23141,
            class_1802.field_8601, class_1802.field_8801, class_1802.field_19044, class_1802.field_8574,
            class_1802.field_8436, class_1802.field_8894, class_1802.field_8183, class_1802.field_8449,
            class_1802.field_8258
    );

    private static final List<class_1792> wools = ImmutableList.of(
            class_1802.field_19044,
            class_1802.field_19045,
            class_1802.field_19046,
            class_1802.field_19047,
            class_1802.field_19048,
            class_1802.field_19049,
            class_1802.field_19050,
            class_1802.field_19051,
            class_1802.field_19052,
            class_1802.field_19053,
            class_1802.field_19054,
            class_1802.field_19055,
            class_1802.field_19056,
            class_1802.field_19057,
            class_1802.field_19058,
            class_1802.field_19059
    );

    private static final List<class_1792> planks = ImmutableList.of(
            class_1802.field_8651, class_1802.field_8191, class_1802.field_22031, class_1802.field_8842, class_1802.field_8113,
            class_1802.field_8118, class_1802.field_8404, class_1802.field_22032
    );

    private static final List<class_1792> logs = ImmutableList.of(
            class_1802.field_8583, class_1802.field_8684, class_1802.field_8170, class_1802.field_8125, class_1802.field_8820,
            class_1802.field_8652, class_1802.field_21981, class_1802.field_21982
    );

    public static String toString(List<class_1799> itemStacks) {
        int[] data = new int[items.size()];
        int maxIndex = -1;

        for (class_1799 itemStack : itemStacks) {
            // Null stacks and stacks for which method_7960 returns true are skipped; every other
            // stack adds method_7947 to one slot, and maxIndex tracks the highest slot touched so
            // trailing zero slots are never written.
            if (itemStack != null && !itemStack.method_7960()) {
                class_1792 item = itemStack.method_7909();
                // Group checks run before the general lookup, so a group member lands in its group
                // slot even if it also appears in items.
                if (wools.contains(item)) {
                    data[14] += itemStack.method_7947();
                    maxIndex = Math.max(14, maxIndex);
                } else if (item instanceof class_1748) {
                    data[20] += itemStack.method_7947();
                    maxIndex = Math.max(20, maxIndex);
                } else if (planks.contains(item)) {
                    data[0] += itemStack.method_7947();
                    maxIndex = Math.max(0, maxIndex);
                } else if (logs.contains(item)) {
                    data[1] += itemStack.method_7947();
                    maxIndex = Math.max(1, maxIndex);
                } else {
                    // The scan stops at the first match; an unlisted item adds nothing and leaves
                    // maxIndex unchanged.
                    for (int i = 0; i < items.size(); i++) {
                        if (item.equals(items.get(i))) {
                            data[i] += itemStack.method_7947();
                            maxIndex = Math.max(i, maxIndex);
                            break;
                        }
                    }
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        // Zero slots up to maxIndex become empty fields, and no separator follows the last one: 3
        // in slot 0 and 5 in slot 2 give "3||5". With nothing counted, maxIndex stays -1 and the
        // result is empty.
        for (int i = 0; i <= maxIndex; i++) {
            if (data[i] > 0) {
                builder.append(data[i]);
            }
            if (i >= maxIndex) break;
            builder.append("|");
        }
        return builder.toString();
    }

    public static Map<class_1792, Integer> fromString(String string) {
        // Every item starts at 0 in items order, so slots missing from the string read as zero.
        Map<class_1792, Integer> map = new LinkedHashMap<>();
        for (class_1792 item : items) {
            map.put(item, 0);
        }

        // The pipe is escaped because split takes a regex; split also drops trailing empty pieces,
        // whose slots then keep their initial 0.
        String[] array = string.split("\\|");

        // Pieces past the 21 slots are ignored; each piece goes through class_3532.method_15343
        // with 0 as its second argument.
        for (int i = 0; i < array.length && i < items.size(); i++) {
            map.put(items.get(i), class_3532.method_15343(array[i], 0));
        }

        return map;
    }

}

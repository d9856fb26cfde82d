/*
 * Implements a class_5341 loot condition that passes when the RankedGameRules.MODIFIED_LOOT_TABLES
 * value read through the loot context equals a stored boolean, optionally limited to one dimension
 * id. Conditions come from the constructor, from builder, or from Serializer reading the JSON
 * fields "value" and "dimension"; the static block registers TYPE with that serializer.
 */
package com.pelbebex.client.world.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.pelbebex.client.config.RankedGameRules;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3518;
import net.minecraft.class_47;
import net.minecraft.class_5335;
import net.minecraft.class_5341;
import net.minecraft.class_5342;

public class RankedModifiedLootCondition implements class_5341 {
    private static final class_5342 TYPE;
    private final boolean value;
    private final class_2960 dimension;

    public RankedModifiedLootCondition(boolean value, class_2960 dimension) {
        this.value = value;
        this.dimension = dimension;
    }

    public class_5342 method_29325() {
        return TYPE;
    }

    public boolean test(class_47 lootContext) {
        // A null dimension skips this check, so the condition then applies in every dimension;
        // otherwise a different id makes the result false whatever the rule holds.
        if (dimension != null && !dimension.equals(lootContext.method_299().method_29287().method_29177())) {
            return false;
        }

        // For example, value=false with the rule off gives true, and with the rule on gives false.
        return lootContext.method_299().method_8450().method_8355(RankedGameRules.MODIFIED_LOOT_TABLES) == value;
    }

    public static class_5341.class_210 builder(boolean value, class_2960 dimension) {
        return () -> new RankedModifiedLootCondition(value, dimension);
    }

    static {
        // Registered once, when the class loads, under pelbebex:modified_loot. Every instance
        // returns this same TYPE.
        TYPE = class_2378.method_10230(class_2378.field_25299, new class_2960("pelbebex", "modified_loot"), new class_5342(new RankedModifiedLootCondition.Serializer()));
    }

    public static class Serializer implements class_5335<RankedModifiedLootCondition> {
        public void method_516(JsonObject jsonObject, RankedModifiedLootCondition lootCondition, JsonSerializationContext jsonSerializationContext) {}

        public RankedModifiedLootCondition method_517(JsonObject jsonObject, JsonDeserializationContext jsonDeserializationContext) {
            return new RankedModifiedLootCondition(
                    class_3518.method_15270(jsonObject, "value"),
                    class_3518.method_15289(jsonObject, "dimension") ? class_2960.method_12829(class_3518.method_15265(jsonObject, "dimension")) : null
            );
        }
    }
}

// Stand-in for the SpeedRunIGT mod's RunCategory (other mod, not served): only the members this mod uses.
package com.redlimerl.speedrunigt.timer.category;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.redlimerl.speedrunigt.SpeedRunIGT;

import net.minecraft.class_2588;

/** A speedrun category, registered by its id when created. */
public class RunCategory {
    private static final Map<String, RunCategory> CATEGORIES = new LinkedHashMap<>();

    private final String id;
    private final boolean hideCategory;
    private final JsonObject conditionJson;

    public RunCategory(String id, boolean hideCategory, JsonObject conditionJson) {
        this.id = id;
        this.hideCategory = hideCategory;
        this.conditionJson = conditionJson;
        CATEGORIES.put(id, this);
    }

    public static Map<String, RunCategory> getCategories() {
        loadBuiltIns();
        return Collections.unmodifiableMap(CATEGORIES);
    }

    /** The category with that id, or RunCategories.ERROR_CATEGORY after reporting the unknown id. */
    public static RunCategory getCategory(String id) {
        loadBuiltIns();
        RunCategory category = CATEGORIES.get(id);
        if (category == null) {
            SpeedRunIGT.error("Unknown run category: " + id);
            return RunCategories.ERROR_CATEGORY;
        }
        return category;
    }

    private static void loadBuiltIns() {
        // Touching RunCategories registers the built-in categories if that has not happened yet.
        RunCategories.ANY.getClass();
    }

    public String getID() {
        return this.id;
    }

    public boolean isHideCategory() {
        return this.hideCategory;
    }

    /** The completion condition of a custom-condition category; null for the built-in ones. */
    public JsonObject getConditionJson() {
        return this.conditionJson;
    }

    public class_2588 getText() {
        return new class_2588("speedrunigt.option.timer_category." + this.id.toLowerCase(java.util.Locale.ROOT));
    }

    @Override
    public String toString() {
        return this.id;
    }
}

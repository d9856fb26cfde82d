/*
 * Turns a list of integer key codes into key objects and persists that list as one comma-separated
 * string of codes. Every mutator writes the whole list back at once, and load replaces the
 * in-memory list with the stored one. matchesKey polls the live window for each key, and
 * subclasses decide what onPress does when it matches.
 */
package com.pelbebex.client.config.keybinding;

import com.google.common.collect.Lists;
import com.redlimerl.speedrunigt.option.OptionArgument;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/**
 * A binding of one or more keys that matches only when all are held together. Its key list is
 * stored through SpeedRunOption under pelbebex:key_binding.<identifier>.
 */
public abstract class MultiKeyBinding {

    private final String translationKey;
    private final String category;
    /**
     * The live key list belongs to this instance alone; getKeys hands out copies, so outside code
     * can change it only through setKey, addKey and removeKey.
     */
    private final List<class_3675.class_306> keys = Lists.newArrayList();
    private final OptionArgument<List<class_3675.class_306>> optionIdentifier;
    public MultiKeyBinding(String identifier, String translationKey, String category, int ... code) {
        this.translationKey = translationKey;
        this.category = category;
        for(int i : code) {
            this.keys.add(class_3675.class_307.field_1668.method_1447(i));
        }
        // The default value is a copy taken after the loop has filled the key list. The default
        // therefore reflects the constructor's codes and does not track later edits.
        this.optionIdentifier = new OptionArgument<List<class_3675.class_306>>(new class_2960("pelbebex", "key_binding." + identifier), getKeys()) {
            @Override
            public List<class_3675.class_306> valueFromString(String s) {
                List<class_3675.class_306> newKeys = Lists.newArrayList();
                // Each comma-separated piece is parsed as an integer code, so "12,34" becomes two
                // keys with codes 12 and 34. A piece that is not a number makes Integer.parseInt
                // throw NumberFormatException.
                for(String s1 : s.split(",")) {
                    newKeys.add(class_3675.class_307.field_1668.method_1447(Integer.parseInt(s1)));
                }
                return newKeys;
            }

            @Override
            public String valueToString(List<class_3675.class_306> keys) {
                StringBuilder stringBuilder = new StringBuilder();
                for(class_3675.class_306 key : keys) {
                    stringBuilder.append(key.method_1444()).append(",");
                }
                // Dropping the final character removes the trailing comma, so keys with codes 12
                // and 34 are written as "12,34".
                return stringBuilder.substring(0, stringBuilder.length() - 1);
            }
        };
    }

    public boolean matchesKey() {
        // A single field_16237 key is what removeKey leaves after clearing the last key, so a
        // cleared binding never fires.
        if(this.getKeys().size() == 1 && this.getKey(0) == class_3675.field_16237) {
            return false;
        }

        for(class_3675.class_306 key : this.getKeys()) {
            // All keys must be held at the same moment; the first one found released ends the
            // check with false.
            if(!class_3675.method_15987(class_310.method_1551().method_22683().method_4490(), key.method_1444())) {
                return false;
            }
        }
        return true;
    }

    public abstract void onPress();

    public String getTranslationKey() {
        return this.translationKey;
    }

    public String getCategory() {
        return this.category;
    }

    public List<class_3675.class_306> getKeys() {
        return Lists.newArrayList(this.keys);
    }

    public class_3675.class_306 getKey(int index) {
        // An index outside the list makes List.get throw IndexOutOfBoundsException. The same
        // applies to setKey and removeKey.
        return this.keys.get(index);
    }

    public void setKey(int index, class_3675.class_306 key) {
        this.keys.set(index, key);
        save();
    }

    public void addKey(class_3675.class_306 key) {
        this.keys.add(key);
        save();
    }

    /**
     * The list is never allowed to become empty. Removing the only key at index 0 replaces it with
     * the field_16237 placeholder and returns false; otherwise the method returns true unless the
     * removed element was null.
     */
    public boolean removeKey(int index) {
        if(index == 0 && this.getKeys().size() == 1) {
            this.keys.set(index, class_3675.field_16237);
            save();
            return false;
        }
        boolean result = this.keys.remove(index) != null;
        save();
        return result;
    }

    public void save() {
        SpeedRunOption.setOption(this.optionIdentifier, getKeys());
    }

    /**
     * Clearing first means the stored list replaces the current keys instead of being appended to
     * them. Nothing is saved here.
     */
    public void load() {
        this.keys.clear();
        this.keys.addAll(SpeedRunOption.getOption(this.optionIdentifier));
    }
}

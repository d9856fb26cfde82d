/*
 * Numbers the match modes for lookup by id and gives each a translation key and whether it is a
 * one-on-one mode.
 */
package com.pelbebex.client.info.match;

import java.util.Locale;

import net.minecraft.class_1074;

public enum MatchType {

    CASUAL(1, true),
    RANKED(2, true),
    PRIVATE(3, false),
    EVENT(4, true),
    RUSH(5, false);

    private final int id;
    private final boolean oneVersus;

    MatchType(int id, boolean oneVersus) {
        this.id = id;
        this.oneVersus = oneVersus;
    }

    /**
     * Ids run 1 to 5; any other id, such as 0, throws IllegalArgumentException.
     */
    public static MatchType byID(int id) {
        for (MatchType value : values()) {
            if (value.getID() == id) return value;
        }

        throw new IllegalArgumentException();
    }

    public boolean is1V1() {
        return oneVersus;
    }

    public int getID() {
        return id;
    }

    /**
     * RUSH gives projectelo.text.matchtype.rush; getDescription adds .description.
     */
    public String getKey() {
        return "projectelo.text.matchtype." + name().toLowerCase(Locale.ROOT);
    }

    public String getDescription() {
        return class_1074.method_4662(getKey()+".description");
    }
}

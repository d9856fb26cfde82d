/*
 * Packs named race options into one integer: each Type constant's ordinal is its position in the
 * EasyBitFlag value, and setFlag and isEnableFlag write and read one position.
 */
package com.pelbebex.client.info.race;

import com.pelbebex.client.utils.EasyBitFlag;

public class RaceFlag extends EasyBitFlag {

    /**
     * Positions follow declaration order, so reordering or inserting constants changes what an
     * existing stored integer means.
     */
    public enum Type {
        CLEAN_SPAWN(true),
        GENERATE_ARTIFICIAL_LAVA_POOLS(true),
        NO_MONSTER_SPAWN_IN_BASTION(true),
        STANDARDIZED_DRAGON_PATH(true),
        LOWER_DRAGON_FIRST_NODE(true),
        MODIFIED_LOOT_TABLES(true),
        IMMEDIATELY_DRAGON_PERCH(false),
        UPDATED_RNG_VERSION(false);

        private final boolean def;
        Type(boolean def) {
            this.def = def;
        }
    }

    /**
     * Starts from zero and applies each constant's default, so the first six are on and the last
     * two off.
     */
    public static RaceFlag getDefault() {
        RaceFlag flag = new RaceFlag(0);
        for (Type value : Type.values()) {
            flag.setFlag(value, value.def);
        }
        return flag;
    }

    public RaceFlag(int value) {
        super(value);
    }

    public void setFlag(Type type, boolean enable) {
        updateValue(type.ordinal(), enable);
    }

    public boolean isEnableFlag(Type type) {
        return includeValue(type.ordinal());
    }
}

/*
 * Declares a fixed set of ranked rule entries as static constants. Each is built once by
 * class_1928.method_8359 from a string key, a category and a default value, made by method_20759
 * for booleans or method_20768 for integers. All the work happens in static initializers, so the
 * entries exist as soon as the class is initialized, which calling init triggers.
 */
package com.pelbebex.client.config;

import com.chocohead.mm.api.ClassTinkerers;

import net.minecraft.class_1928;

public class RankedGameRules {

    /**
     * This must stay declared above the rule fields, because static initializers run in textual
     * order and any rule placed before it would read this field while it is still null. It looks
     * up the enum constant named RANKED on class_1928.class_5198 through ClassTinkerers.
     */
    private static final class_1928.class_5198 RANKED_CATEGORY = ClassTinkerers.getEnum(class_1928.class_5198.class, "RANKED");

    /**
     * The string passed to method_8359 is the key, not the field name, so keys must stay unchanged
     * when fields are renamed.
     */
    public static final class_1928.class_4313<class_1928.class_4310> MODIFIED_PORTAL_BEHAVIORS = class_1928.method_8359("modifiedPortalBehaviors", RANKED_CATEGORY, class_1928.class_4310.method_20759(false));

    public static final class_1928.class_4313<class_1928.class_4310> NO_MONSTER_SPAWN_IN_BASTION = class_1928.method_8359("noMonsterInBastion", RANKED_CATEGORY, class_1928.class_4310.method_20759(true));

    /**
     * One of two integer entries, built with method_20768, with a default of 5.
     */
    public static final class_1928.class_4313<class_1928.class_4312> LOWER_DRAGON_FIRST_NODE = class_1928.method_8359("lowerDragonFirstNodeHeight", RANKED_CATEGORY, class_1928.class_4312.method_20768(5));

    public static final class_1928.class_4313<class_1928.class_4310> STANDARDIZED_DRAGON_PERCH = class_1928.method_8359("standardDragonPerch", RANKED_CATEGORY, class_1928.class_4310.method_20759(false));

    public static final class_1928.class_4313<class_1928.class_4310> STANDARDIZED_DRAGON_PATH = class_1928.method_8359("standardDragonPath", RANKED_CATEGORY, class_1928.class_4310.method_20759(false));

    /**
     * The field name and the key differ here: the key is instantDragonPerch.
     */
    public static final class_1928.class_4313<class_1928.class_4310> IMMEDIATELY_DRAGON_PERCH = class_1928.method_8359("instantDragonPerch", RANKED_CATEGORY, class_1928.class_4310.method_20759(false));

    public static final class_1928.class_4313<class_1928.class_4310> GENERATE_ARTIFICIAL_LAVA_POOLS = class_1928.method_8359("artificialLavaPool", RANKED_CATEGORY, class_1928.class_4310.method_20759(true));

    public static final class_1928.class_4313<class_1928.class_4310> STANDARDIZED_FORTRESS_SPAWN = class_1928.method_8359("standardFortressSpawn", RANKED_CATEGORY, class_1928.class_4310.method_20759(true));

    public static final class_1928.class_4313<class_1928.class_4310> MODIFIED_LOOT_TABLES = class_1928.method_8359("modifiedLootTables", RANKED_CATEGORY, class_1928.class_4310.method_20759(true));

    public static final class_1928.class_4313<class_1928.class_4310> CLEAN_SPAWN_BLOCK_ENTITIES = class_1928.method_8359("removeSpawnBlockEntities", RANKED_CATEGORY, class_1928.class_4310.method_20759(true));

    public static final class_1928.class_4313<class_1928.class_4310> DISABLE_MINING_FATIGUE = class_1928.method_8359("disableMiningFatigue", RANKED_CATEGORY, class_1928.class_4310.method_20759(true));

    public static final class_1928.class_4313<class_1928.class_4310> MODIFY_PIGLIN_BARTER = class_1928.method_8359("modifyPiglinBarter", RANKED_CATEGORY, class_1928.class_4310.method_20759(true));

    public static final class_1928.class_4313<class_1928.class_4310> RESPAWN_AT_MAJOR_SPLIT = class_1928.method_8359("respawnAtSplit", RANKED_CATEGORY, class_1928.class_4310.method_20759(false));

    public static final class_1928.class_4313<class_1928.class_4310> REPLACE_ZOMBIE_SPAWNER = class_1928.method_8359("replaceZombieSpawner", RANKED_CATEGORY, class_1928.class_4310.method_20759(true));

    /**
     * The other integer entry, with a default of 2.
     */
    public static final class_1928.class_4313<class_1928.class_4312> RNG_BASE_VERSION = class_1928.method_8359("rngSeedBaseVersion", RANKED_CATEGORY, class_1928.class_4312.method_20768(2));

    /**
     * Unlike every other entry, this one goes in class_1928.class_5198.field_24094 rather than
     * RANKED_CATEGORY.
     */
    public static final class_1928.class_4313<class_1928.class_4310> FIX_ONE_SHOT_VELOCITY = class_1928.method_8359("fixOneShotVelocity", class_1928.class_5198.field_24094, class_1928.class_4310.method_20759(true));

    /**
     * The body is empty, but a call still forces class initialization, which runs every field
     * initializer above exactly once.
     */
    public static void init() {}
}

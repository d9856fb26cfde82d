/*
 * Registers the mod's rule keys in static fields, each built by method_8359 from a string name, a
 * category and a default. Booleans come from method_20759 and integers from method_20768. All but
 * one use a RANKED category constant fetched through ClassTinkerers. Static initializers run in
 * textual order, so the category field must come before any rule that uses it, and the alias to
 * the portal-eyes rule must come after that rule.
 */
package com.pelbebex.client.config;

import com.chocohead.mm.api.ClassTinkerers;

import net.minecraft.class_1928;

public class RankedGameRules {

    /**
     * getEnum looks up the RANKED constant of the category enum by name. It has to be assigned
     * before any rule below, because each rule reads this field while the class initializes.
     */
    private static final class_1928.class_5198 RANKED_CATEGORY = ClassTinkerers.getEnum(class_1928.class_5198.class, "RANKED");

    /**
     * The Java constant names do not always match the registered strings. For example,
     * IMMEDIATELY_DRAGON_PERCH is registered as "instantDragonPerch" and
     * CLEAN_SPAWN_BLOCK_ENTITIES as "removeSpawnBlockEntities", so any lookup by string must use
     * the quoted name.
     */
    public static final class_1928.class_4313<class_1928.class_4310> MODIFIED_PORTAL_BEHAVIORS = class_1928.method_8359("modifiedPortalBehaviors", RANKED_CATEGORY,
            class_1928.class_4310.method_20759(false));
    public static final class_1928.class_4313<class_1928.class_4310> NO_MONSTER_SPAWN_IN_BASTION = class_1928.method_8359("noMonsterInBastion", RANKED_CATEGORY,
            class_1928.class_4310.method_20759(true));
    /**
     * One of only two integer rules here; its default is 5.
     */
    public static final class_1928.class_4313<class_1928.class_4312> LOWER_DRAGON_FIRST_NODE = class_1928.method_8359("lowerDragonFirstNodeHeight", RANKED_CATEGORY,
            class_1928.class_4312.method_20768(5));
    public static final class_1928.class_4313<class_1928.class_4310> STANDARDIZED_DRAGON_PERCH = class_1928.method_8359("standardDragonPerch", RANKED_CATEGORY,
            class_1928.class_4310.method_20759(false));
    public static final class_1928.class_4313<class_1928.class_4310> STANDARDIZED_DRAGON_PATH = class_1928.method_8359("standardDragonPath", RANKED_CATEGORY,
            class_1928.class_4310.method_20759(false));
    public static final class_1928.class_4313<class_1928.class_4310> IMMEDIATELY_DRAGON_PERCH = class_1928.method_8359("instantDragonPerch", RANKED_CATEGORY,
            class_1928.class_4310.method_20759(false));
    public static final class_1928.class_4313<class_1928.class_4310> GENERATE_ARTIFICIAL_LAVA_POOLS = class_1928.method_8359("artificialLavaPool", RANKED_CATEGORY,
            class_1928.class_4310.method_20759(true));
    public static final class_1928.class_4313<class_1928.class_4310> STANDARDIZED_FORTRESS_SPAWN = class_1928.method_8359("standardFortressSpawn", RANKED_CATEGORY,
            class_1928.class_4310.method_20759(true));
    public static final class_1928.class_4313<class_1928.class_4310> MODIFIED_LOOT_TABLES = class_1928.method_8359("modifiedLootTables", RANKED_CATEGORY,
            class_1928.class_4310.method_20759(true));
    public static final class_1928.class_4313<class_1928.class_4310> CLEAN_SPAWN_BLOCK_ENTITIES = class_1928.method_8359("removeSpawnBlockEntities", RANKED_CATEGORY,
            class_1928.class_4310.method_20759(true));
    public static final class_1928.class_4313<class_1928.class_4310> DISABLE_MINING_FATIGUE = class_1928.method_8359("disableMiningFatigue", RANKED_CATEGORY,
            class_1928.class_4310.method_20759(true));
    public static final class_1928.class_4313<class_1928.class_4310> MODIFY_PIGLIN_BARTER = class_1928.method_8359("modifyPiglinBarter", RANKED_CATEGORY,
            class_1928.class_4310.method_20759(true));
    public static final class_1928.class_4313<class_1928.class_4310> RESPAWN_AT_MAJOR_SPLIT = class_1928.method_8359("respawnAtSplit", RANKED_CATEGORY,
            class_1928.class_4310.method_20759(false));
    public static final class_1928.class_4313<class_1928.class_4310> REPLACE_ZOMBIE_SPAWNER = class_1928.method_8359("replaceZombieSpawner", RANKED_CATEGORY,
            class_1928.class_4310.method_20759(true));
    /**
     * The other integer rule, with a default of 2.
     */
    public static final class_1928.class_4313<class_1928.class_4312> RNG_BASE_VERSION = class_1928.method_8359("rngSeedBaseVersion", RANKED_CATEGORY,
            class_1928.class_4312.method_20768(2));
    public static final class_1928.class_4313<class_1928.class_4310> STANDARDIZED_PORTAL_EYES = class_1928.method_8359("standardPortalEyes", RANKED_CATEGORY,
            class_1928.class_4310.method_20759(true));
    /**
     * The stronghold mixins read the portal-eyes rule under this name: with it on, both the
     * stronghold position and the portal room eye rolls are standardized. Declared after the rule
     * it names, or it would read null.
     */
    public static final class_1928.class_4313<class_1928.class_4310> STANDARDIZED_STRONGHOLD = STANDARDIZED_PORTAL_EYES;
    /**
     * This is the only rule registered under the built-in category field_24094 rather than
     * RANKED_CATEGORY, so it is grouped apart from the others.
     */
    public static final class_1928.class_4313<class_1928.class_4310> FIX_ONE_SHOT_VELOCITY = class_1928.method_8359("fixOneShotVelocity", class_1928.class_5198.field_24094,
            class_1928.class_4310.method_20759(true));
    public static final class_1928.class_4313<class_1928.class_4310> DISABLE_VINE_RANDOM_TICK = class_1928.method_8359("disableVineRandomTick", RANKED_CATEGORY,
            class_1928.class_4310.method_20759(true));

    /**
     * The body is empty because calling any static method forces the class to initialize. That
     * runs every field initializer above, registering each rule once, at the moment the caller
     * chooses.
     */
    public static void init() {}
}

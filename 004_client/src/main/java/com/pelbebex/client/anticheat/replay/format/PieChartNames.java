/*
 * Writes and reads profiler section names using a fixed table. write looks the name up in IDS,
 * which is built once from NAMES, and read indexes NAMES directly, so both sides must use the same
 * array in the same order. Appending names at the end keeps existing ids stable, while inserting
 * or reordering shifts every later id. All state is static and is only read after class
 * initialization.
 */
package com.pelbebex.client.anticheat.replay.format;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * String table for profiler section names. A name in the table is written as its 1-based index (one byte
 * for ids below 128, else two bytes with the first bit set); any other name is written as id 0 followed by
 * a length byte and up to 255 of its UTF-8 bytes.
 */
public final class PieChartNames {

    /**
     * Position i is referenced as id i+1, and id 0 is reserved for an inline name. The two-byte
     * form allows ids up to 0x7FFF.
     */
    private static final String[] NAMES = {"root","unspecified","Keybindings","ai","air","animateTick","armor","atlas","baking","bindSpriteSets","blit","blockEntities","blockentities","blocks","bossHealth","build near","cache","caching","camera","canSee","captureFrustum","center","changeDimension","chat","chunkCheck","clear","clientTick","closing","clouds","compile_regex","controls","cull","culling","debug","demo","destroyProgress","display","entities","entityBaseTick","expBar","expLevel","explosion_blocks","extracting_frames","filterempty","fog","food","forcedTick","fpsPie","fpsUpdate","gameMode","gameRenderer","getEntities","getLoadedEntities","goalCleanup","goalSelector","goalTick","goalUpdate","gui","hand","headTurn","health","hoglinBrain","items","iteration","jump","jumpBar","keyboard","level","levelRenderer","lightTex","light_updates","listener","livingEntityBaseTick","loading","look","looting","missing_model","mob tick","mobBaseTick","mountHealth","mouse","move","navigation","newAi","outline","overlayMessage","parse","parse_json","parsing","particles","pathfind","pendingBlockEntities","pendingConnection","pick","piglinBrain","portal","prepare","preparing","push","queueCheckLight","rangeChecks","reading","rebuildNear","register","reloading","remove","render","reposition","rest","scheduledExecutables","selectedItemName","sensing","sky","sleep","sound","spawner","special","static_definitions","stitching","string","targetSelector","terrain","terrain_setup","textures","tick","titleAndSubtitle","toasts","translucent","translucent_sort","travel","update","updateDisplay","updatechunks","upload","villagerBrain","waitForServer","weather","yield","zoglinBrain","PARTICLE_SHEET_LIT","PARTICLE_SHEET_OPAQUE","PARTICLE_SHEET_TRANSLUCENT","minecraft:banner","minecraft:barrel","minecraft:beacon","minecraft:bed","minecraft:beehive","minecraft:bell","minecraft:blast_furnace","minecraft:brewing_stand","minecraft:campfire","minecraft:chest","minecraft:command_block","minecraft:comparator","minecraft:conduit","minecraft:daylight_detector","minecraft:dispenser","minecraft:dropper","minecraft:enchanting_table","minecraft:end_gateway","minecraft:end_portal","minecraft:ender_chest","minecraft:furnace","minecraft:hopper","minecraft:jigsaw","minecraft:jukebox","minecraft:lectern","minecraft:mob_spawner","minecraft:piston","minecraft:shulker_box","minecraft:sign","minecraft:skull","minecraft:smoker","minecraft:structure_block","minecraft:trapped_chest","minecraft:area_effect_cloud","minecraft:armor_stand","minecraft:arrow","minecraft:bat","minecraft:bee","minecraft:blaze","minecraft:boat","minecraft:cat","minecraft:cave_spider","minecraft:chest_minecart","minecraft:chicken","minecraft:cod","minecraft:command_block_minecart","minecraft:cow","minecraft:creeper","minecraft:dolphin","minecraft:donkey","minecraft:dragon_fireball","minecraft:drowned","minecraft:egg","minecraft:elder_guardian","minecraft:end_crystal","minecraft:ender_dragon","minecraft:ender_pearl","minecraft:enderman","minecraft:endermite","minecraft:evoker","minecraft:evoker_fangs","minecraft:experience_bottle","minecraft:experience_orb","minecraft:eye_of_ender","minecraft:falling_block","minecraft:fireball","minecraft:firework_rocket","minecraft:fishing_bobber","minecraft:fox","minecraft:furnace_minecart","minecraft:ghast","minecraft:giant","minecraft:guardian","minecraft:hoglin","minecraft:hopper_minecart","minecraft:horse","minecraft:husk","minecraft:illusioner","minecraft:iron_golem","minecraft:item","minecraft:item_frame","minecraft:leash_knot","minecraft:lightning_bolt","minecraft:llama","minecraft:llama_spit","minecraft:magma_cube","minecraft:minecart","minecraft:mooshroom","minecraft:mule","minecraft:ocelot","minecraft:painting","minecraft:panda","minecraft:parrot","minecraft:phantom","minecraft:pig","minecraft:piglin","minecraft:pillager","minecraft:player","minecraft:polar_bear","minecraft:potion","minecraft:pufferfish","minecraft:rabbit","minecraft:ravager","minecraft:salmon","minecraft:sheep","minecraft:shulker","minecraft:shulker_bullet","minecraft:silverfish","minecraft:skeleton","minecraft:skeleton_horse","minecraft:slime","minecraft:small_fireball","minecraft:snow_golem","minecraft:snowball","minecraft:spawner_minecart","minecraft:spectral_arrow","minecraft:spider","minecraft:squid","minecraft:stray","minecraft:strider","minecraft:tnt","minecraft:tnt_minecart","minecraft:trader_llama","minecraft:trident","minecraft:tropical_fish","minecraft:turtle","minecraft:vex","minecraft:villager","minecraft:vindicator","minecraft:wandering_trader","minecraft:witch","minecraft:wither","minecraft:wither_skeleton","minecraft:wither_skull","minecraft:wolf","minecraft:zoglin","minecraft:zombie","minecraft:zombie_horse","minecraft:zombie_villager","minecraft:zombified_piglin"};

    private static final Map<String, Integer> IDS = new HashMap<>();

    static {
        // Lookups are case-sensitive, so "blockEntities" and "blockentities" get separate ids. If
        // a name appeared twice, the later index would win.
        for (int i = 0; i < NAMES.length; i++) IDS.put(NAMES[i], i + 1);
    }

    private PieChartNames() {
    }

    public static void write(ByteArrayOutputStream out, String name) {
        Integer id = IDS.get(name);
        if (id != null) {
            writeReference(out, id);
            return;
        }
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        // A name longer than 255 UTF-8 bytes is cut off and reads back shortened.
        int len = Math.min(bytes.length, 255);
        writeReference(out, 0);
        // The length fits one unsigned byte because it is capped at 255 above.
        out.write(len);
        out.write(bytes, 0, len);
    }

    public static String read(ByteBuffer buffer) {
        int first = buffer.get() & 0xFF;
        // A set high bit means a second byte follows. For example 0x81 0x05 gives (0x01 << 8) |
        // 0x05 = 261, while a single 0x05 gives 5.
        int id = (first & 0x80) == 0 ? first : ((first & 0x7F) << 8) | (buffer.get() & 0xFF);
        // An id greater than the table size makes this array read throw.
        if (id != 0) return NAMES[id - 1];
        // The length is read unsigned, so lengths of 128 to 255 do not turn negative.
        byte[] bytes = new byte[buffer.get() & 0xFF];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static void writeReference(ByteArrayOutputStream out, int id) {
        // Ids 1 to 127 take one byte. For example id 200 is written as 0x80 followed by 0xC8, and
        // read decodes that back to 200.
        if (id < 0x80) {
            out.write(id);
        } else {
            out.write(0x80 | (id >> 8));
            out.write(id & 0xFF);
        }
    }
}

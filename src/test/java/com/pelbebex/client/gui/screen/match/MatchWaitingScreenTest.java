/*
 * Checks that a match world, built as a match start builds it, takes its game rules from the match
 * option's flags, and that the modified-loot condition follows those rules. The rules are
 * registered first, the early riser before init. A START_GEN match is then made current and the
 * waiting screen opened before the world starts. The finally block clears the match, stops the
 * world and closes the screen.
 */
package com.pelbebex.client.gui.screen.match;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.RankedEarlyRiser;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.loot.RankedModifiedLootCondition;

import java.util.Collections;

import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_47;

import org.junit.jupiter.api.Test;

class MatchWaitingScreenTest {

    private static RankedModifiedLootCondition condition(String json) {
        // Parses the JSON with the shared Gson and builds the condition through its serializer,
        // passing null as the second argument.
        return new RankedModifiedLootCondition.Serializer().method_517(PelbeBexClient.GSON.fromJson(json, JsonObject.class), null);
    }

    @Test
    void matchWorldIsJoinedUnderTheWaitingScreenWithTheMatchFlagsAsItsGameRulesAndModifiedLootFollowsThem() {
        // The early riser adds the rules' category before the game loads, then the client registers them
        new RankedEarlyRiser().run();
        RankedGameRules.init();
        MatchOption option = new MatchOption();
        option.getFlag().setFlag(MatchFlag.Type.MODIFIED_PORTAL_BEHAVIORS, true);
        // Only these two flags are set. The lava pools flag keeps the option's own setting, and
        // its rule is expected to be off.
        option.getFlag().setFlag(MatchFlag.Type.DISABLE_MODIFIED_LOOT_TABLES, true);

        // The world is made as the match's start makes it, under the waiting screen.
        OnlineMatch match = new OnlineMatch(MatchType.PRIVATE, null, Collections.emptyList(), null, Collections.emptySet(), "ROOM", 8, null, option);
        // START_GEN status and the waiting screen are both in place before the world starts, so
        // the check below can show the screen survives the join.
        match.setStatus(MatchStatus.START_GEN);
        PelbeBexClient.setOnlineMatch(match);
        class_310.method_1551().method_1507(new MatchWaitingScreen());
        MatchWaitingScreen.createMatchWorld(match).build().start();
        // The creator is fetched after the start, so the finally block can stop the world it
        // started.
        WorldCreator creator = WorldCreator.getInstance();
        try {
            // Joined while the world is still generated for the match, the waiting screen stays.
            assertInstanceOf(MatchWaitingScreen.class, class_310.method_1551().field_1755);
            class_3218 world = class_310.method_1551().method_1576().method_3847(class_1937.field_25179);
            class_1928 gameRules = world.method_8450();
            // A flag that is on turns its rule on, one that is off turns it off, and a "disable" flag
            // turns its rule off.
            assertTrue(gameRules.method_8355(RankedGameRules.MODIFIED_PORTAL_BEHAVIORS));
            assertFalse(gameRules.method_8355(RankedGameRules.GENERATE_ARTIFICIAL_LAVA_POOLS));
            assertFalse(gameRules.method_8355(RankedGameRules.MODIFIED_LOOT_TABLES));

            // A loot table's pelbebex:modified_loot condition follows the world's rule.
            class_47 loot = new class_47() {
                @Override
                public class_3218 method_299() {
                    return world;
                }
            };
            // The world's modified loot rule is off, so a condition wanting false passes and one
            // wanting true fails.
            assertTrue(condition("{value: false}").test(loot));
            assertFalse(condition("{value: true}").test(loot));
        } finally {
            // Clears the current match before stopping the world, so no later test sees this
            // match.
            PelbeBexClient.setOnlineMatch(null);
            creator.stopWorld();
            class_310.method_1551().method_1507(null);
        }
    }
}

package com.pelbebex.client.gui.screen.match;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.RankedEarlyRiser;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchOption;

import net.minecraft.class_1928;

import org.junit.jupiter.api.Test;

class MatchWaitingScreenTest {

    @Test
    void matchFlagsBecomeTheGameRulesOfTheMatchWorld() {
        // The early riser adds the rules' category before the game loads, then the client registers them
        new RankedEarlyRiser().run();
        RankedGameRules.init();
        MatchOption option = new MatchOption();
        option.getFlag().setFlag(MatchFlag.Type.MODIFIED_PORTAL_BEHAVIORS, true);
        option.getFlag().setFlag(MatchFlag.Type.DISABLE_MODIFIED_LOOT_TABLES, true);

        class_1928 gameRules = new class_1928();
        MatchWaitingScreen.getGameRuleConsumer(option).accept(gameRules);

        // A flag that is on turns its rule on, one that is off turns it off, and a "disable" flag
        // turns its rule off.
        assertTrue(gameRules.method_8355(RankedGameRules.MODIFIED_PORTAL_BEHAVIORS));
        assertFalse(gameRules.method_8355(RankedGameRules.GENERATE_ARTIFICIAL_LAVA_POOLS));
        assertFalse(gameRules.method_8355(RankedGameRules.MODIFIED_LOOT_TABLES));
    }
}

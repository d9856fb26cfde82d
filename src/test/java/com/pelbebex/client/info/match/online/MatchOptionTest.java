/*
 * Builds a MatchOption from a raw "p$room" event payload and checks the fields it decodes. It then
 * checks that copy gives an equal option whose flags change without touching the original.
 */
package com.pelbebex.client.info.match.online;

import com.pelbebex.client.info.BotDifficulty;
import com.pelbebex.client.info.match.online.gamemode.ScoutRouteGameMode;
import com.pelbebex.client.socket.SocketEvent;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MatchOptionTest {

    @Test
    void optionFromPayloadSurvivesItsJsonCopy() {
        // The overworld seed travels Base64-encoded in the payload, and getOverworldSeed must
        // return the decoded text.
        String seed = Base64.getEncoder().encodeToString("-4530634556500121041".getBytes(StandardCharsets.UTF_8));
        // Flag words: HARDCORE (ordinal 22) in the first, READY_TOGGLE (ordinal 33) in the second;
        // the scout game mode reads its time and its flag bits (cheat, seed).
        Object[] values = { seed, "", null, "", true, 2, 1 << 22, 1 << 1, "ANY", null, "Room", null,
                4, 1, 2, 1800, 0, 5, 3, 0, "scout", 600, 3, 10 };
        MatchOption option = new MatchOption(new SocketEvent("p$room", values, null));

        assertEquals("-4530634556500121041", option.getOverworldSeed());
        assertNull(option.getNetherSeed());
        assertEquals(BotDifficulty.NORMAL, option.getFakePlayerLevel());
        assertTrue(option.getFlag().isEnableFlag(MatchFlag.Type.HARDCORE));
        assertTrue(option.getFlag().isEnableFlag(MatchFlag.Type.READY_TOGGLE));
        assertFalse(option.getFlag().isEnableFlag(MatchFlag.Type.FILTERED_SEED));
        assertEquals(600, ((ScoutRouteGameMode) option.getGameMode()).getScoutTime());
        assertEquals(10, option.getSlowmodeTime());

        MatchOption copy = option.copy();
        // The copy must equal the original in every field, flags included.
        assertEquals(option, copy);
        copy.getFlag().setFlag(MatchFlag.Type.READY_TOGGLE, false);
        assertNotEquals(option, copy);
        // READY_TOGGLE was the only bit of word 1, so clearing it on the copy leaves 0 there,
        // while the inequality above shows that the original still has it.
        assertEquals(0, copy.getFlag().getFlagValue(1));
    }
}

/*
 * Checks ClientUtils.isAprilFirst on the days around the accepted pair, and that the piglin brute
 * flag is offered exactly when it returns true. It then starts a private online match with that
 * flag set and ticks an eye of ender, to show it climbs higher and lasts longer. The online match
 * and the running world are global client state, so both are cleared in finally.
 */
package com.pelbebex.client.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.gui.screen.match.MatchWaitingScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.world.WorldCreator;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import net.minecraft.class_1672;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

class ClientUtilsAprilTest {

    @Test
    void aprilFeaturesAreOfferedOnlyOnAprilFirstAndSecond() {
        // The days checked span two years, showing that both accepted days count and that neither
        // the day before nor the day after does.
        assertFalse(ClientUtils.isAprilFirst(new GregorianCalendar(2024, Calendar.MARCH, 31)));
        assertTrue(ClientUtils.isAprilFirst(new GregorianCalendar(2024, Calendar.APRIL, 1)));
        assertTrue(ClientUtils.isAprilFirst(new GregorianCalendar(2025, Calendar.APRIL, 2)));
        assertFalse(ClientUtils.isAprilFirst(new GregorianCalendar(2025, Calendar.APRIL, 3)));
        assertFalse(ClientUtils.isAprilFirst(new GregorianCalendar(2025, Calendar.MAY, 1)));

        // The piglin brute match flag is offered on the same days.
        assertEquals(ClientUtils.isAprilFirst(), MatchFlag.Type.PIGLIN_BRUTE_MODE.isShown());
    }

    @Test
    void anEyeOfEnderThrownInAPiglinBruteMatchClimbsTenTimesAsHighAndFliesFor120Ticks() {
        // The client's start registers the match's game rules.
        RankedGameRules.init();
        MatchOption option = new MatchOption();
        option.getFlag().setFlag(MatchFlag.Type.PIGLIN_BRUTE_MODE, true);
        // Only the option carrying the flag is set up; the other constructor arguments are empty,
        // null or fixed values.
        OnlineMatch match = new OnlineMatch(MatchType.PRIVATE, null, Collections.emptyList(), null, Collections.emptySet(), "ROOM", 8, null, option);
        // The match is set before createMatchWorld, so the world is made as part of it.
        PelbeBexClient.setOnlineMatch(match);
        MatchWaitingScreen.createMatchWorld(match).build().start();
        try {
            class_1672 eye = new class_1672(class_310.method_1551().method_1576().method_3847(class_1937.field_25179), 0.5, 70.0, 0.5);
            // The eye starts at height 70 and is given a target 1000 blocks away on x.
            eye.method_7478(new class_2338(1000, 30, 0));
            for (int tick = 0; tick < 100; tick++) eye.method_5773();
            // Sent 8 blocks up, an eye would stay below 78 and end at its 81st tick.
            assertTrue(eye.method_23318() > 140.0, "height " + eye.method_23318());
            // field_5988 is still false at tick 100 and true once tick 120 has run, so the flight
            // ends after 120 ticks.
            assertFalse(eye.field_5988);
            for (int tick = 100; tick < 121; tick++) eye.method_5773();
            assertTrue(eye.field_5988);
        } finally {
            WorldCreator.getInstance().stopWorld();
            PelbeBexClient.setOnlineMatch(null);
        }
    }
}

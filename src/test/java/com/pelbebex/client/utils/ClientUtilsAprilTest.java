package com.pelbebex.client.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbebex.client.info.match.online.MatchFlag;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class ClientUtilsAprilTest {

    @Test
    void aprilFeaturesAreOfferedOnlyOnAprilFirstAndSecond() {
        assertFalse(ClientUtils.isAprilFirst(new GregorianCalendar(2024, Calendar.MARCH, 31)));
        assertTrue(ClientUtils.isAprilFirst(new GregorianCalendar(2024, Calendar.APRIL, 1)));
        assertTrue(ClientUtils.isAprilFirst(new GregorianCalendar(2025, Calendar.APRIL, 2)));
        assertFalse(ClientUtils.isAprilFirst(new GregorianCalendar(2025, Calendar.APRIL, 3)));
        assertFalse(ClientUtils.isAprilFirst(new GregorianCalendar(2025, Calendar.MAY, 1)));

        // The piglin brute match flag is offered on the same days.
        assertEquals(ClientUtils.isAprilFirst(), MatchFlag.Type.PIGLIN_BRUTE_MODE.isShown());
    }
}

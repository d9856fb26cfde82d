package com.pelbebex.client.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelbebex.client.info.match.online.MatchFlag;

import java.time.LocalDate;
import java.time.Month;

import org.junit.jupiter.api.Test;

class ClientUtilsAprilTest {

    @Test
    void aprilFeaturesAreOfferedOnlyOnAprilFirstAndSecond() {
        LocalDate today = LocalDate.now();
        boolean april = today.getMonth() == Month.APRIL && today.getDayOfMonth() <= 2;

        assertEquals(april, ClientUtils.isAprilFirst());
        assertEquals(april, MatchFlag.Type.PIGLIN_BRUTE_MODE.isShown());
    }
}

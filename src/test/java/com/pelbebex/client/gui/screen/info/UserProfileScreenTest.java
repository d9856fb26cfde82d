package com.pelbebex.client.gui.screen.info;

import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.info.player.StatisticPlayer;
import com.pelbebex.client.utils.UUIDUtils;

import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

class UserProfileScreenTest {

    @BeforeAll
    static void developmentServer() throws Exception {
        StandInConnection.developmentServer();
    }

    @Test
    void profileIsReadFromTheApiAndAnUnknownPlayerIsNotFound() throws Exception {
        try (StandInServer ignored = StandInServer.start()) {
            StatisticPlayer player = UserProfileScreen.loadProfile("SomePlayer");
            assertEquals("SomePlayer", player.getNickname());
            assertNotNull(player.getSeasonStatistics());

            // Asked again by the UUID the first answer gave.
            assertEquals("SomePlayer", UserProfileScreen.loadProfile(player.getUUIDString()).getNickname());
            assertNull(UserProfileScreen.loadProfile(UUIDUtils.toString(UUID.randomUUID())));
        }
    }
}

/*
 * Checks that adds and removes of muted players are saved under GLOBAL_PATH, here a temporary
 * folder, so that load reads back the muted player and not the one removed again.
 */
package com.pelbebex.client.interaction;

import com.pelbebex.client.PelbeBexClient;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlayerMuteManagerTest {

    @Test
    void muteListSurvivesSaveAndLoad(@TempDir Path dir) {
        PelbeBexClient.GLOBAL_PATH = dir;
        UUID muted = UUID.randomUUID();
        UUID unmuted = UUID.randomUUID();
        PlayerMuteManager.addPlayer(muted);
        PlayerMuteManager.addPlayer(unmuted);
        PlayerMuteManager.removePlayer(unmuted);

        PlayerMuteManager.load();
        assertTrue(PlayerMuteManager.isMutedPlayer(muted));
        assertFalse(PlayerMuteManager.isMutedPlayer(unmuted));
    }
}

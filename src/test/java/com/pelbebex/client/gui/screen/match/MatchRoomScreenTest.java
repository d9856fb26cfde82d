package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.OnlineMatch;

import net.minecraft.class_310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.pelbebex.client.StandInConnection.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MatchRoomScreenTest {

    @BeforeAll
    static void developmentServer() throws Exception {
        StandInConnection.developmentServer();
    }

    @AfterEach
    void disconnect() throws Exception {
        StandInConnection.reset();
    }

    @Test
    void createdRoomTakesTheChangedOption() throws Exception {
        try (StandInServer ignored = StandInServer.start()) {
            StandInConnection.connect();

            MatchRoomScreen.makeQueue(class_310.method_1551(), null, "");
            waitFor(() -> PelbeBexClient.getOnlineMatch().map(match -> match.getType() == MatchType.PRIVATE).orElse(false), 5000);
            OnlineMatch room = PelbeBexClient.getOnlineMatch().get();
            assertTrue(room.isHost());

            MatchOption changed = room.getOption();
            changed.getFlag().setFlag(MatchFlag.Type.HARDCORE, true);
            changed.setTimeLimit(1800);
            MatchRoomScreen.sendOption(room);

            // The server sends the option back to the room, which takes it in place of its own.
            waitFor(() -> room.getOption() != changed, 5000);
            assertEquals(changed, room.getOption());
            assertTrue(room.getOption().getFlag().isEnableFlag(MatchFlag.Type.HARDCORE));
        }
    }
}

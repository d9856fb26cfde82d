package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.OnlineMatch;

import io.socket.thread.EventThread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
            // The room screen writes its fields into the option on the socket's thread: the option
            // is changed here once the screen is closed and that thread is done with it.
            class_310.method_1551().method_1507(null);
            CountDownLatch socketThreadDone = new CountDownLatch(1);
            EventThread.exec(socketThreadDone::countDown);
            assertTrue(socketThreadDone.await(5, TimeUnit.SECONDS));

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

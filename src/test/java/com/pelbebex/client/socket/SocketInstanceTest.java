/*
 * Drives the SocketInstance singleton against the StandInServer, started either with a setting
 * that drops a first delivery or refuses a banned name, or with no setting. newConnection runs
 * before and after every test and closes and clears the static socket, auth map and client state,
 * so each test gets a new instance from getInstance. waitFor polls a condition every 20 ms.
 * waitForHello also waits for the event thread to finish the handler that set LOCAL_PLAYER.
 */
package com.pelbebex.client.socket;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInServer;

import io.socket.thread.EventThread;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.minecraft.class_310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Connects SocketInstance to the server stand-in on localhost.
 */
class SocketInstanceTest {

    @BeforeAll
    static void developmentServer() throws Exception {
        System.setProperty("fabric.development", "true");
        // A game directory is set only when none is given, using a new temporary folder.
        if (System.getProperty("fabric.gameDir") == null) System.setProperty("fabric.gameDir", Files.createTempDirectory("pelbebex-test").toString());
        // Never the real address: these tests run only against the stand-in.
        assertEquals("ws://localhost", PelbeBexClient.getServerUrl("ws"), "needs the development switch: -Dfabric.development=true and env dev-server=1");
    }

    @BeforeEach
    @AfterEach
    void newConnection() throws Exception {
        // SocketInstance keeps one socket and one auth map for the whole game; each test starts
        // from none.
        Field instance = SocketInstance.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // An open socket is closed before the reference is dropped, so an old connection cannot
        // keep delivering events into the next test.
        if (instance.get(null) != null) ((SocketInstance) instance.get(null)).close();
        instance.set(null, null);
        Field authMap = SocketInstance.class.getDeclaredField("authMap");
        authMap.setAccessible(true);
        // Cleared together with the instance, so the next connect starts without earlier auth.
        authMap.set(null, null);
        SocketInstance.BAN_INFO = null;
        PelbeBexClient.LOCAL_PLAYER = null;
        PelbeBexClient.PLAYER_PERMISSION = null;
        PelbeBexClient.MATCH_ARGUMENT = null;
        PelbeBexClient.CURRENT_EVENT = null;
    }

    @Test
    void unacknowledgedEventIsSentAgain() throws Exception {
        // The stand-in loses the first delivery of p$refresh, so neither "r" nor its answer comes.
        try (StandInServer ignored = StandInServer.start("DROP_FIRST=p$refresh")) {
            SocketInstance socket = SocketInstance.getInstance();
            socket.connect();
            waitFor(socket::isConnected, 15000);

            long sent = System.currentTimeMillis();
            socket.emit("p$refresh");
            // After 1.5 s the answer must still be missing, which shows that the first delivery
            // really was lost.
            Thread.sleep(1500);
            assertNull(PelbeBexClient.CURRENT_EVENT);

            // Resent once it has waited 10 s without "r"; the answer then arrives.
            Thread.sleep(Math.max(0, sent + 10050 - System.currentTimeMillis()));
            // Called directly, to send again whatever is still waiting for its "r".
            socket.sendPendingPackets();
            waitFor(() -> PelbeBexClient.CURRENT_EVENT != null, 5000);
        }
    }

    @Test
    void banRefusalSetsBanned() throws Exception {
        // The ban list is given this session's own player name, so the connection below is
        // refused.
        String name = class_310.method_1551().method_1548().method_1676();
        try (StandInServer ignored = StandInServer.start("BANNED_PLAYERS=" + name)) {
            SocketInstance.getInstance().connect();

            waitFor(() -> SocketInstance.getInstance().getStatus() == SocketStatus.BANNED, 15000);
            assertEquals("ban", SocketInstance.BAN_INFO[0]);
            assertEquals("-1", SocketInstance.BAN_INFO[1]);
        }
    }

    @Test
    void emptyReportListFileKeepsTheConnection(@TempDir Path dir) throws Exception {
        Path globalPath = PelbeBexClient.GLOBAL_PATH;
        PelbeBexClient.GLOBAL_PATH = dir;
        try (StandInServer ignored = StandInServer.start()) {
            SocketInstance.getInstance().connect();
            waitForHello();
            // The player's report list file is there but empty, as a save cut short leaves it.
            Files.createFile(dir.resolve("matches-" + PelbeBexClient.LOCAL_PLAYER.getUUIDString() + ".json"));

            // A second connection meets the empty file while it handles hello; it must still be
            // connected afterwards.
            newConnection();
            SocketInstance socket = SocketInstance.getInstance();
            socket.connect();
            waitForHello();
            assertTrue(socket.isConnected());
        } finally {
            PelbeBexClient.GLOBAL_PATH = globalPath;
        }
    }

    /** Waits until the "hello" handler has run to its end on the socket's event thread. */
    private static void waitForHello() throws InterruptedException {
        waitFor(() -> PelbeBexClient.LOCAL_PLAYER != null, 15000);
        CountDownLatch handled = new CountDownLatch(1);
        // A task queued now runs after the handler already in progress, because the event thread
        // runs its tasks one after another.
        EventThread.exec(handled::countDown);
        assertTrue(handled.await(5, TimeUnit.SECONDS));
    }

    static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // Fails once the deadline has passed; a condition that is true on the first check
            // never sleeps.
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(20);
        }
    }
}

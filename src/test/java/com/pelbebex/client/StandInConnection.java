/*
 * Static helpers for tests of online play that share the game's static state. developmentServer
 * sets system properties and obtains the game client. reset closes and clears SocketInstance's
 * static fields by reflection and clears the online fields of PelbeBexClient. connect runs reset,
 * opens a fresh socket and waits. waitFor polls while ticking the client. Call developmentServer
 * before the others.
 */
package com.pelbebex.client;

import com.pelbebex.client.socket.SocketInstance;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import net.minecraft.class_310;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The mod's own connection (SocketInstance) to the server stand-in, for tests of online play: each
 * test starts from no socket, no match, no queue and no race.
 */
public final class StandInConnection {

    private StandInConnection() {
    }

    /**
     * Needs -Dfabric.development=true and env dev-server=1 (set here when missing, before the
     * client class reads them); never the real address.
     */
    public static void developmentServer() throws Exception {
        System.setProperty("fabric.development", "true");
        // A fresh temporary folder is used only when no game directory was given, so a run can
        // supply its own.
        if (System.getProperty("fabric.gameDir") == null) System.setProperty("fabric.gameDir", Files.createTempDirectory("pelbebex-test").toString());
        // The assertion stops the test with the setup hint when the URL for "ws" is not the local
        // one.
        assertEquals("ws://localhost", PelbeBexClient.getServerUrl("ws"), "needs the development switch: -Dfabric.development=true and env dev-server=1");
        // The game's client is there before the mod connects, made by its own thread: the test's.
        class_310.method_1551();
    }

    /**
     * Drops the socket of an earlier test and the online state it left.
     */
    public static void reset() throws Exception {
        Field instance = SocketInstance.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The old socket is closed before its static reference is dropped, so its connection does
        // not carry into the next test.
        if (instance.get(null) != null) ((SocketInstance) instance.get(null)).close();
        instance.set(null, null);
        Field authMap = SocketInstance.class.getDeclaredField("authMap");
        authMap.setAccessible(true);
        authMap.set(null, null);
        PelbeBexClient.resetOnlinePlay();
        PelbeBexClient.setCurrentQueue(null);
        PelbeBexClient.setCurrentRace(null);
        PelbeBexClient.LAST_MATCH_OPTION = null;
    }

    /**
     * Connects to the stand-in (already started) and waits for its "hello". The data folder is
     * made as the game makes it when the client starts.
     */
    public static SocketInstance connect() throws Exception {
        reset();
        Files.createDirectories(PelbeBexClient.GLOBAL_PATH);
        // LOCAL_PLAYER is cleared so that the wait below ends only once this connection sets it
        // again.
        PelbeBexClient.LOCAL_PLAYER = null;
        SocketInstance socket = SocketInstance.getInstance();
        socket.connect();
        // Up to 15 seconds are allowed for both the connection and the player to appear.
        waitFor(() -> socket.isConnected() && PelbeBexClient.LOCAL_PLAYER != null, 15000);
        return socket;
    }

    /** Waits as the game does, ticking its client (which runs the tasks other threads handed it). */
    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before each sleep, so a failed wait reports at most about
            // one 20 ms pass and one tick late.
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(20);
            class_310.method_1551().method_1574();
        }
    }
}

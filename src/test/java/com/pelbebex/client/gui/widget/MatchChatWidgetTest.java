/*
 * Checks which opponent chat lines reach the game's chat during a casual match against the
 * StandInServer. One test mutes the opponent and expects its next line to be dropped; the other
 * expects a filtered word to arrive masked. Each test replaces the client's hud (field_1705) with
 * a subclass that records what method_1755 receives, and puts the old hud back in finally. After
 * every test, disconnect stops any running world and then resets the connection.
 */
package com.pelbebex.client.gui.widget;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.gui.screen.match.MatchBattleScreen;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.interaction.PlayerMuteManager;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.world.WorldCreator;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_329;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.pelbebex.client.StandInConnection.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class MatchChatWidgetTest {

    @BeforeAll
    static void developmentServer() throws Exception {
        StandInConnection.developmentServer();
    }

    @AfterEach
    void disconnect() throws Exception {
        WorldCreator.getInstance().stopWorld();
        StandInConnection.reset();
    }

    @Test
    void mutedPlayerChatIsNotShown(@TempDir Path dir) throws Exception {
        // The mute list is kept under GLOBAL_PATH, so it is pointed at a temporary folder here and
        // put back in finally.
        Path globalPath = PelbeBexClient.GLOBAL_PATH;
        PelbeBexClient.GLOBAL_PATH = dir;
        // Senders of the chat lines that reach the game's chat.
        List<UUID> shown = new CopyOnWriteArrayList<>();
        class_329 hud = class_310.method_1551().field_1705;
        // Nothing is drawn through this hud; the override only records the sender UUID of each
        // chat line it is handed.
        class_310.method_1551().field_1705 = new class_329() {
            @Override
            public void method_1755(class_2556 type, class_2561 text, UUID sender) {
                shown.add(sender);
            }
        };

        try (StandInServer ignored = StandInServer.start()) {
            SocketInstance socket = StandInConnection.connect();
            MatchBattleScreen.queue(MatchType.CASUAL);
            waitFor(() -> PelbeBexClient.getOnlineMatch().isPresent(), 5000);
            // The opponent is the one match player that is not the local one; get() fails the test
            // if there is none.
            OnlinePlayer opponent = PelbeBexClient.getOnlineMatch().get().getPlayers().stream().filter(player -> !player.isMe()).findFirst().get();

            // The stand-in's opponent says back what it is told.
            socket.emit("p$chat", "gl hf");
            // A line from the opponent must first arrive under its display UUID, so that a later
            // absence comes from the mute and not from an echo that never worked.
            waitFor(() -> shown.contains(opponent.getDisplayUUID()), 5000);

            PlayerMuteManager.addPlayer(opponent.getUUID());
            // Cleared after muting, so that only lines sent from now on count.
            shown.clear();
            socket.emit("p$chat", "gg");
            // A line that must not arrive cannot be waited for, so the echo is given a fixed
            // second.
            Thread.sleep(1000);
            assertFalse(shown.contains(opponent.getDisplayUUID()));
            PlayerMuteManager.removePlayer(opponent.getUUID());
        } finally {
            class_310.method_1551().field_1705 = hud;
            PelbeBexClient.GLOBAL_PATH = globalPath;
        }
    }

    @Test
    void receivedChatIsFiltered() throws Exception {
        // Messages of the chat lines that reach the game's chat; the filter option is on by default.
        List<Object> shown = new CopyOnWriteArrayList<>();
        class_329 hud = class_310.method_1551().field_1705;
        class_310.method_1551().field_1705 = new class_329() {
            @Override
            public void method_1755(class_2556 type, class_2561 text, UUID sender) {
                // Index 1 of the translatable text's arguments holds the message body; the cast
                // fails if the hud is handed another kind of text.
                shown.add(((class_2588) text).method_11023()[1]);
            }
        };

        try (StandInServer ignored = StandInServer.start()) {
            SocketInstance socket = StandInConnection.connect();
            MatchBattleScreen.queue(MatchType.CASUAL);
            waitFor(() -> PelbeBexClient.getOnlineMatch().isPresent(), 5000);

            // The stand-in's opponent says back what it is told.
            socket.emit("p$chat", "fuck u");
            waitFor(() -> !shown.isEmpty(), 5000);
            // Only the first line received is compared.
            assertEquals("**** u", shown.get(0));
        } finally {
            class_310.method_1551().field_1705 = hud;
        }
    }
}

package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.gui.widget.MatchJoinRequestListWidget;
import com.pelbebex.client.gui.widget.MatchOptionListWidget;
import com.pelbebex.client.gui.widget.MatchRoomMemberListWidget;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.socket.SocketInstance;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.thread.EventThread;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

import org.lwjgl.glfw.GLFW;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.pelbebex.client.PrivateState.read;
import static com.pelbebex.client.StandInConnection.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MatchRoomScreenTest {

    @BeforeAll
    static void developmentServer() throws Exception {
        // Called once for the class, before any test connects.
        StandInConnection.developmentServer();
    }

    @AfterEach
    void disconnect() throws Exception {
        // Resets the connection after every test, including failed ones.
        StandInConnection.reset();
    }

    @Test
    void createdRoomTakesTheChangedOption() throws Exception {
        try (StandInServer ignored = StandInServer.start()) {
            StandInConnection.connect();

            // An empty code makes a new room with the local player as its host instead of joining
            // one.
            MatchRoomScreen.makeQueue(class_310.method_1551(), null, "");
            waitFor(() -> PelbeBexClient.getOnlineMatch().map(match -> match.getType() == MatchType.PRIVATE).orElse(false), 5000);
            OnlineMatch room = PelbeBexClient.getOnlineMatch().get();
            assertTrue(room.isHost());
            // On the settings page, the slow-mode field and (scrolled to with the wheel) the dragon
            // node height field take what is typed, once the client's tick has shown the room and
            // its members that the socket's thread handed over (they rebuild the rows).
            MatchRoomScreen screen = (MatchRoomScreen) class_310.method_1551().field_1755;
            // The sleep lets the room's events reach the socket's thread. The latch then proves
            // that thread has run them, and the tick hands them to the screen so its rows are
            // rebuilt before any field is touched.
            Thread.sleep(200);
            CountDownLatch roomShown = new CountDownLatch(1);
            EventThread.exec(roomShown::countDown);
            assertTrue(roomShown.await(5, TimeUnit.SECONDS));
            class_310.method_1551().method_1574();
            // Page 2 is the settings page, the one holding the number fields.
            screen.getPagination().setPage(2);
            List<MatchOption> echoes = new CopyOnWriteArrayList<>();
            CountDownLatch echoed = new CountDownLatch(1);
            ((Socket) read(SocketInstance.getInstance(), "socket")).on("p$room_option_update", args -> {
                echoes.add(PelbeBexClient.GSON.fromJson((String) args[0], MatchOption.class));
                echoed.countDown();
            });
            // 2 is typed and sent in the tick; 5 is typed before the tick that takes the server's
            // echo of the 2, which leaves the 25 typed since for the room to hold and send.
            typeInto(screen, false, "2");
            class_310.method_1551().method_1574();
            assertTrue(echoed.await(5, TimeUnit.SECONDS));
            screen.method_25400('5', 0);
            class_310.method_1551().method_1574();
            assertEquals(25, room.getOption().getSlowmodeTime());
            // A negative wheel amount over the list scrolls it so the last number field can be
            // clicked.
            screen.method_25401(150, 150, -20);
            typeInto(screen, true, "9");
            // The first two echoes come from the slow-mode field, so the third carries the node
            // height of 9 and must equal the room's whole option.
            waitFor(() -> echoes.size() == 3, 5000);
            assertEquals(9, echoes.get(2).getLowerNodeHeight());
            assertEquals(room.getOption(), echoes.get(2));
        }
    }

    @Test
    void joinRequestIsAcceptedAndTheMemberKicked() throws Exception {
        // Declared outside try so the finally block can close it even when a wait fails.
        Socket other = null;
        try (StandInServer ignored = StandInServer.start()) {
            StandInConnection.connect();
            class_310 client = class_310.method_1551();
            MatchRoomScreen.makeQueue(client, null, "");
            waitFor(() -> PelbeBexClient.getOnlineMatch().isPresent(), 5000);
            OnlineMatch room = PelbeBexClient.getOnlineMatch().get();
            MatchRoomScreen screen = (MatchRoomScreen) client.field_1755;
            // Room codes are eight characters long.
            assertEquals(8, room.getCode().length());
            // The new room shows its code: its button copies it, and a friend joins with what it copied.
            waitFor(() -> {
                screen.method_25396().stream().filter(c -> c instanceof class_4185 && ((class_4185) c).method_25369().getString().equals(room.getCode()))
                        .findFirst().ifPresent(button -> ((class_4185) button).method_25306());
                return client.field_1774.method_1460().equals(room.getCode());
            }, 5000);

            // A second player, with a socket of its own, asks to join by the room's code.
            other = IO.socket(URI.create("ws://localhost"), IO.Options.builder().setTransports(new String[]{ "websocket" })
                    .setAuth(Map.of("elo-username", "Other", "elo-server-id", "other")).build());
            AtomicBoolean sentOut = new AtomicBoolean();
            other.on("p$room_left", args -> sentOut.set(true));
            other.connect();
            // A final copy is needed for the lambda, because other is reassigned from null.
            Socket joining = other;
            waitFor(joining::connected, 5000);
            // The join uses the clipboard's contents, so the code is proven to come from the copy
            // button.
            other.emit("p$room_join", client.field_1774.method_1460(), "join");

            // The host accepts it from the join requests page.
            screen.getPagination().setPage(1);
            // The widget is found once and then polled, because its rows change as requests
            // arrive. child throws if the page has no such widget.
            MatchJoinRequestListWidget requests = child(screen, MatchJoinRequestListWidget.class);
            waitFor(() -> requests.method_25396().size() == 1, 5000);
            assertEquals("Other", requests.method_25396().get(0).onlinePlayer.getNickname());
            ((class_4185) requests.method_25396().get(0).method_25396().get(0)).method_25306();
            // Both must hold: the room has two players, and the accepted request has left the
            // list.
            waitFor(() -> room.getPlayers().size() == 2 && requests.method_25396().isEmpty(), 5000);

            // ... and kicks it from the members page.
            screen.getPagination().setPage(0);
            MatchRoomMemberListWidget members = child(screen, MatchRoomMemberListWidget.class);
            // The entry that is not the local player is the one to kick; its first button is
            // pressed.
            MatchRoomMemberListWidget.RoomMemberEntry member = members.method_25396().stream().filter(entry -> !entry.onlinePlayer.isMe()).findFirst().get();
            ((class_4185) member.method_25396().get(0)).method_25306();
            // Both sides must show the kick: the room drops to one player, and the other socket
            // has been told it left.
            waitFor(() -> room.getPlayers().size() == 1 && sentOut.get(), 5000);
            assertFalse(room.getPlayers().stream().anyMatch(player -> player.getNickname().equals("Other")));
        } finally {
            // Closes the extra socket and any open screen even if the test failed.
            if (other != null) other.close();
            class_310.method_1551().method_1507(null);
        }
    }

    @Test
    void memberWhoBacksOutAndCancelsIsNotTakenByTheStart() throws Exception {
        Socket owner = null;
        try (StandInServer ignored = StandInServer.start()) {
            StandInConnection.connect();
            class_310 client = class_310.method_1551();
            // Another player owns a room and lets in whoever asks; the player joins by its code.
            owner = IO.socket(URI.create("ws://localhost"), IO.Options.builder().setTransports(new String[]{ "websocket" })
                    .setAuth(Map.of("elo-username", "Owner", "elo-server-id", "owner")).build());
            // A final copy for the lambdas registered below.
            Socket owning = owner;
            // Filled from the owner socket's thread, hence a thread-safe list.
            List<String> codes = new CopyOnWriteArrayList<>();
            AtomicBoolean started = new AtomicBoolean();
            // The code is read from the second argument of the room event.
            owner.on("p$room", args -> codes.add((String) args[1]));
            // Every join request is accepted as soon as it arrives.
            owner.on("p$join_request", args -> owning.emit("p$req_result_all", true, "acc1"));
            owner.on("p$match_run", args -> started.set(true));
            owner.connect();
            waitFor(owning::connected, 5000);
            owner.emit("p$room_create", "new1");
            waitFor(() -> !codes.isEmpty(), 5000);
            // Joins the owner's room by its code. The room counts two players once the automatic
            // accept has gone through.
            MatchRoomScreen.makeQueue(client, null, codes.get(0));
            waitFor(() -> PelbeBexClient.getOnlineMatch().map(room -> room.getPlayers().size() == 2).orElse(false), 5000);

            // Esc leaves the room in the background: the queue's hud, drawn in the client's frame,
            // measures the cancel hint as its second line.
            long window = client.method_22683().method_4490();
            // Esc press and release through the keyboard callback.
            for (int action : new int[] {1, 0}) client.field_1774.method_1466(window, 256, 0, action, 0);
            List<class_5348> lines = MatchBattleScreenTest.frameLines(client);
            assertEquals("projectelo.text.queue_in_background_cancel", ((class_2588) lines.get(1)).method_11022());

            // Ctrl+Z leaves the room, so the owner's start goes without the player.
            for (int[] key : new int[][] {{341, 1}, {90, 1}, {90, 0}, {341, 0}}) client.field_1774.method_1466(window, key[0], 0, key[1], 0);
            // The player must have left the room before the owner starts, or the start could
            // include it.
            waitFor(() -> !PelbeBexClient.getOnlineMatch().isPresent(), 5000);
            owner.emit("p$start", "go01");
            // The started flag shows the server ran the match for the owner.
            waitFor(started::get, 5000);
            // The sleep and one tick give any start event meant for the player time to reach the
            // client, and neither a match nor the waiting screen may appear.
            Thread.sleep(200);
            client.method_1574();
            assertFalse(PelbeBexClient.getOnlineMatch().isPresent());
            assertFalse(client.field_1755 instanceof MatchWaitingScreen);
        } finally {
            if (owner != null) owner.close();
            class_310.method_1551().method_1507(null);
        }
    }

    @Test
    void enterWithAnIncompleteCodeOpensNoRoom() {
        class_310 client = class_310.method_1551();
        // No code on the clipboard, three of the eight characters typed: Join is off, and Enter does nothing.
        client.field_1774.method_1455("");
        InsertMatchCodeScreen screen = new InsertMatchCodeScreen(null);
        client.method_1507(screen);
        // Each character goes through the screen's character handler, leaving the code three
        // characters long.
        for (char typed : "ABC".toCharArray()) screen.method_25400(typed, 0);
        for (int action : new int[] {1, 0}) client.field_1774.method_1466(client.method_22683().method_4490(), GLFW.GLFW_KEY_ENTER, 0, action, 0);
        // After a tick, the same screen is still current, so Enter opened nothing.
        client.method_1574();
        assertEquals(screen, client.field_1755);
        client.method_1507(null);
    }

    /** Clicks the first (or last) number field where it is drawn, clears it with Backspace on the keyboard and types the text. */
    private static void typeInto(MatchRoomScreen screen, boolean last, String text) {
        class_310 client = class_310.method_1551();
        // Drawing first gives the fields their positions before they are found and clicked.
        screen.method_25394(new class_4587(), 0, 0, 0);
        // Each number row's first child is its field, kept in list order, so first and last follow
        // the list.
        List<class_339> fields = child(screen, MatchOptionListWidget.class).method_25396().stream()
                .filter(row -> row instanceof MatchOptionListWidget.MatchIntFieldEntry).map(row -> row.method_25396().get(0)).collect(Collectors.toList());
        class_339 field = fields.get(last ? fields.size() - 1 : 0);
        // Clicks one pixel inside the field's corner to focus it.
        screen.method_25402(field.field_22760 + 1, field.field_22761 + 1, 0);
        // A Backspace press and release comes before typing, so the new digits do not join the old
        // value.
        for (int action : new int[] {1, 0}) client.field_1774.method_1466(client.method_22683().method_4490(), 259, 0, action, 0);
        for (char typed : text.toCharArray()) screen.method_25400(typed, 0);
    }

    /**
     * Returns the first child of the given type, in the screen's own order. When there is none, it
     * throws an AssertionError naming the type, so a missing widget fails the test.
     */
    private static <T> T child(MatchRoomScreen screen, Class<T> type) {
        for (class_364 child : screen.method_25396()) {
            if (type.isInstance(child)) return type.cast(child);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}

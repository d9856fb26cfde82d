/*
 * Runs the private room on the client, from opening the screen through the countdown. The static
 * listeners parse socket payloads and hand each change to the shared OnlineMatch on the client
 * thread, then refresh the open room screen. Local edits to the room option are sent back through
 * sendOption on every tick. LAST_MATCH_OPTION is shared by the sending and receiving paths, so the
 * client does not resend an option it just received or reapply one it just sent. The screen builds
 * five pages of widgets each time it is initialised. The static JOIN_REQUESTS lets the static
 * listeners reach the widget that belongs to the open screen.
 */
package com.pelbebex.client.gui.screen.match;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.discord.DiscordGameSDK;
import com.pelbebex.client.gui.QueueInfoHud;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.IntFieldWidget;
import com.pelbebex.client.gui.widget.MatchChatWidget;
import com.pelbebex.client.gui.widget.MatchJoinRequestListWidget;
import com.pelbebex.client.gui.widget.MatchOptionListWidget;
import com.pelbebex.client.gui.widget.MatchPresetListWidget;
import com.pelbebex.client.gui.widget.MatchRoomMemberListWidget;
import com.pelbebex.client.gui.widget.TimeFormatFieldWidget;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.match.online.JoinRequestRemoval;
import com.pelbebex.client.info.match.online.MatchOption;
import com.pelbebex.client.info.match.online.MatchStatus;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.ChatFilterUtils;
import com.pelbebex.client.utils.UUIDUtils;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

/**
 * The private room: members, join requests, presets, chat and the option the managers edit. The
 * text fields are its inner classes SeedField, PresetNameField, WideIntField and WideTimeField.
 * Members, join requests, settings, flags and presets are pages, chosen with the buttons on the left.
 *
 * <p>Sent: {@code p$room_create}, {@code p$room_join} (code), {@code p$room_option} (the option as
 * JSON), {@code p$ready} (bool), {@code p$start}. Received: {@code p$room} (the room, see
 * OnlineMatch.of), {@code p$room_members} (players JSON, host UUID, co-host UUIDs JSON),
 * {@code p$room_option_update} (option JSON), {@code p$ready_update} (UUID, bool),
 * {@code p$join_request} (player JSON), {@code p$join_request_removed} (UUID, JoinRequestRemoval
 * name), {@code p$join_request_removed_all} (UUIDs JSON, JoinRequestRemoval name), {@code p$chat}
 * (UUID, message), {@code p$countdown} (start time), {@code p$room_left}.
 */
public class MatchRoomScreen extends RankedScreen {

    /**
     * Countdown end in the milliseconds of System.currentTimeMillis, set by p$countdown. While it
     * is 0 or in the past, getRemainStartTime gives 0.
     */
    private static long START_TIME = 0L;
    /**
     * Static so the static join-request listeners can reach it. It is set in method_25426 and
     * cleared in method_25432, so requests that arrive while no room screen is open are dropped.
     */
    @Nullable private static MatchJoinRequestListWidget JOIN_REQUESTS = null;

    @Nullable private final String code;
    private final boolean afterMatch;
    /**
     * Group shared by every SeedField, so focusing one seed field unfocuses the others. It is
     * cleared and refilled on each init.
     */
    private final List<class_342> seedFields = Lists.newArrayList();
    private MatchRoomMemberListWidget memberListWidget;
    private MatchOptionListWidget optionListWidget;
    private MatchOptionListWidget flagListWidget;
    private MatchPresetListWidget presetListWidget;
    private MatchChatWidget chatWidget;
    /**
     * Stays null until a room with a code is known. refresh then adds the button once per init.
     */
    @Nullable private class_4185 codeButton;

    /**
     * @param code room code to join, or null for the room the player is in (or a new one)
     * @param afterMatch true when coming back from a finished match of this room
     */
    public MatchRoomScreen(class_437 parent, @Nullable String code, boolean afterMatch) {
        // The constructor only stores the arguments. The socket messages for the room are sent by
        // makeQueue, not here.
        super(parent, new class_2588("projectelo.title.private"));
        this.code = code;
        this.afterMatch = afterMatch;
        // Back from a match of the room (which ended its queue): the room is the queue again.
        if (this.afterMatch) PelbeBexClient.setCurrentQueue(MatchType.PRIVATE);
    }

    /**
     * Joins the room of the code (a new room for an empty code) and opens the room screen.
     */
    public static void makeQueue(class_310 client, class_437 parent, String code) {
        // The queue is set and the HUD updated before anything is sent, so the HUD already shows
        // the private queue when the server answers. A code of only spaces counts as empty and
        // creates a room.
        PelbeBexClient.setCurrentQueue(MatchType.PRIVATE);
        QueueInfoHud.getInstance().onUpdate();
        if (code == null || code.trim().isEmpty()) SocketInstance.getInstance().emit("p$room_create");
        else SocketInstance.getInstance().emit("p$room_join", code.trim());
        // The screen switch is queued on the client thread, and the screen receives the untrimmed
        // code.
        client.execute(() -> client.method_1507(new MatchRoomScreen(parent, code, false)));
    }

    /**
     * Whole seconds left until the countdown of the room ends, never below 0.
     */
    public static int getRemainStartTime() {
        long remain = START_TIME - System.currentTimeMillis();
        // Rounds up so that any remaining fraction counts as a whole second. For example, 1500 ms
        // gives (1500+999)/1000 = 2, and 1000 ms gives 1.
        return remain <= 0 ? 0 : (int) ((remain + 999) / 1000);
    }

    /**
     * Runs the action on the client thread, and only when the current online match is a private
     * one. It then refreshes an open MatchRoomScreen so the widgets show the change.
     */
    private static void onCurrentRoom(java.util.function.Consumer<OnlineMatch> action) {
        class_310.method_1551().execute(() -> PelbeBexClient.getOnlineMatch().filter(match -> match.getType() == MatchType.PRIVATE).ifPresent(match -> {
            action.accept(match);
            if (class_310.method_1551().field_1755 instanceof MatchRoomScreen) ((MatchRoomScreen) class_310.method_1551().field_1755).refresh();
        }));
    }

    public static void initListener() {
        SocketInstance.on("p$room", payload -> {
            // The payload is parsed on the socket thread. Only the resulting state change is moved
            // onto the client thread.
            OnlineMatch match = OnlineMatch.of(payload);
            class_310.method_1551().execute(() -> {
                PelbeBexClient.setOnlineMatch(match);
                // The room's option as received counts as already sent. Without this copy, the
                // next tick's sendOption would send it straight back.
                PelbeBexClient.LAST_MATCH_OPTION = match.getOption().copy();
                DiscordGameSDK.instance.updateRichPresenceByOnlineMatch(match);
                if (class_310.method_1551().field_1755 instanceof MatchRoomScreen) ((MatchRoomScreen) class_310.method_1551().field_1755).refresh();
            });
        });

        SocketInstance.on("p$room_members", payload -> {
            // The payload is read in order, so the fields must come as players, then host, then
            // co-hosts. An empty host string stands for no host.
            List<OnlinePlayer> players = OnlineMatch.readPlayers(payload.getNextJsonArray());
            String host = payload.getNextString();
            java.util.Set<UUID> coHosts = OnlineMatch.readUUIDs(payload.getNextJsonArray());
            onCurrentRoom(match -> match.updatePlayers(players, host.isEmpty() ? null : UUIDUtils.fromString(host), coHosts));
        });

        SocketInstance.on("p$room_option_update", payload -> {
            MatchOption option = PelbeBexClient.GSON.fromJson(payload.getNextString(), MatchOption.class);
            // An update equal to the last option sent (or taken) is this client's own echo: what was typed since stays.
            class_310.method_1551().execute(() -> {
                // sendOption stores its copy before emitting, so the server's echo of that option
                // matches and is skipped.
                if (option.equals(PelbeBexClient.LAST_MATCH_OPTION)) return;
                // The copy is stored before the match changes, so the following sendOption finds
                // the new option equal to the copy and does not echo it.
                PelbeBexClient.LAST_MATCH_OPTION = option.copy();
                onCurrentRoom(match -> match.setOption(option));
            });
        });

        SocketInstance.on("p$ready_update", payload -> {
            UUID uuid = UUIDUtils.fromString(payload.getNextString());
            boolean ready = payload.getNextBoolean();
            onCurrentRoom(match -> match.setPlayerReady(uuid, ready));
        });

        SocketInstance.on("p$join_request", payload -> {
            OnlinePlayer player = OnlinePlayer.of(payload.getNextString());
            // The request is dropped while no room screen is open.
            if (JOIN_REQUESTS != null) JOIN_REQUESTS.onReceivedRequest(player);
        });

        SocketInstance.on("p$join_request_removed", payload -> {
            UUID uuid = UUIDUtils.fromString(payload.getNextString());
            // The second field is a JoinRequestRemoval constant name, passed as the reason to the
            // widget.
            JoinRequestRemoval reason = JoinRequestRemoval.valueOf(payload.getNextString());
            if (JOIN_REQUESTS != null) JOIN_REQUESTS.onRemovedRequest(uuid, reason);
        });

        SocketInstance.on("p$join_request_removed_all", payload -> {
            java.util.Set<UUID> uuids = OnlineMatch.readUUIDs(payload.getNextJsonArray());
            JoinRequestRemoval reason = JoinRequestRemoval.valueOf(payload.getNextString());
            if (JOIN_REQUESTS != null) JOIN_REQUESTS.onRemovedAllRequest(uuids, reason);
        });

        SocketInstance.on("p$chat", payload -> {
            UUID uuid = UUIDUtils.fromString(payload.getNextString());
            String received = payload.getNextString();
            // With the FILTER_CHAT option on, the message is masked once here, before it is added
            // for display.
            String message = SpeedRunOption.getOption(RankedOptions.FILTER_CHAT) ? ChatFilterUtils.mask(received) : received;
            PelbeBexClient.getOnlineMatch().ifPresent(match -> {
                for (OnlinePlayer player : match.getPlayers()) {
                    // The message is shown only for the sender's UUID. It is skipped for the local
                    // player's own messages, for a sender with chat disabled, and for a room with
                    // chat disabled.
                    if (!player.getUUID().equals(uuid) || player.isMe() || player.isChatDisabled() || match.isChatDisabled()) continue;
                    MatchChatWidget.addPlayerChat(player, message, true);
                    // Marks the match as having unseen chat for each message that was added.
                    match.setNotifyChat(true);
                }
            });
        });

        SocketInstance.on("p$countdown", payload -> {
            // Stored directly from the socket thread. The status change that follows goes through
            // the client thread.
            START_TIME = payload.getNextLong();
            onCurrentRoom(match -> match.setStatus(MatchStatus.COUNTDOWN));
        });

        SocketInstance.on("p$room_left", payload -> class_310.method_1551().execute(() -> {
            // Clears the online state and the queue, then leaves the room, all on the client
            // thread.
            PelbeBexClient.resetOnlinePlay();
            PelbeBexClient.setCurrentQueue(null);
            PelbeBexClient.leavePrivateRoom();
        }));
    }

    /**
     * Sends the option the managers edited; nothing is sent while it equals the last one.
     */
    public static void sendOption(OnlineMatch match) {
        // Only a player who can manage the room sends anything. Because of the equality check,
        // this method can run every tick and send only when something has changed.
        if (!match.canManage() || match.getOption().equals(PelbeBexClient.LAST_MATCH_OPTION)) return;
        // The copy is stored before emitting, so the server's echo of this option is recognised in
        // the p$room_option_update listener.
        PelbeBexClient.LAST_MATCH_OPTION = match.getOption().copy();
        SocketInstance.getInstance().emit("p$room_option", PelbeBexClient.GSON.toJson(match.getOption()));
    }

    private void refresh() {
        // Each widget is checked for null because the static listeners may call this before init
        // has created the widgets. With no online match, nothing is updated.
        PelbeBexClient.getOnlineMatch().ifPresent(match -> {
            if (this.memberListWidget != null) this.memberListWidget.updatePlayerList(match.getPlayers());
            if (this.optionListWidget != null) this.optionListWidget.updateEntries(match);
            if (this.flagListWidget != null) this.flagListWidget.updateEntries(match);
            // The code (copied so a friend can join) is known once the room is: at init or with p$room.
            if (this.codeButton == null) this.codeButton = this.method_25411(new class_4185(75, 10, 100, 20, new class_2585(match.getCode()), button -> {
                if (this.field_22787 != null) this.field_22787.field_1774.method_1455(match.getCode());
            }));
        });
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        OnlineMatch match = PelbeBexClient.getOnlineMatch().orElse(null);

        // The match may be null here. The widgets receive it as it is, and refresh fills them once
        // the room arrives.
        this.memberListWidget = new MatchRoomMemberListWidget(this.field_22787, this, match);
        JOIN_REQUESTS = new MatchJoinRequestListWidget(this.field_22787, this, true);
        this.optionListWidget = new MatchOptionListWidget(this.field_22787, this, match, false);
        this.flagListWidget = new MatchOptionListWidget(this.field_22787, this, match, true);
        this.presetListWidget = new MatchPresetListWidget(this.field_22787, this);
        this.chatWidget = this.method_25429(new MatchChatWidget(this.field_22793, 10, this.field_22790 - 27, (int) (this.field_22789 / 2.0f * 0.7), this));

        class_2561[] pageNames = { new class_2588("projectelo.title.match_players"), new class_2588("projectelo.title.join_requests"),
                new class_2588("projectelo.button.settings"), new class_2588("projectelo.title.match_flags"), new class_2588("projectelo.title.presets") };
        // Index i ties page i to pageNames[i] and to the widget at pages[i]. Page 1 is join
        // requests, page 2 is settings, which also holds the seed fields, and page 4 is presets.
        class_364[] pages = { this.memberListWidget, JOIN_REQUESTS, this.optionListWidget, this.flagListWidget, this.presetListWidget };
        for (int i = 0; i < pages.length; i++) {
            final int page = i;
            // The page buttons stack 22 px apart from y=30, so page 4's button sits at y=118.
            this.getPagination().setPageSelectButton(page, new class_4185(5, 30 + page * 22, 70, 20, pageNames[page], button -> this.getPagination().setPage(page)));
            this.getPagination().addElement(page, pages[page]);
        }
        // Accept-all sits at y=145 on the join-request page, below the last page button.
        this.getPagination().addElement(1, new class_4185(5, 145, 70, 20, new class_2588("projectelo.button.accept_all"), button -> JOIN_REQUESTS.acceptAll()));

        // Presets: the option of the room saved under a name, read from a file, applied or deleted.
        class_342 presetName = new PresetNameField(this.field_22793, 80, this.field_22790 - 54, 100, 20, new class_2588("projectelo.text.preset_name"));
        this.getPagination().addElement(4, presetName);
        // The preset list receives the name as typed in presetName at the moment of the click.
        this.getPagination().addElement(4, new class_4185(184, this.field_22790 - 54, 50, 20, new class_2588("projectelo.button.export"), button -> this.presetListWidget.tryExport(presetName.method_1882())));
        this.getPagination().addElement(4, new class_4185(238, this.field_22790 - 54, 50, 20, new class_2588("projectelo.button.import"), button -> this.presetListWidget.tryImport()));
        this.getPagination().addElement(4, new class_4185(292, this.field_22790 - 54, 50, 20, new class_2588("projectelo.button.apply"), button -> {
            this.presetListWidget.apply();
            // Applying a preset changes the room option, so the option and flag lists are
            // refreshed at once. The new option is sent on the next tick.
            this.refresh();
        }));
        this.getPagination().addElement(4, new class_4185(346, this.field_22790 - 54, 50, 20, new class_2588("projectelo.button.delete"), button -> this.presetListWidget.deleteFromPresets()));

        // Seed fields: one focused at a time.
        this.seedFields.clear();
        // The fields are ordered overworld, nether, end, RNG, and the responder indexes below
        // depend on this order. Without a match, all four fields stay empty.
        String[] seeds = match == null ? new String[4] : new String[]{ match.getOption().getOverworldSeed(), match.getOption().getNetherSeed(), match.getOption().getTheEndSeed(), match.getOption().getRNGSeed() };
        for (int i = 0; i < seeds.length; i++) {
            // The fields sit 24 px apart from y=40, at 40, 64, 88 and 112, near the right edge.
            SeedField field = new SeedField(this.field_22793, this.field_22789 - 160, 40 + i * 24, 150, 20, new class_2588("projectelo.text.seed"), this.seedFields);
            // The text is set before the responder is attached, so filling the field at init does
            // not write back into the option.
            if (seeds[i] != null) field.method_1852(seeds[i]);
            final int index = i;
            field.method_1863(text -> PelbeBexClient.getOnlineMatch().ifPresent(m -> {
                // An empty field is stored as null. createMatchWorld treats null as unset, giving
                // a random overworld seed and a nether seed equal to the overworld one.
                String value = text.isEmpty() ? null : text;
                if (index == 0) m.getOption().setOverworldSeed(value);
                else if (index == 1) m.getOption().setNetherSeed(value);
                else if (index == 2) m.getOption().setTheEndSeed(value);
                else m.getOption().setRNGSeed(value);
            }));
            this.getPagination().addElement(2, field);
            this.seedFields.add(field);
        }

        this.method_25411(new class_4185(this.field_22789 - 110, this.field_22790 - 30, 100, 20, new class_2588("projectelo.button.start"), button -> {
            // Pending edits are sent first, so the server has the latest option when it receives
            // p$start.
            PelbeBexClient.getOnlineMatch().ifPresent(MatchRoomScreen::sendOption);
            SocketInstance.getInstance().emit("p$start");
        }));
        this.method_25411(new class_4185(this.field_22789 - 215, this.field_22790 - 30, 100, 20, new class_2588("projectelo.button.ready"), button -> {
            // Toggles readiness by sending the opposite of the local player's current ready state.
            PelbeBexClient.getOnlineMatch().ifPresent(m -> SocketInstance.getInstance().emit("p$ready", !m.hasPlayerReady(PelbeBexClient.LOCAL_PLAYER)));
        }));
        this.method_25411(new class_4185(10, 10, 60, 20, new class_2588("projectelo.button.leave_room"), button -> {
            // Local state is reset right away instead of waiting for p$room_left, and the screen
            // returns to its parent.
            SocketInstance.getInstance().emit("p$leave");
            PelbeBexClient.resetOnlinePlay();
            PelbeBexClient.setCurrentQueue(null);
            if (this.field_22787 != null) this.field_22787.method_1507(this.getParent());
        }));
        // Reset so that refresh adds the code button for this init. Without a room, the button
        // appears later, when p$room triggers a refresh.
        this.codeButton = null;
        this.refresh();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
        // The chat widget is drawn after super, so it sits on top of the other elements.
        this.chatWidget.method_25394(matrices, mouseX, mouseY, delta);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Each tick sends edits made through the option widgets and seed fields. When nothing has
        // changed, sendOption sends nothing.
        PelbeBexClient.getOnlineMatch().ifPresent(MatchRoomScreen::sendOption);
    }

    @Override
    public void method_25432() {
        // Tells the HUD only when a queue is still set. After leaving the room, the queue is null
        // and this call is skipped.
        if (PelbeBexClient.getCurrentQueue().isPresent()) QueueInfoHud.getInstance().onExitRoom();
        super.method_25432();
        // Cleared after super so the join-request listeners stop forwarding to this closed screen.
        JOIN_REQUESTS = null;
    }

    /**
     * A text field that shares a group list with others. When it gains focus, every other field in the
     * group loses focus, so at most one is focused.
     */
    class SeedField extends class_342 {
        /**
         * Holds the same list object as seedFields, including this field itself, which the loop
         * below skips.
         */
        final List<class_342> group;

        SeedField(class_327 textRenderer, int x, int y, int width, int height, class_2561 text, final List<class_342> list) {
            super(textRenderer, x, y, width, height, text);
            group = list;
        }

        @Override
        public int method_1859() {
            // Reports 3 more than method_25368(); for example, 100 gives 103.
            return method_25368() + 3;
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // The click is handled by super first, and its result is kept so it can be returned
            // unchanged after the focus update.
            boolean clicked = super.method_25402(mouseX, mouseY, button);

            // Checked after super so it sees the focus the click just set. The click result is
            // returned unchanged.
            if (this.method_25370()) {
                for (class_342 other : group) {
                    if (other != this) {
                        other.method_1876(false);
                    }
                }
            }

            return clicked;
        }
    }

    /**
     * PresetNameField takes no focus group, so clicking it does not unfocus the seed fields.
     */
    class PresetNameField
    extends class_342 {

        PresetNameField(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
            super(textRenderer, x, y, width, height, text);
        }

        /**
         * Field of MatchRoomScreen. method_1859 returns method_25368() plus 3, so 100 gives 103.
         */
        public int method_1859() {
            return this.method_25368() + 3;
        }
    }

    /**
     * WideIntField takes the consumer as a raw Consumer and hands it to IntFieldWidget unchanged.
     */
    class WideIntField
    extends IntFieldWidget {

        WideIntField(class_327 textRenderer, int x, int y, int width, int height, Consumer consumer) {
            super(textRenderer, x, y, width, height, consumer);
        }

        /**
         * Integer field of MatchRoomScreen. method_1859 returns method_25368() plus 3, so 100 gives
         * 103.
         */
        public int method_1859() {
            return this.method_25368() + 3;
        }
    }

    /**
     * WideTimeField takes the consumer as a raw Consumer and hands it to TimeFormatFieldWidget
     * unchanged.
     */
    class WideTimeField
    extends TimeFormatFieldWidget {

        WideTimeField(class_327 textRenderer, int x, int y, int width, int height, Consumer consumer) {
            super(textRenderer, x, y, width, height, consumer);
        }

        /**
         * Time field of MatchRoomScreen. method_1859 returns method_25368() plus 3, so 100 gives 103.
         */
        public int method_1859() {
            return this.method_25368() + 3;
        }
    }
}

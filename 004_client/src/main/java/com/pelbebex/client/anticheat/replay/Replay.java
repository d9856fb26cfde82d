/*
 * Ties the local player's recording to the socket link with the server. The tracker records the
 * local run and sendLiveRecording streams its new bytes every second. nextUploadChunk answers the
 * server's end-of-match requests by reading the local replay file one length-prefixed chunk at a
 * time. On a spectator's side, addLiveRecording turns the pieces the server relays into a live
 * ReplayProcessor. initListener registers both socket handlers, and the two entity types are
 * registered when this class is first loaded.
 */
package com.pelbebex.client.anticheat.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.anticheat.replay.render.ReplayBoatEntity;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.utils.UUIDUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Collections;
import java.util.UUID;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4048;

/**
 * The replay of one match or race: the tracker that records the local player and, for a match, the
 * processor that plays the opponents back.
 */
public class Replay {

    /**
     * This type is registered under the mod's id when the class initialises. Its size matches a
     * player's 0.6 by 1.8 block hitbox, and summoning is disabled, so only replay code spawns it.
     */
    public static final class_1299<ReplayPlayerEntity> REPLAY_PLAYER_ENTITY_TYPE = class_2378.method_10230(
            class_2378.field_11145, new class_2960(PelbeBexClient.MOD_ID, "replay_player"),
            FabricEntityTypeBuilder.create(class_1311.field_6302, ReplayPlayerEntity::new)
                    .disableSummon()
                    .dimensions(class_4048.method_18384(0.6f, 1.8f))
                    .build()
    );

    /**
     * The replayed boat is registered the same way, sized 1.375 by 0.5625 blocks.
     */
    public static final class_1299<ReplayBoatEntity> REPLAY_BOAT_ENTITY_TYPE = class_2378.method_10230(
            class_2378.field_11145, new class_2960(PelbeBexClient.MOD_ID, "replay_boat"),
            FabricEntityTypeBuilder.create(class_1311.field_6302, ReplayBoatEntity::new)
                    .disableSummon()
                    .dimensions(class_4048.method_18384(1.375f, 0.5625f))
                    .build()
    );

    private final PersonalPlayerTracker personalPlayerTracker;
    /**
     * Stays null until a processor is set or the first live piece arrives.
     */
    private ReplayProcessor replayProcessor = null;
    /**
     * Kept open between upload requests, so each request continues where the last one stopped.
     */
    private DataInputStream uploadStream = null;
    /**
     * Counts client ticks up to 20 between live sends.
     */
    private int liveTicks = 0;

    public Replay(String signedKey) {
        this.personalPlayerTracker = new PersonalPlayerTracker(signedKey);
    }

    /**
     * The server asks for the replay of the current match chunk by chunk once it ends, as it does for
     * races: each request is answered with the next chunk of the local replay file (null when none is
     * left), starting over from the first chunk when the request index is 0.
     */
    public static void initListener() {
        SocketInstance.on("p$replay_request", payload -> {
            // Index 0 means start over; any other index just takes the next chunk, so the server
            // must ask in order.
            int index = payload.getNextInteger();
            PelbeBexClient.getOnlineMatch().ifPresent(match ->
                    SocketInstance.getInstance().emit("p$replay", index, match.getReplay().nextUploadChunk(index == 0)));
        });
        // A spectator of a running match gets each player's recording piece by piece.
        SocketInstance.on("p$replay_live", payload -> {
            UUID uuid = UUIDUtils.fromString(payload.getNextString());
            byte[] bytes = payload.getNextBytes();
            // The work is handed to the client thread, where the match and its processor are used.
            class_310.method_1551().execute(() -> PelbeBexClient.getOnlineMatch().ifPresent(match ->
                    match.getReplay().addLiveRecording(match, uuid, bytes)));
        });
    }

    /**
     * While a match runs, the recording so far goes to the server once a second, which hands it
     * to the match's spectators. Called every client tick.
     */
    public void sendLiveRecording() {
        // At 20 client ticks a second, bytes leave on every twentieth call. An empty take sends
        // nothing, but the counter still restarts.
        if (++this.liveTicks < 20) return;
        this.liveTicks = 0;
        byte[] bytes = this.personalPlayerTracker.takeLiveBytes();
        if (bytes.length > 0) SocketInstance.getInstance().emit("p$replay_live", bytes);
    }

    /**
     * A piece of a player's recording, for a spectator: the first piece starts the live processor
     * that plays the match's players in the spectator's world.
     */
    public void addLiveRecording(OnlineMatch match, UUID uuid, byte[] bytes) {
        if (this.replayProcessor == null) {
            // No players are known up front; addPlayerData makes each tracker when that player's
            // first piece comes. The false flag marks the processor as not read from a file, so at
            // the end it waits for more data instead of pausing.
            ReplayProcessor processor = new ReplayProcessor(Collections.emptyList(), match.getTimelines(), false);
            processor.setActive(true);
            this.setReplayProcessor(processor);
        }
        for (OnlinePlayer player : match.getPlayers()) {
            // Pieces for a UUID that is not one of the match's players are dropped.
            if (player.getUUID().equals(uuid)) this.replayProcessor.addPlayerData(player, ByteBuffer.wrap(bytes));
        }
    }

    private byte[] nextUploadChunk(boolean restart) {
        try {
            // A restart closes the old stream and stops the recording, so the file is complete
            // before it is read from the start.
            if (restart || this.uploadStream == null) {
                if (this.uploadStream != null) this.uploadStream.close();
                if (this.personalPlayerTracker.isActive()) this.personalPlayerTracker.stopTracking();
                this.uploadStream = new DataInputStream(Files.newInputStream(this.personalPlayerTracker.getLocalFile().toPath()));
            }
            // An available() of 0 or less is taken as the end of the file, and null tells the
            // server nothing is left.
            if (this.uploadStream.available() <= 0) return null;
            // Each chunk is stored as an int length followed by that many bytes.
            byte[] chunk = new byte[this.uploadStream.readInt()];
            this.uploadStream.readFully(chunk);
            return chunk;
        } catch (IOException e) {
            PelbeBexClient.LOGGER.error("Failed to read the replay for upload", e);
            // A read failure is answered as if the file had ended.
            return null;
        }
    }

    public PersonalPlayerTracker getPersonalPlayerTracker() {
        return this.personalPlayerTracker;
    }

    public ReplayProcessor getReplayProcessor() {
        return this.replayProcessor;
    }

    public void setReplayProcessor(ReplayProcessor replayProcessor) {
        this.replayProcessor = replayProcessor;
    }

    /**
     * Starts the recording over, for a new attempt.
     */
    public void reset() {
        this.personalPlayerTracker.reset();
    }
}

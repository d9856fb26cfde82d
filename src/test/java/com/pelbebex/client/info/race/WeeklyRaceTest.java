package com.pelbebex.client.info.race;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.gui.screen.race.RaceInfoScreen;
import com.pelbebex.client.utils.ClientUtils;

import java.nio.file.Files;
import java.util.Collections;

import net.minecraft.class_161;
import net.minecraft.class_170;
import net.minecraft.class_185;
import net.minecraft.class_2960;
import net.minecraft.class_2985;
import net.minecraft.class_310;
import net.minecraft.class_329;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.pelbebex.client.PrivateState.read;
import static com.pelbebex.client.StandInConnection.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WeeklyRaceTest {

    @BeforeAll
    static void developmentServer() throws Exception {
        StandInConnection.developmentServer();
    }

    @AfterEach
    void disconnect() throws Exception {
        StandInConnection.reset();
    }

    @Test
    void finishedRaceIsSubmittedWithItsReplayAndTimelinesAndShownOnItsPage() throws Exception {
        class_329 hud = class_310.method_1551().field_1705;
        class_310.method_1551().field_1705 = new class_329();
        Files.createDirectories(PelbeBexClient.TEMP_REPLAY_FILE.getParentFile().toPath());
        try (StandInServer ignored = StandInServer.start()) {
            // Connected before WeeklyRace registers its "p$race_phase" listener.
            StandInConnection.connect();
            JsonObject data = ClientUtils.getApiResponse("weekly-race/?uuid=" + PelbeBexClient.LOCAL_PLAYER.getUUIDString()).getAsJsonObject();
            WeeklyRace race = new WeeklyRace(data.get("id").getAsInt(), PelbeBexClient.GSON.fromJson(data.get("seed"), WeeklyRace.SeedPair.class),
                    data.get("endsAt").getAsInt(), Lists.newArrayList(), null);

            PelbeBexClient.setCurrentRace(race);
            race.setRunning(true);
            race.initReplay(true);
            // An advancement the player completes becomes one of the race's timelines.
            class_161 advancement = new class_161(new class_2960("story/mine_stone"), null, new class_185(null, null, null, null, null, true, true, false),
                    new class_170(), Collections.emptyMap(), new String[][]{{"get_stone"}});
            assertTrue(new class_2985(null, null, null, null, null).method_12878(advancement, "get_stone"));
            assertEquals("story.mine_stone", race.getCurrentTimelines().get(0).getType());
            race.getRunTimer().setStartTime(System.currentTimeMillis() - 100000);
            race.onComplete();

            // Submit, replay chunks, timelines, then the server's verdict.
            waitFor(() -> race.getResult().isDone(), 10000);
            assertEquals(4, race.getResult().getSubmitStatus());

            // The race's page shows the submitted time as the player's record and on its board.
            RaceInfoScreen page = new RaceInfoScreen(null, race.getID());
            class_310.method_1551().method_1507(page);
            waitFor(() -> read(page, "raceInfo") != null, 5000);
            WeeklyRace shown = read(page, "raceInfo");
            assertEquals(1, shown.getLeaderboard().size());
            assertEquals(PelbeBexClient.LOCAL_PLAYER, shown.getUser().getPlayer());
            long submitted = read(race.getResult(), "finalTime");
            assertTrue(submitted >= 100000);
            assertEquals(submitted, shown.getUser().getTime());
        } finally {
            class_310.method_1551().field_1705 = hud;
        }
    }

    /** Once a finished race's result is done, its screen goes back to the race's page and the race is over: no later credits complete it, other replays play. */
    @Test
    void finishedRaceIsOverOnceItsResultIsDone() throws Exception {
        Files.createDirectories(PelbeBexClient.TEMP_REPLAY_FILE.getParentFile().toPath());
        try (StandInServer ignored = StandInServer.start()) {
            StandInConnection.connect();
            JsonObject data = ClientUtils.getApiResponse("weekly-race/?uuid=" + PelbeBexClient.LOCAL_PLAYER.getUUIDString()).getAsJsonObject();
            WeeklyRace race = new WeeklyRace(data.get("id").getAsInt(), PelbeBexClient.GSON.fromJson(data.get("seed"), WeeklyRace.SeedPair.class),
                    data.get("endsAt").getAsInt(), Lists.newArrayList(), null);
            PelbeBexClient.setCurrentRace(race);
            race.setRunning(true);
            race.initReplay(true);
            race.getCurrentTimelines().add(new RaceTimeline("story.mine_stone", 1000L, null));
            race.onComplete();
            // The race's end task marks its result screen's end 10 s after the completion.
            waitFor(() -> class_310.method_1551().field_1755 instanceof RaceInfoScreen, 15000);
            assertFalse(race.isPlaying());
        }
    }
}

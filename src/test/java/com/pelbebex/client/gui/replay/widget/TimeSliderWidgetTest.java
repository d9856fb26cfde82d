package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.anticheat.replay.file.ReplayManager;
import com.pelbebex.client.anticheat.replay.file.ReplayRecordFile;
import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.anticheat.replay.format.timelines.player.PlayerPositionTimeLine;
import com.pelbebex.client.anticheat.replay.playback.ReplaySettings;
import com.pelbebex.client.anticheat.replay.record.PersonalPlayerTracker;
import com.pelbebex.client.gui.replay.ReplayScreen;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldCreatorBuilder;

import java.nio.file.Files;

import net.minecraft.class_1160;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

import static com.pelbebex.client.PrivateState.read;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TimeSliderWidgetTest {

    /** In a replay played from its file, the mouse drags the replay screen's time slider: the replay moves to the dragged tick, and the drag ends as the button is released over it. */
    @Test
    void sliderDraggedWithTheMouseMovesTheReplayToItsTick() throws Exception {
        class_310 client = class_310.method_1551();
        boolean tourSeen = ReplaySettings.isTutorialSeen();
        ReplaySettings.setTutorialSeen(true);
        new WorldCreatorBuilder(11L, 22L).build().start();
        Files.createDirectories(PelbeBexClient.GLOBAL_PATH);
        PersonalPlayerTracker recorder = new PersonalPlayerTracker("key.sig");
        recorder.setActiveType(PersonalPlayerTracker.ActiveType.RACE);
        for (int tick = 0; tick < 200; tick++) {
            recorder.addTimeLine(PlayerPositionTimeLine.PlayerPositionTimeLineFactory.INSTANCE.getBuilder().setWorld(WorldTypes.OVERWORLD).setPosition(new class_1160(tick, 64, 0)).build());
            recorder.tickTracker();
            recorder.increaseTick();
        }
        recorder.stopTracking();
        WorldCreator.getInstance().stopWorld();
        ReplayManager.playReplayProcessor(null, ReplayRecordFile.read(PelbeBexClient.TEMP_REPLAY_FILE));
        try {
            StandInConnection.waitFor(() -> client.field_1755 instanceof ReplayScreen, 5000);
            client.method_18502(null);
            TimeSliderWidget slider = read(client.field_1755, "timeSlider");
            long window = client.method_22683().method_4490();
            int y = (slider.field_22761 + 6) * 2, middle = slider.field_22760 + slider.field_22758 / 2;
            // Pressed at the slider's start (the replay seeks there), then moved to its middle over the client's ticks, as a hand's drag goes on.
            client.field_1729.method_1600(window, (slider.field_22760 + 4) * 2, y);
            client.field_1729.method_1601(window, 0, 1, 0);
            StandInConnection.waitFor(() -> {
                if (PelbeBexClient.CURRENT_REPLAY.isUpdating()) return false;
                if (PelbeBexClient.CURRENT_REPLAY.getCurrentTicks() == slider.getFocusedTick(middle)) return true;
                client.field_1729.method_1600(window, middle * 2, y);
                return false;
            }, 5000);
            assertTrue(slider.isDraggingPlayhead());
            client.field_1729.method_1601(window, 0, 0, 0);
            assertFalse(slider.isDraggingPlayhead());
        } finally {
            PelbeBexClient.exitReplay();
            ReplaySettings.setTutorialSeen(tourSeen);
            WorldCreator.getInstance().stopWorld();
        }
    }
}

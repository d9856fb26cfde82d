/*
 * Declares the mod's key bindings as anonymous MultiKeyBinding subclasses, each with default GLFW
 * codes and its own onPress. Each handler first checks client state: which screen is open, and
 * whether a world, a server, a race, a match or a replay processor is present. Only then does it
 * act on the queue HUD, the private chat flag, the race world or the replay processor. The replay
 * controls reach the processor through PelbeBexClient's Optional accessor, so a press with no
 * processor does nothing.
 */
package com.pelbebex.client.config.keybinding;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.extension.CinematicCamera;
import com.pelbebex.client.gui.QueueInfoHud;
import com.pelbebex.client.gui.screen.match.replay.LiveReplayTargetScreen;
import com.pelbebex.client.gui.screen.race.RaceResultScreen;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.world.WorldCreator;

import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_408;
import net.minecraft.class_4184;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public class RankedKeyBindings {

    public static final MultiKeyBinding CANCEL_QUEUE = new MultiKeyBinding("cancel_queue", "projectelo.text.cancel_queue", "projectelo.title.menu", GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_Z) {
        @Override
        public void onPress() {
            QueueInfoHud.getInstance().cancelQueue();
        }
    };

    /**
     * Holding Left Control and Left Alt together is the default chord.
     */
    public static final MultiKeyBinding PRIVATE_CHAT_TOGGLE = new MultiKeyBinding("private_chat_toggle", "projectelo.text.private_chat_toggle", "projectelo.title.menu", GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_LEFT_ALT) {
        @Override
        public void onPress() {
            class_437 currentScreen = class_310.method_1551().field_1755;
            // The toggle happens only while a class_408 screen is open and the client's field_1759
            // flag is set; otherwise the press is ignored. The sound plays only when the flag
            // actually flips.
            if(currentScreen instanceof class_408 && class_310.method_1551().field_1759) {
                PelbeBexClient.PRIVATE_CHAT_MODE = !PelbeBexClient.PRIVATE_CHAT_MODE;
                class_310.method_1551().method_1483().method_4873(class_1109.method_4758(class_3417.field_15015, 2.0f));
            }
        }
    };

    public static final MultiKeyBinding RESET_RACE_WORLD = new MultiKeyBinding("reset_race_world", "projectelo.text.reset_race_world", "projectelo.title.menu", GLFW.GLFW_KEY_RIGHT_BRACKET) {
        @Override
        public void onPress() {
            // An absent race, or one that is not playing, maps to false, so no reset happens. Even
            // during play, the reset is refused while the race result screen or a class_408 screen
            // is open.
            if(PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)) {
                class_437 currentScreen = class_310.method_1551().field_1755;
                if(currentScreen instanceof RaceResultScreen) return;
                if(currentScreen instanceof class_408) return;
                WorldCreator.getInstance().resetWorld();
            }
        }
    };

    public static final MultiKeyBinding SPECTATOR_OPEN_LIVE_REPLAY_SETTING = new MultiKeyBinding("rsa_open_live_replay_settings", "projectelo.text.open_live_replay_settings", "projectelo.title.live_replay", GLFW.GLFW_KEY_L) {
        @Override
        public void onPress() {
            class_310 client = class_310.method_1551();
            // Both an open screen and an absent processor block this. A present processor also
            // blocks it unless shouldStopTick returns true.
            if(client.field_1755 == null && PelbeBexClient.getReplayProcessor().map(ReplayProcessor::shouldStopTick).orElse(false)) {
                // A match that is playing takes priority as the screen's target, so the screen is
                // built from the match. Only when there is no such match is it built from the
                // processor itself.
                if(PelbeBexClient.getOnlineMatch().map(matchInfo -> matchInfo.getStatus().isPlaying()).orElse(false)) {
                    // get() cannot throw here, because the check above yields true only when a
                    // match is present.
                    client.method_1507(new LiveReplayTargetScreen(null, PelbeBexClient.getOnlineMatch().get()));
                } else if (PelbeBexClient.getReplayProcessor().isPresent()) {
                    client.method_1507(new LiveReplayTargetScreen(null, PelbeBexClient.getReplayProcessor().get()));
                }
            }
        }
    };

    public static final MultiKeyBinding SPECTATOR_CINEMATIC_CAMERA = new MultiKeyBinding("rsa_cinematic_camera", "projectelo.text.cinematic_camera", "projectelo.title.live_replay", GLFW.GLFW_KEY_F7) {
        @Override
        public void onPress() {
            class_4184 camera = class_310.method_1551().field_1773.method_19418();
            // The camera is toggled only if it implements CinematicCamera and no screen is open,
            // and the new state is the opposite of the current one.
            if(class_310.method_1551().field_1755 == null && camera instanceof CinematicCamera) {
                CinematicCamera cinematicCamera = (CinematicCamera) camera;
                cinematicCamera.ranked$setCinematicActive(!cinematicCamera.ranked$isCinematicActivated());
            }
        }
    };

    public static final MultiKeyBinding SPECTATOR_TOGGLE_NAMETAG = new MultiKeyBinding("rsa_toggle_nametag", "projectelo.text.visibility_name", "projectelo.title.live_replay", GLFW.GLFW_KEY_F8) {
        @Override
        public void onPress() {
            // The same guard appears in the next five bindings. The press is ignored unless no
            // screen is open and both field_1687 and method_1576 are non-null.
            if(!(class_310.method_1551().field_1755 == null && class_310.method_1551().field_1687 != null && class_310.method_1551().method_1576() != null)) return;

            PelbeBexClient.getReplayProcessor().ifPresent(processor -> {
                processor.setDisplayNameTag(!processor.shouldDisplayNameTag());
            });
        }
    };

    public static final MultiKeyBinding SPECTATOR_GHOST_MODE = new MultiKeyBinding("rsa_ghost_mode", "projectelo.text.toggle_ghost_mode", "projectelo.title.live_replay", GLFW.GLFW_KEY_F9) {
        @Override
        public void onPress() {
            if(!(class_310.method_1551().field_1755 == null && class_310.method_1551().field_1687 != null && class_310.method_1551().method_1576() != null)) return;
            PelbeBexClient.getReplayProcessor().ifPresent(processor -> {
                // Ghost mode changes only while the processor has stopped ticking and is not
                // loading. The non-null result of method_1576 checked above is passed along.
                if (!processor.shouldStopTick() || processor.isLoading()) return;
                processor.setGhostMode(!processor.isGhostMode(), class_310.method_1551().method_1576());
            });
        }
    };

    public static final MultiKeyBinding SPECTATOR_TOGGLE_FOLLOW_DIMENSION = new MultiKeyBinding("spec_follow_dim", "projectelo.text.toggle_follow_mode", "projectelo.title.live_replay", GLFW.GLFW_KEY_F10) {
        @Override
        public void onPress() {
            if(!(class_310.method_1551().field_1755 == null && class_310.method_1551().field_1687 != null && class_310.method_1551().method_1576() != null)) return;

            PelbeBexClient.getReplayProcessor().ifPresent(processor -> {
                processor.setFollowDimension(!processor.isFollowDimension());
            });
        }
    };

    public static final MultiKeyBinding REPLAY_TICK_SPEED_UP = new MultiKeyBinding("replay_tick_speed_up", "projectelo.text.change_tick_speed.up", "projectelo.title.live_replay", GLFW.GLFW_KEY_PAGE_UP) {
        @Override
        public void onPress() {
            if(!(class_310.method_1551().field_1755 == null && class_310.method_1551().field_1687 != null && class_310.method_1551().method_1576() != null)) return;

            PelbeBexClient.getReplayProcessor().ifPresent(processor -> {
                // No bound is applied here; a speed of 3 is passed on as 4.
                processor.setTickSpeed(processor.getTickSpeed() + 1);
            });
        }
    };

    public static final MultiKeyBinding REPLAY_TICK_SPEED_DOWN = new MultiKeyBinding("replay_tick_speed_down", "projectelo.text.change_tick_speed.down", "projectelo.title.live_replay", GLFW.GLFW_KEY_PAGE_DOWN) {
        @Override
        public void onPress() {
            if(!(class_310.method_1551().field_1755 == null && class_310.method_1551().field_1687 != null && class_310.method_1551().method_1576() != null)) return;

            PelbeBexClient.getReplayProcessor().ifPresent(processor -> {
                // The speed is lowered by one with no lower bound checked here, so a speed of 0 is
                // passed on as -1.
                processor.setTickSpeed(processor.getTickSpeed() - 1);
            });
        }
    };

    /**
     * Lists all ten bindings declared above, in declaration order.
     */
    public static final MultiKeyBinding[] REGISTERED = new MultiKeyBinding[] {
            CANCEL_QUEUE, PRIVATE_CHAT_TOGGLE, RESET_RACE_WORLD, SPECTATOR_OPEN_LIVE_REPLAY_SETTING, SPECTATOR_CINEMATIC_CAMERA,
            SPECTATOR_TOGGLE_NAMETAG, SPECTATOR_GHOST_MODE, SPECTATOR_TOGGLE_FOLLOW_DIMENSION, REPLAY_TICK_SPEED_UP, REPLAY_TICK_SPEED_DOWN
    };
}

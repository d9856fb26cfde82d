/*
 * Declares every setting as a static OptionArgument built by small factory methods that fix the
 * key and the text form for each value type. Booleans, ints and floats use their standard parse
 * and String.valueOf, strings pass through unchanged, enums store the constant name, and pairs are
 * comma-joined. Options that may be null store null as an empty string and map an empty string
 * back to null, so the text "null" is never written. The nested enums supply the choices for some
 * options, and TransitionType also builds the text key for each choice.
 */
package com.pelbebex.client.config;

import com.pelbebex.client.anticheat.replay.camera.CameraMode;
import com.pelbebex.client.anticheat.replay.playback.ReplayUi;
import com.pelbebex.client.gui.LiveMatchHud;
import com.pelbebex.client.info.BotDifficulty;
import com.pelbebex.client.info.match.online.QueueType;
import com.pelbebex.client.info.player.StreamPlatform;
import com.pelbebex.client.utils.EasyBitFlag;
import com.pelbebex.client.utils.UUIDUtils;
import com.redlimerl.speedrunigt.option.OptionArgument;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_3545;

/**
 * The mod's settings. Each one is a SpeedRunIGT option stored under pelbebex:<name in lower
 * case>, read with SpeedRunOption.getOption and written with SpeedRunOption.setOption; an option
 * never written reads as its default.
 */
public class RankedOptions {

    // General
    public static final OptionArgument<String> GUI_LANGUAGE_CODE = nullableStringOption("gui_language_code");
    public static final OptionArgument<Boolean> ENABLE_DISCORD_RPC = booleanOption("enable_discord_rpc", true);
    public static final OptionArgument<StreamPlatform> PUBLIC_STREAM_PLATFORM = enumOption("public_stream_platform", StreamPlatform.NONE);
    public static final OptionArgument<Boolean> NARRATOR_HOTKEY = booleanOption("narrator_hotkey", false);
    public static final OptionArgument<Boolean> ENABLE_STANDARD_SETTINGS_RESET = booleanOption("enable_standard_settings_reset", true);
    public static final OptionArgument<String> STANDARD_SETTINGS_CHECKED = stringOption("standard_settings_checked", "");
    /**
     * Empty until ContentsAgreementScreen stores the agreement date here.
     */
    public static final OptionArgument<String> PRODUCT_AGREEMENT = stringOption("product_agreement", "");
    public static final OptionArgument<String> LAST_CRASH_REPORT = stringOption("last_crash_report", "");
    public static final OptionArgument<Boolean> APRIL_FOOLS_2024 = booleanOption("april_fools_2024", true);
    public static final OptionArgument<Integer> BEST_GD_SCORE = intOption("best_gd_score", 0);

    // Interface
    public static final OptionArgument<BackgroundType> GUI_BACKGROUND_TYPE = enumOption("gui_background_type", BackgroundType.BLUR);
    public static final OptionArgument<TransitionType> TRANSITION_SCREEN_TYPE = enumOption("transition_screen_type", TransitionType.DEFAULT);
    public static final OptionArgument<Boolean> HIDE_FLAGS_FROM_LEADERBOARD = booleanOption("hide_flags_from_leaderboard", false);
    public static final OptionArgument<Boolean> WORLD_FILTER = booleanOption("world_filter", true);

    // Live match HUD
    public static final OptionArgument<Boolean> TOGGLE_INFO_GUI = booleanOption("toggle_info_gui", true);
    public static final OptionArgument<Float> INFO_GUI_POSITION_X = floatOption("info_gui_position_x", 0.0F);
    public static final OptionArgument<Float> INFO_GUI_POSITION_Y = floatOption("info_gui_position_y", 0.0F);
    public static final OptionArgument<Float> INFO_GUI_SCALE = floatOption("info_gui_scale", 1.0F);
    /**
     * Defaults to half opacity, 0.5, while scale defaults to 1 and position to 0,0.
     */
    public static final OptionArgument<Float> INFO_GUI_OPACITY = floatOption("info_gui_opacity", 0.5F);
    public static final OptionArgument<Float> HUD_SCROLL_SPEED = floatOption("hud_scroll_speed", 1.0F);
    public static final OptionArgument<Boolean> SHOW_HUD_PLAYER_PACE = booleanOption("show_hud_player_pace", true);
    public static final OptionArgument<Boolean> SHOW_HUD_STATUS_ICON = booleanOption("show_hud_status_icon", true);
    /**
     * Stored as the integer form of its bit flags, not as an enum name: valueToString writes
     * toFlags(), and valueFromString parses that integer and rebuilds the filter through
     * EasyBitFlag; a non-numeric stored string makes Integer.parseInt throw NumberFormatException.
     */
    public static final OptionArgument<LiveMatchHud.ProgressFilter> SHOW_HUD_PROGRESS = new OptionArgument<LiveMatchHud.ProgressFilter>(id("show_hud_progress"), LiveMatchHud.ProgressFilter.DEFAULT) {
        @Override
        public LiveMatchHud.ProgressFilter valueFromString(String string) {
            return LiveMatchHud.ProgressFilter.fromFlags(new EasyBitFlag(Integer.parseInt(string)));
        }

        @Override
        public String valueToString(LiveMatchHud.ProgressFilter filter) {
            return String.valueOf(filter.toFlags());
        }
    };

    // Matchmaking
    public static final OptionArgument<QueueType> MATCH_QUEUE_TYPE = enumOption("match_queue_type", QueueType.ACCURATE);
    public static final OptionArgument<Boolean> UNLIMITED_CASUAL_QUEUE = booleanOption("unlimited_casual_queue", false);
    public static final OptionArgument<Boolean> BEGINNER_MODE_CASUAL = booleanOption("beginner_mode_casual", false);
    public static final OptionArgument<Boolean> BOT_QUEUE_CASUAL = booleanOption("bot_queue_casual", false);
    public static final OptionArgument<BotDifficulty> BOT_QUEUE_CASUAL_LEVEL = enumOption("bot_queue_casual_level", BotDifficulty.RANDOM);
    public static final OptionArgument<Boolean> SEED_TYPE_DISPLAY_CASUAL = booleanOption("seed_type_display_casual", true);

    // Match
    public static final OptionArgument<Boolean> DISABLE_FORFEIT_BUTTON = booleanOption("disable_forfeit_button", false);
    public static final OptionArgument<Boolean> DISABLE_FORFEIT_BUTTON_IN_PRIVATE = booleanOption("disable_forfeit_button_in_private", false);
    /**
     * Both cooldowns default to 0.
     */
    public static final OptionArgument<Integer> FORFEIT_IN_PRIVATE_COOLDOWN = intOption("forfeit_in_private_cooldown", 0);
    public static final OptionArgument<Integer> WORLD_RESET_COOLDOWN = intOption("world_reset_cooldown", 0);
    public static final OptionArgument<Boolean> IGT_RESET_WORLD_RESET = booleanOption("igt_reset_world_reset", true);
    public static final OptionArgument<Boolean> SPECTATE_AT_ENDS = booleanOption("spectate_at_ends", true);
    public static final OptionArgument<Boolean> SPECTATE_AT_SEED_CHANGE = booleanOption("spectate_at_seed_change", false);
    /**
     * The three seed options default to an empty string rather than null, because stringOption
     * passes values through unchanged.
     */
    public static final OptionArgument<String> ATUM_RNG_SEED = stringOption("atum_rng_seed", "");
    public static final OptionArgument<String> ATUM_NETHER_SEED = stringOption("atum_nether_seed", "");
    public static final OptionArgument<String> ATUM_THE_END_SEED = stringOption("atum_the_end_seed", "");

    // Chat & privacy
    public static final OptionArgument<Boolean> MATCH_LIVE_CHAT_AVAILABLE = booleanOption("match_live_chat_available", true);
    public static final OptionArgument<Boolean> PRIVATE_ROOM_CHAT_AVAILABLE = booleanOption("private_room_chat_available", true);
    public static final OptionArgument<Boolean> FILTER_CHAT = booleanOption("filter_chat", true);
    public static final OptionArgument<Boolean> NOTIFICATION_BACKGROUND_CHAT = booleanOption("notification_background_chat", true);
    public static final OptionArgument<Boolean> HIDE_MY_PROFILE = booleanOption("hide_my_profile", false);
    public static final OptionArgument<OpponentProfileHideType> HIDE_OPPONENT_PROFILE = enumOption("hide_opponent_profile", OpponentProfileHideType.OFF);
    public static final OptionArgument<Boolean> HIDE_ELO_SCORE = booleanOption("hide_elo_score", false);
    public static final OptionArgument<Boolean> HIDE_OPPONENT_ADVANCEMENT = booleanOption("hide_opponent_advancement", false);

    // Sound
    public static final OptionArgument<Float> START_SOUND_VOLUME = floatOption("start_sound_volume", 1.0F);
    public static final OptionArgument<Float> END_SOUND_VOLUME = floatOption("end_sound_volume", 1.0F);
    public static final OptionArgument<Float> DISCONNECT_SOUND_VOLUME = floatOption("disconnect_sound_volume", 1.0F);
    public static final OptionArgument<Float> GHAST_SOUND_VOLUME = floatOption("ghast_sound_volume", 1.0F);
    public static final OptionArgument<Float> GHAST_SOUND_PITCH = floatOption("ghast_sound_pitch", 1.0F);
    public static final OptionArgument<Float> DRAGON_DEATH_SOUND_VOLUME = floatOption("dragon_death_sound_volume", 1.0F);
    public static final OptionArgument<Float> DRAGON_SITTING_SOUND_VOLUME = floatOption("dragon_sitting_sound_volume", 1.0F);
    public static final OptionArgument<Float> DRAGON_ROAR_SOUND_VOLUME = floatOption("dragon_roar_sound_volume", 1.0F);
    public static final OptionArgument<Float> DRAGON_FLAP_SOUND_VOLUME = floatOption("dragon_flap_sound_volume", 1.0F);
    public static final OptionArgument<Float> ANGER_ENDERMAN_VOLUME = floatOption("anger_enderman_volume", 1.0F);
    public static final OptionArgument<Float> END_PORTAL_FILLED_VOLUME = floatOption("end_portal_filled_volume", 1.0F);
    public static final OptionArgument<Float> LEAVES_BREAK_VOLUME = floatOption("leaves_break_volume", 1.0F);
    public static final OptionArgument<Float> DOOR_SOUND_VOLUME = floatOption("door_sound_volume", 1.0F);

    // Performance
    public static final OptionArgument<Integer> WORLD_MAX_SAVE = intOption("world_max_save", 20);
    public static final OptionArgument<Boolean> DISABLE_ONESHOT_FIX = booleanOption("disable_oneshot_fix", false);
    public static final OptionArgument<Integer> WORLD_QUEUE_SIZE_MATCH = intOption("world_queue_size_match", 1);
    public static final OptionArgument<Integer> WORLD_QUEUE_PRIORITY_MATCH = intOption("world_queue_priority_match", 1);
    public static final OptionArgument<Integer> WORLD_QUEUE_SIZE_RACE = intOption("world_queue_size_race", 1);
    public static final OptionArgument<Integer> WORLD_QUEUE_PRIORITY_RACE = intOption("world_queue_priority_race", 1);
    public static final OptionArgument<Boolean> PRE_GENERATE_ALL_DIM = booleanOption("pre_generate_all_dim", false);

    // Replay and ghosts
    public static final OptionArgument<Float> GHOST_OPACITY = floatOption("ghost_opacity", 0.5F);
    public static final OptionArgument<Integer> GHOST_INVISIBLE_DISTANCE = intOption("ghost_invisible_distance", 0);
    /**
     * A null default means no race ghost is selected; for example, the pair (12, id) is written as
     * "12," followed by UUIDUtils.toString(id).
     */
    public static final OptionArgument<class_3545<Integer, UUID>> LAST_SELECT_RACE_GHOST = new OptionArgument<class_3545<Integer, UUID>>(id("last_select_race_ghost"), null) {
        /**
         * "raceId,uuid"; an empty string is no selection.
         */
        @Override
        public class_3545<Integer, UUID> valueFromString(String string) {
            // Checked before splitting, because "".split(",") yields one empty part and
            // Integer.parseInt("") would throw.
            if (string.isEmpty()) return null;
            String[] parts = string.split(",");
            // Only parts 0 and 1 are read; a string without a comma has no part 1 and throws
            // ArrayIndexOutOfBoundsException.
            return new class_3545<>(Integer.parseInt(parts[0]), UUIDUtils.fromString(parts[1]));
        }

        @Override
        public String valueToString(class_3545<Integer, UUID> pair) {
            // method_15442 is written before the comma and method_15441 after it, in the same
            // order valueFromString reads them back.
            return pair == null ? "" : pair.method_15442() + "," + UUIDUtils.toString(pair.method_15441());
        }
    };
    public static final OptionArgument<Integer> REPLAY_GLOW_DISTANCE = intOption("replay_glow_distance", 0);
    public static final OptionArgument<Boolean> REPLAY_NAME_TAGS = booleanOption("replay_name_tags", true);
    public static final OptionArgument<Boolean> REPLAY_HIDDEN_UI_NOTICES = booleanOption("replay_hidden_ui_notices", true);
    public static final OptionArgument<Boolean> REPLAY_UI_TOOLTIPS = booleanOption("replay_ui_tooltips", true);
    public static final OptionArgument<Boolean> REPLAY_MOB_LABELS = booleanOption("replay_mob_labels", false);
    public static final OptionArgument<Boolean> REPLAY_CONTAINER_LABELS = booleanOption("replay_container_labels", false);
    public static final OptionArgument<Boolean> REPLAY_XRAY_GOLD = booleanOption("replay_xray_gold", false);
    public static final OptionArgument<Boolean> REPLAY_XRAY_CHESTS = booleanOption("replay_xray_chests", false);
    public static final OptionArgument<Boolean> REPLAY_XRAY_SPAWNERS = booleanOption("replay_xray_spawners", false);
    public static final OptionArgument<ReplayUi.Mode> REPLAY_DEFAULT_UI_MODE = enumOption("replay_default_ui_mode", ReplayUi.Mode.FULL);
    public static final OptionArgument<CameraMode> REPLAY_DEFAULT_CAMERA_MODE = enumOption("replay_default_camera_mode", CameraMode.FREE_CAM);
    public static final OptionArgument<Boolean> REPLAY_TUTORIAL_SEEN = booleanOption("replay_tutorial_seen", false);
    /**
     * Trail slider position from 0 to 1; ReplaySettings turns it into seconds.
     */
    public static final OptionArgument<Float> REPLAY_PATH_TRAIL = floatOption("replay_path_trail", 0.5F);
    /**
     * Both pairs stay null until first saved; see intPairOption for the stored form.
     */
    public static final OptionArgument<class_3545<Integer, Integer>> LAST_CONTROLLER_LOCATION = intPairOption("last_controller_location");
    public static final OptionArgument<class_3545<Integer, Integer>> LAST_CONTROLLER_SIZE = intPairOption("last_controller_size");

    public enum BackgroundType {
        VANILLA, DEFAULT, BLUR
    }

    public enum TransitionType {
        DEFAULT, MONOCHROME, OFF;

        /**
         * The key uses the lower-case constant name under Locale.ROOT, so MONOCHROME always gives
         * projectelo.option.transition_type.monochrome whatever the system locale.
         */
        public class_2561 getText() {
            return new class_2588("projectelo.option.transition_type." + this.name().toLowerCase(Locale.ROOT));
        }
    }

    public enum OpponentProfileHideType {
        OFF, RANKED, ALL
    }

    /**
     * Every factory goes through here, so changing the namespace or a name would move the stored
     * key, and that option would read its default again.
     */
    private static class_2960 id(String name) {
        return new class_2960("pelbebex", name);
    }

    private static OptionArgument<Boolean> booleanOption(String name, boolean defaultValue) {
        return new OptionArgument<Boolean>(id(name), defaultValue) {
            @Override
            public Boolean valueFromString(String string) {
                // Boolean.parseBoolean never throws: "true" in any letter case reads as true, and
                // anything else, including garbage, reads as false.
                return Boolean.parseBoolean(string);
            }

            @Override
            public String valueToString(Boolean value) {
                return String.valueOf(value);
            }
        };
    }

    private static OptionArgument<Integer> intOption(String name, int defaultValue) {
        return new OptionArgument<Integer>(id(name), defaultValue) {
            @Override
            public Integer valueFromString(String string) {
                // Throws NumberFormatException for a stored string that is not a whole number,
                // such as "1.5" or "".
                return Integer.parseInt(string);
            }

            @Override
            public String valueToString(Integer value) {
                return String.valueOf(value);
            }
        };
    }

    private static OptionArgument<Float> floatOption(String name, float defaultValue) {
        return new OptionArgument<Float>(id(name), defaultValue) {
            @Override
            public Float valueFromString(String string) {
                // Float.parseFloat accepts forms such as "0.5", "1e-1" or "NaN", and
                // String.valueOf writes 0.5F as "0.5", so stored values read back unchanged.
                return Float.parseFloat(string);
            }

            @Override
            public String valueToString(Float value) {
                return String.valueOf(value);
            }
        };
    }

    private static OptionArgument<String> stringOption(String name, String defaultValue) {
        return new OptionArgument<String>(id(name), defaultValue) {
            @Override
            public String valueFromString(String string) {
                // Passed through as is, so an empty string stays empty and never becomes null,
                // unlike nullableStringOption.
                return string;
            }

            @Override
            public String valueToString(String value) {
                return value;
            }
        };
    }

    /**
     * Null by default; null is stored as an empty string and read back as null.
     */
    private static OptionArgument<String> nullableStringOption(String name) {
        return new OptionArgument<String>(id(name), null) {
            @Override
            public String valueFromString(String string) {
                // Because of this mapping, an explicitly stored empty string cannot be told apart
                // from null.
                return string.isEmpty() ? null : string;
            }

            @Override
            public String valueToString(String value) {
                return value == null ? "" : value;
            }
        };
    }

    /**
     * Stored by constant name, so reordering the enum keeps stored values.
     */
    private static <E extends Enum<E>> OptionArgument<E> enumOption(String name, E defaultValue) {
        return new OptionArgument<E>(id(name), defaultValue) {
            @Override
            public E valueFromString(String string) {
                // getDeclaringClass gives the enum type even for constants with their own bodies;
                // a stored name that is not a constant makes Enum.valueOf throw
                // IllegalArgumentException, so renaming a constant loses its stored value.
                return Enum.valueOf(defaultValue.getDeclaringClass(), string);
            }

            @Override
            public String valueToString(E value) {
                // name() is used instead of toString(), so an overridden toString cannot change
                // the stored form.
                return value.name();
            }
        };
    }

    /**
     * "first,second", null (nothing saved yet) by default; null is stored as an empty string.
     */
    private static OptionArgument<class_3545<Integer, Integer>> intPairOption(String name) {
        return new OptionArgument<class_3545<Integer, Integer>>(id(name), null) {
            @Override
            public class_3545<Integer, Integer> valueFromString(String string) {
                // An empty string must be caught before split, for the same reason as in
                // LAST_SELECT_RACE_GHOST: parseInt("") would throw.
                if (string.isEmpty()) return null;
                String[] parts = string.split(",");
                // Example: "120,45" reads as the pair (120, 45), and valueToString writes it back
                // as "120,45".
                return new class_3545<>(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            }

            @Override
            public String valueToString(class_3545<Integer, Integer> pair) {
                return pair == null ? "" : pair.method_15442() + "," + pair.method_15441();
            }
        };
    }
}

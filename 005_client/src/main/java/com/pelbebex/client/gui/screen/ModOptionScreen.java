/*
 * Builds the settings page of one RankedOptionCategory. createWidgets picks a fixed list of
 * widgets for the category, and method_25426 puts each one in a scrolling ButtonLikeListWidget
 * above a done button. Every widget reads and writes its value through SpeedRunOption.getOption
 * and setOption with a RankedOptions argument. Its label is a supplier, so the text is rebuilt
 * from the stored value rather than cached. toggle, cycle, volume and count are the four widget
 * kinds, each bound to one option type, and the getOffValueString pair only forwards to
 * RankedOptionsScreen.
 */
package com.pelbebex.client.gui.screen;

import com.google.common.collect.Lists;
import com.pelbebex.client.config.RankedOptionCategory;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.widget.ButtonLikeListWidget;
import com.pelbebex.client.gui.widget.options.OptionButtonWidget;
import com.pelbebex.client.gui.widget.options.OptionSliderWidget;
import com.pelbebex.client.info.BotDifficulty;
import com.pelbebex.client.info.match.online.QueueType;
import com.pelbebex.client.info.player.StreamPlatform;
import com.pelbebex.client.utils.EnumUtils;
import com.redlimerl.speedrunigt.option.OptionArgument;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_4587;

/**
 * The settings of one RankedOptionCategory as a list of buttons and sliders, opened from
 * ModOptionCategoryScreen.
 */
public class ModOptionScreen extends RankedScreen {
    private final RankedOptionCategory category;
    private ButtonLikeListWidget optionList;

    public ModOptionScreen(ModOptionCategoryScreen parent, RankedOptionCategory category) {
        // The title key is the enum name lower-cased with Locale.ROOT, so GENERIC gives
        // projectelo.option_category.generic whatever the default locale is.
        super(parent, new class_2588("projectelo.option_category." + category.name().toLowerCase(Locale.ROOT)));
        this.category = category;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The list spans from 32 pixels below the top to 32 above the bottom, with rows 25 pixels
        // high. Each call creates a fresh list and fresh widgets rather than reusing earlier ones.
        this.optionList = this.method_25429(new ButtonLikeListWidget(this.field_22787, this.field_22789, this.field_22790, 32, this.field_22790 - 32, 25, false));
        for (class_339 widget : this.createWidgets()) {
            this.optionList.addButtonEntry(widget);
        }
        // The done button sits 26 pixels above the bottom, inside the 32-pixel margin left below
        // the list.
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 26, 200, 20, RankedScreenTexts.DONE.text(), button -> this.method_25419()));
    }

    private List<class_339> createWidgets() {
        // REPLAY shares the default branch, so any category without its own case gets the replay
        // widgets.
        switch (this.category) {
            case GENERIC:
                return Lists.newArrayList(
                        toggle("projectelo.option.enable_discord_rpc", RankedOptions.ENABLE_DISCORD_RPC),
                        cycle("projectelo.option.public_stream_platform", RankedOptions.PUBLIC_STREAM_PLATFORM, StreamPlatform::getText),
                        toggle("projectelo.option.narrator_hotkey", RankedOptions.NARRATOR_HOTKEY));
            case GUI:
                return Lists.newArrayList(
                        cycle("projectelo.option.gui_background_type", RankedOptions.GUI_BACKGROUND_TYPE,
                                type -> new class_2588("projectelo.option.gui_background_type." + type.name().toLowerCase(Locale.ROOT))),
                        cycle("projectelo.option.transition_type", RankedOptions.TRANSITION_SCREEN_TYPE, RankedOptions.TransitionType::getText),
                        toggle("projectelo.option.hide_flags_from_leaderboard", RankedOptions.HIDE_FLAGS_FROM_LEADERBOARD),
                        toggle("projectelo.option.hide_elo_score", RankedOptions.HIDE_ELO_SCORE));
            case LIVE:
                return Lists.newArrayList(
                        new OptionButtonWidget(() -> new class_2588("projectelo.option.edit_match_live_hud").method_27693("..."),
                                button -> this.openScreen(new LiveMatchGuiEditScreen(this))),
                        toggle("projectelo.option.toggle_hud", RankedOptions.TOGGLE_INFO_GUI),
                        toggle("projectelo.option.show_hud_player_pace", RankedOptions.SHOW_HUD_PLAYER_PACE),
                        toggle("projectelo.option.hide_opponent_advancement", RankedOptions.HIDE_OPPONENT_ADVANCEMENT),
                        toggle("projectelo.option.chat_available", RankedOptions.MATCH_LIVE_CHAT_AVAILABLE));
            case SOUND:
                return Lists.newArrayList(
                        volume("projectelo.option.start_sound_volume", RankedOptions.START_SOUND_VOLUME),
                        volume("projectelo.option.end_sound_volume", RankedOptions.END_SOUND_VOLUME),
                        volume("projectelo.option.disconnect_sound_volume", RankedOptions.DISCONNECT_SOUND_VOLUME),
                        volume("projectelo.option.ghast_sound_volume", RankedOptions.GHAST_SOUND_VOLUME),
                        volume("projectelo.option.dragon_sound_volume_death", RankedOptions.DRAGON_DEATH_SOUND_VOLUME),
                        volume("projectelo.option.dragon_sound_volume_breath", RankedOptions.DRAGON_SITTING_SOUND_VOLUME),
                        volume("projectelo.option.dragon_sound_volume_roar", RankedOptions.DRAGON_ROAR_SOUND_VOLUME),
                        volume("projectelo.option.dragon_sound_volume_flap", RankedOptions.DRAGON_FLAP_SOUND_VOLUME),
                        volume("projectelo.option.anger_enderman_sound_volume", RankedOptions.ANGER_ENDERMAN_VOLUME),
                        volume("projectelo.option.end_portal_filled_sound_volume", RankedOptions.END_PORTAL_FILLED_VOLUME),
                        volume("projectelo.option.leaves_break_sound_volume", RankedOptions.LEAVES_BREAK_VOLUME),
                        volume("projectelo.option.door_sound_volume", RankedOptions.DOOR_SOUND_VOLUME));
            case MATCHMAKING:
                return Lists.newArrayList(
                        cycle("projectelo.queue_type.matchmaking", RankedOptions.MATCH_QUEUE_TYPE, QueueType::getText),
                        toggle("projectelo.option.unlimited_casual_queue", RankedOptions.UNLIMITED_CASUAL_QUEUE),
                        toggle("projectelo.option.beginner_mode_casual", RankedOptions.BEGINNER_MODE_CASUAL),
                        toggle("projectelo.option.ranked_bot_casual", RankedOptions.BOT_QUEUE_CASUAL),
                        cycle("projectelo.option.ranked_bot_difficulty", RankedOptions.BOT_QUEUE_CASUAL_LEVEL, BotDifficulty::getText),
                        toggle("projectelo.option.spectate_at_ends", RankedOptions.SPECTATE_AT_ENDS));
            case QUEUE:
                return Lists.newArrayList(
                        count("projectelo.option.match_worlds_queue", RankedOptions.WORLD_QUEUE_SIZE_MATCH, 0, 3),
                        count("projectelo.option.match_worlds_priority", RankedOptions.WORLD_QUEUE_PRIORITY_MATCH, 1, 5),
                        count("projectelo.option.race_worlds_queue", RankedOptions.WORLD_QUEUE_SIZE_RACE, 0, 5),
                        count("projectelo.option.race_worlds_priority", RankedOptions.WORLD_QUEUE_PRIORITY_RACE, 1, 5),
                        count("projectelo.option.max_world_save", RankedOptions.WORLD_MAX_SAVE, 5, 50),
                        toggle("projectelo.option.pre_generate_all_dimensions", RankedOptions.PRE_GENERATE_ALL_DIM));
            case REPLAY:
            default:
                return Lists.newArrayList(
                        volume("projectelo.text.ghost_opacity", RankedOptions.GHOST_OPACITY),
                        count("projectelo.text.ghost_invisible_distance", RankedOptions.GHOST_INVISIBLE_DISTANCE, 0, 16),
                        count("projectelo.text.replay_glow_distance", RankedOptions.REPLAY_GLOW_DISTANCE, 0, 64));
        }
    }

    /**
     * Each click stores the negation of the current stored value. The label reads the same value
     * for ON or OFF, so the text follows the stored state even when it is changed elsewhere.
     */
    private static OptionButtonWidget toggle(String key, OptionArgument<Boolean> option) {
        return new OptionButtonWidget(() -> new class_2588(key).method_27693(": ")
                .method_10852(SpeedRunOption.getOption(option) ? RankedScreenTexts.ON.text() : RankedScreenTexts.OFF.text()),
                button -> SpeedRunOption.setOption(option, !SpeedRunOption.getOption(option)));
    }

    /**
     * A click stores EnumUtils.next of the current constant, and textFunction turns the constant
     * into its label, for example StreamPlatform::getText for the stream platform.
     */
    private static <E extends Enum<E>> OptionButtonWidget cycle(String key, OptionArgument<E> option, Function<E, class_2561> textFunction) {
        return new OptionButtonWidget(() -> new class_2588(key).method_27693(": ").method_10852(textFunction.apply(SpeedRunOption.getOption(option))),
                button -> SpeedRunOption.setOption(option, EnumUtils.next(SpeedRunOption.getOption(option))));
    }

    /**
     * A 0..100% slider: the stored value runs from 0 to 1.
     */
    private static OptionSliderWidget volume(String key, OptionArgument<Float> option) {
        // The label shows the stored value times 100, truncated by the int cast, so 0.37 shows
        // 37%. A stored 0 becomes an Integer zero and shows OFF. The slider writes its value as a
        // float and moves in 0.01 steps.
        return new OptionSliderWidget(() -> new class_2588(key).method_27693(": " + getOffValueString((int) (SpeedRunOption.getOption(option) * 100.0F), "%")),
                value -> SpeedRunOption.setOption(option, value.floatValue()), SpeedRunOption.getOption(option), 0.0D, 1.0D).setSteps(0.01D);
    }

    /**
     * A whole-number slider; 0 shows OFF.
     */
    private static OptionSliderWidget count(String key, OptionArgument<Integer> option, int min, int max) {
        // Slider values are rounded to the nearest whole number before storing, so 2.6 stores 3.
        // With steps of 1 the slider stays on whole values, and a stored 0 shows OFF.
        return new OptionSliderWidget(() -> new class_2588(key).method_27693(": " + getOffValueString(SpeedRunOption.getOption(option))),
                value -> SpeedRunOption.setOption(option, (int) Math.round(value)), SpeedRunOption.getOption(option), min, max).setSteps(1.0D);
    }

    /**
     * Same as the two-argument form with no suffix; RankedOptionsScreen does the work.
     */
    public static String getOffValueString(Number number) {
        return RankedOptionsScreen.getOffValueString(number);
    }

    /**
     * Only an Integer zero shows OFF: (0, "%") gives OFF, (3, "s") gives "3s".
     */
    public static String getOffValueString(Number number, String append) {
        return RankedOptionsScreen.getOffValueString(number, append);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Drawing order is the background, the list, the title 16 pixels from the top, then super,
        // which draws the done button over the rest.
        this.method_25420(matrices);
        this.optionList.method_25394(matrices, mouseX, mouseY, delta);
        drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFF);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}

/*
 * Builds a tabbed settings screen in which every row binds one stored option to a toggle, cycle
 * button or slider through getter and setter lambdas. Initialization puts an "all" tab first,
 * merging every category with each row tagged by its tab title, then adds one tab per category.
 * Each page holds its own category list plus the one shared tab list, and a page-change listener
 * stores the shown list in listWidget so that drag events reach it. Two slider kinds override
 * play(); the dragon breath one arms a tick countdown that method_25393 spends playing the sound
 * once per tick. Bottom tabs open web pages or an info screen.
 */
package com.pelbebex.client.gui.screen;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.compatible.CompatibleWorker;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.discord.DiscordGameSDK;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.keybinding.KeyBindingScreen;
import com.pelbebex.client.gui.widget.options.OptionCycleButtonWidget;
import com.pelbebex.client.gui.widget.options.OptionToggleWidget;
import com.pelbebex.client.gui.widget.options.SoundOptionSliderWidget;
import com.pelbebex.client.info.BotDifficulty;
import com.pelbebex.client.info.match.online.QueueType;
import com.pelbebex.client.info.player.StreamPlatform;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.pelbebex.queui.gui.widget.QueUIButtonWidget;
import com.pelbebex.queui.gui.widget.QueUICategoryListWidget;
import com.pelbebex.queui.gui.widget.QueUISliderWidget;
import com.pelbebex.queui.gui.widget.QueUITabListWidget;
import com.redlimerl.speedrunigt.gui.screen.TimerCustomizeScreen;
import com.redlimerl.speedrunigt.option.OptionArgument;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4189;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

/**
 * Holds only layout, tooltip and preview state; option values live behind the lambdas given to
 * each widget, so every widget rebuilt by method_25426 shows the stored value.
 */
public class RankedOptionsScreen extends RankedScreen {

    /**
     * Tab column geometry. The content list starts at TAB_X + TAB_WIDTH = 110 and takes the rest
     * of the width (e.g. a 427-wide window gives a list 317 wide), while the tab list runs from
     * TAB_Y down to the bottom edge.
     */
    private static final int TAB_X = 10, TAB_Y = 35, TAB_WIDTH = 100;

    /**
     * Category list of the page now shown, assigned only by page-change listeners, so it is null
     * until the first listener fires; method_25403 checks for that.
     */
    private QueUICategoryListWidget listWidget;
    /**
     * Must be assigned before any describedOption call, because each described row captures this
     * reference when it is built; method_25426 sets it before creating any rows.
     */
    private Function<TooltipOverlay.Builder, TooltipOverlay.Builder> tooltipBuilder;
    /**
     * Ticks of dragon breath preview still to play; 0 means idle, the overridden play() sets it to
     * 40, and method_25393 lowers it by one each tick.
     */
    private int dragonBreathSoundTick = 0;

    public RankedOptionsScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.button.settings"));
    }

    @Override
    protected void method_25426() {
        // Back button in the top-left corner, 20 by 20, with a left-pointing triangle glyph, which
        // calls close().
        this.method_25411(new QueUIButtonWidget(9, 5, 20, 20).setText("\u25c0").setOnPress(button -> this.close()));

        // Tooltip anchor column, 10 pixels right of where the content list begins at 110.
        int contentX = 120;
        // The lambda reads field_22789 and field_22790 when a tooltip is built, not when it is
        // assigned, so it uses the screen size at that time; e.g. width 427 gives a wrap width of
        // 427 - 120 - 26 = 281.
        this.tooltipBuilder = b -> b.setPosition(contentX, this.field_22790).setWrapWidth(this.field_22789 - contentX - 26);

        // A linked map keeps insertion order, so the "all" tab becomes page 0 and the categories
        // follow in createTabOptions order.
        Map<class_2561, List<QueUICategoryListWidget.Option>> tabs = Maps.newLinkedHashMap();
        // createAllOptions calls createTabOptions on its own, so the "all" tab gets separate row
        // and widget objects from the category tabs; both copies read and write the same stored
        // options through their lambdas.
        tabs.put(new class_2588("projectelo.option_category.all"), this.createAllOptions());
        tabs.putAll(this.createTabOptions());

        // A single tab list serves every page; the loop adds it to each page next to that page's
        // category list.
        QueUITabListWidget tabList = new QueUITabListWidget(
                this, TAB_X, TAB_Y, TAB_WIDTH, this.field_22790 - TAB_Y);

        // Page index equals map position: 0 for the "all" tab, then 1 to 8 for the eight
        // categories.
        int page = 0;
        for (Map.Entry<class_2561, List<QueUICategoryListWidget.Option>> tab : tabs.entrySet()) {
            // Effectively final copy of page, so the listener and the tab below can capture this
            // iteration's index.
            int tabPage = page;
            // The list begins right after the tab column and runs to the right edge; it starts at
            // y -5 with height field_22790 + 5, so it reaches just above the top of the screen.
            QueUICategoryListWidget tabListWidget = new QueUICategoryListWidget(
                    this, TAB_X+TAB_WIDTH, -5, this.field_22789-TAB_X-TAB_WIDTH, this.field_22790+5, 10, 0, tab.getValue()
            );
            tabListWidget.setTooltipWidth(this.field_22789 / 2);
            // Both the page's list and the shared tab list are added under the same page, so the
            // tabs stay visible whatever page is shown.
            this.getPagination().addElement(tabPage, tabListWidget);
            this.getPagination().addElement(tabPage, tabList);

            tabList.addPageTab(tab.getKey(), tabPage);
            // Each listener captures its own list, so a page switch redirects drag forwarding to
            // the list now shown.
            this.getPagination().setPageChangeListener(tabPage, () -> this.listWidget = tabListWidget);
            page++;
        }

        // Bottom tabs belong to no page; the label is translated once with "..." appended, and the
        // click hands the address to the platform link opener, while the tooltip repeats the
        // address in colour.
        tabList.addBottomTab(new class_2585(class_1074.method_4662("projectelo.button.status_page") + "..."),
                () -> class_156.method_668().method_670("https://status.service.example"))
                .setTooltip(new class_2588("projectelo.tooltip.click_to_open_url").method_27693(": ")
                        .method_10852(new class_2585("https://status.service.example/").method_27692(class_124.field_1054)));

        tabList.addBottomTab(new class_2585(class_1074.method_4662("projectelo.button.changelog") + "..."),
                () -> class_156.method_668().method_670("https://blog.service.example/categories/mod-update/"))
                .setTooltip(new class_2588("projectelo.tooltip.click_to_open_url").method_27693(": ")
                        .method_10852(new class_2585("https://blog.service.example/categories/mod-update/").method_27692(class_124.field_1054)));

        // Opens the info screen with this screen as parent, so closing it returns here.
        tabList.addBottomTab(new class_2585(class_1074.method_4662("projectelo.button.info_and_credits") + "..."),
                () -> this.openScreen(new ModInfoScreen(this)));
    }

    /**
     * Builds a fresh map with eight categories on each call; it runs twice per initialization,
     * once directly and once inside createAllOptions, so every row factory below runs twice.
     */
    private Map<class_2561, List<QueUICategoryListWidget.Option>> createTabOptions() {
        Map<class_2561, List<QueUICategoryListWidget.Option>> tabs = Maps.newLinkedHashMap();
        tabs.put(new class_2588("projectelo.option_category.general"), this.createGeneralOptions());
        tabs.put(new class_2588("projectelo.option_category.interface"), this.createInterfaceOptions());
        tabs.put(new class_2588("projectelo.option_category.matchmaking"), this.createMatchmakingOptions());
        tabs.put(new class_2588("projectelo.option_category.match"), this.createMatchOptions());
        tabs.put(new class_2588("projectelo.option_category.chat_privacy"), this.createChatPrivacyOptions());
        tabs.put(new class_2588("projectelo.option_category.sound"), this.createSoundOptions());
        tabs.put(new class_2588("projectelo.option_category.performance"), this.createPerformanceOptions());
        tabs.put(new class_2588("projectelo.option_category.replay"), this.createReplayOptions());
        return tabs;
    }

    /**
     * Flattens the categories in tab order, keeping row order within each tab, and tags every row
     * with its tab title's display string through setCategory.
     */
    private List<QueUICategoryListWidget.Option> createAllOptions() {
        List<QueUICategoryListWidget.Option> allOptions = Lists.newArrayList();
        for (Map.Entry<class_2561, List<QueUICategoryListWidget.Option>> tab : this.createTabOptions().entrySet()) {
            String category = tab.getKey().getString();
            for (QueUICategoryListWidget.Option option : tab.getValue()) {
                allOptions.add(option.setCategory(category));
            }
        }
        return allOptions;
    }

    /**
     * Drops nulls so that factories can write conditional rows inline; e.g. the StandardSettings
     * row becomes null and disappears when that mod is not loaded.
     */
    private static List<QueUICategoryListWidget.Option> optionsOf(QueUICategoryListWidget.Option... options) {
        return Arrays.stream(options).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * The label is translated once at construction, and the row keeps that string.
     */
    private QueUICategoryListWidget.Option option(String key) {
        return new QueUICategoryListWidget.Option(class_1074.method_4662(key));
    }

    /**
     * The tooltip key is the row key plus ".description"; e.g. "projectelo.option.chat_filter"
     * reads "projectelo.option.chat_filter.description". It relies on tooltipBuilder already being
     * assigned.
     */
    private QueUICategoryListWidget.Option describedOption(String key) {
        return this.option(key).setTooltip(class_1074.method_4662(key+".description"))
                .setTooltipBuilder(this.tooltipBuilder);
    }

    /**
     * In the Discord row the description is chosen in order: an unsupported SDK gives the warning
     * with argument 16, a missing Discord gives the device warning, and otherwise null; the toggle
     * is active only when the SDK is supported.
     */
    private List<QueUICategoryListWidget.Option> createGeneralOptions() {
        return optionsOf(
                // GUI Language
                this.describedOption("projectelo.option.gui_language")
                        .setOnClick(() -> this.openScreen(new ModOptionLanguageScreen(this))),
                // Vanilla Options
                new QueUICategoryListWidget.Option(class_1074.method_4662("projectelo.button.vailla_options") + "...")
                        .setOnClick(() -> this.openScreen(new class_429(this, class_310.method_1551().field_1690))),
                // Key bindings
                new QueUICategoryListWidget.Option(class_1074.method_4662("projectelo.button.ranked_controls")
                        + " (" + class_1074.method_4662("projectelo.button.keybindings") + ")...")
                        .setOnClick(() -> this.openScreen(new KeyBindingScreen(this))),
                // StandardSettings
                FabricLoader.getInstance().isModLoaded("standardsettings") ? new QueUICategoryListWidget.Option(
                                class_1074.method_4662("projectelo.option.enable_standard_settings") + " (StandardSettings)")
                        .setTooltip(class_1074.method_4662("projectelo.option.enable_standard_settings.description"))
                        .setTooltipBuilder(this.tooltipBuilder)
                        .setElement(new OptionToggleWidget(CompatibleWorker::shouldResetStandardSettings,
                                change -> CompatibleWorker.setResetStandardSettings(!CompatibleWorker.shouldResetStandardSettings())
                        )) : null,
                // Discord Rich Presence
                this.describedOption("projectelo.option.enable_discord_rpc")
                        .setDescription(!DiscordGameSDK.instance.isSupport() ? (Supplier<class_5250>) () -> new class_2588("projectelo.warning.not_available_device_java_outdated", 16).method_27692(class_124.field_1061)
                                : !DiscordGameSDK.instance.hasDiscord() ? (Supplier<class_5250>) () -> new class_2588("projectelo.warning.not_available_device").method_27692(class_124.field_1061) : null)
                        .setElement(new OptionToggleWidget(() -> SpeedRunOption.getOption(RankedOptions.ENABLE_DISCORD_RPC),
                                change -> {
                                    // Stores the new value before changing the presence, so the
                                    // option and the presence state end up matching.
                                    SpeedRunOption.setOption(RankedOptions.ENABLE_DISCORD_RPC, change);
                                    // Applies the change at once instead of waiting for a restart
                                    // of the presence service.
                                    if (change) DiscordGameSDK.instance.enableRichPresence();
                                    else DiscordGameSDK.instance.disableRichPresence();
                                }).showHide().setActive(DiscordGameSDK.instance.isSupport())),
                // Public Stream Platform
                this.describedOption("projectelo.option.public_stream_platform")
                        .setElement(new OptionCycleButtonWidget<>(60,
                                RankedOptions.PUBLIC_STREAM_PLATFORM, StreamPlatform::getText)),
                // Accessibility Setting
                new QueUICategoryListWidget.Option(RankedScreenTexts.ACCESSIBILITY_SETTINGS.text())
                        .setOnClick(() -> this.openScreen(new class_4189(this, class_310.method_1551().field_1690))),
                // Narrator Hotkey
                this.describedOption("projectelo.option.narrator_hotkey")
                        .setElement(new OptionToggleWidget(RankedOptions.NARRATOR_HOTKEY))
        );
    }

    /**
     * Cycle buttons here build translation keys from lowercased enum constant names; Locale.ROOT
     * keeps the lowercasing independent of the default locale, so a constant FOO always gives the
     * suffix "foo".
     */
    private List<QueUICategoryListWidget.Option> createInterfaceOptions() {
        return optionsOf(
                // Edit Live Match Hud
                new QueUICategoryListWidget.Option(class_1074.method_4662("projectelo.option.edit_match_live_hud") + "...")
                        .setOnClick(() -> this.openScreen(new LiveMatchGuiEditScreen(this))),
                // Timer Position
                new QueUICategoryListWidget.Option(class_1074.method_4662("speedrunigt.option.timer_position") + "...")
                        .setOnClick(() -> this.openScreen(new TimerCustomizeScreen(this))),
                // Gui Background type
                this.describedOption("projectelo.option.gui_background_type")
                        .setElement(new OptionCycleButtonWidget<>(60, RankedOptions.GUI_BACKGROUND_TYPE,
                                type -> new class_2588("projectelo.option.gui_background_type." + type.name().toLowerCase(Locale.ROOT)))),
                // Transition Type
                this.describedOption("projectelo.option.transition_type")
                        .setElement(new OptionCycleButtonWidget<>(80,
                                RankedOptions.TRANSITION_SCREEN_TYPE, RankedOptions.TransitionType::getText)),
                // Hide Leaderboard Flags
                this.describedOption("projectelo.option.hide_flags_from_leaderboard")
                        .setElement(new OptionToggleWidget(RankedOptions.HIDE_FLAGS_FROM_LEADERBOARD).inverted().showHide())
        );
    }

    /**
     * Every row except the bot difficulty row uses describedOption; that row is built with
     * option() and so has no tooltip.
     */
    private List<QueUICategoryListWidget.Option> createMatchmakingOptions() {
        return optionsOf(
                // Default Queue Type
                this.describedOption("projectelo.queue_type.matchmaking")
                        .setElement(new OptionCycleButtonWidget<>(60, RankedOptions.MATCH_QUEUE_TYPE, QueueType::getText)),
                // Casual Queue Limit
                this.describedOption("projectelo.option.unlimited_casual_queue")
                        .setElement(new OptionToggleWidget(RankedOptions.UNLIMITED_CASUAL_QUEUE)),
                // Beginner Mode
                this.describedOption("projectelo.option.beginner_mode_casual")
                        .setElement(new OptionToggleWidget(RankedOptions.BEGINNER_MODE_CASUAL)),
                // Bot Queue
                this.describedOption("projectelo.option.ranked_bot_casual")
                        .setElement(new OptionToggleWidget(RankedOptions.BOT_QUEUE_CASUAL)),
                // Bot Level
                this.option("projectelo.option.ranked_bot_difficulty")
                        .setElement(new OptionCycleButtonWidget<>(60,
                                RankedOptions.BOT_QUEUE_CASUAL_LEVEL, BotDifficulty::getText)),
                // Seed Type Display
                this.describedOption("projectelo.option.seed_type_display_casual")
                        .setElement(new OptionToggleWidget(RankedOptions.SEED_TYPE_DISPLAY_CASUAL))
        );
    }

    private List<QueUICategoryListWidget.Option> createMatchOptions() {
        // True when there is no online match or the current one is not playing. It is evaluated
        // only when the tab is built, so the two forfeit toggles stay inactive for the life of
        // this screen if a match was in progress then.
        boolean notPlaying = PelbeBexClient.getOnlineMatch().map(m -> !m.getStatus().isPlaying()).orElse(true);
        return optionsOf(
                // Always Avoid Copium
                this.describedOption("projectelo.option.avoid_copium")
                        .setElement(new OptionToggleWidget(RankedOptions.DISABLE_FORFEIT_BUTTON).inverted().setActive(notPlaying)),
                // Avoid Copium In Private Room
                this.describedOption("projectelo.option.avoid_copium_in_private")
                        .setElement(new OptionToggleWidget(RankedOptions.DISABLE_FORFEIT_BUTTON_IN_PRIVATE).inverted().setActive(notPlaying)),
                // Forfeit Delay (Private Room)
                this.describedOption("projectelo.option.forfeit_button_private_cooldown")
                        .setElement(new QueUISliderWidget<>(0, 0, 80, 20, Integer.class).setText(b -> {
                                    // The range is 0 to 3 with step 1, so the label is the OFF
                                    // text for 0 and otherwise "N seconds", e.g. 2 shows "2
                                    // seconds".
                                    int cd = b.getValue();
                                    return new class_2585(cd == 0 ? RankedScreenTexts.OFF.text().getString()
                                            : b.getValue() + " " + class_1074.method_4662("projectelo.text.seconds"));
                                }).setValueRange(0.0D, 3.0D).setValueStep(1.0D)
                                .setValueUpdater(() -> SpeedRunOption.getOption(RankedOptions.FORFEIT_IN_PRIVATE_COOLDOWN),
                                        value -> SpeedRunOption.setOption(RankedOptions.FORFEIT_IN_PRIVATE_COOLDOWN, value))),
                // Reset Button Cooldown
                this.describedOption("projectelo.option.reset_button_cooldown")
                        .setElement(new QueUISliderWidget<>(0, 0, 80, 20, Integer.class).setText(b -> {
                                    // Same labelling and 0-to-3 range as the forfeit slider above,
                                    // but stored in WORLD_RESET_COOLDOWN.
                                    int cd = b.getValue();
                                    return new class_2585(cd == 0 ? RankedScreenTexts.OFF.text().getString()
                                            : b.getValue() + " " + class_1074.method_4662("projectelo.text.seconds"));
                                }).setValueRange(0.0D, 3.0D).setValueStep(1.0D)
                                .setValueUpdater(() -> SpeedRunOption.getOption(RankedOptions.WORLD_RESET_COOLDOWN),
                                        value -> SpeedRunOption.setOption(RankedOptions.WORLD_RESET_COOLDOWN, value))),
                // IGT Reset On World Reset
                this.describedOption("projectelo.option.reset_timer_world_reset")
                        .setElement(new OptionToggleWidget(RankedOptions.IGT_RESET_WORLD_RESET)),
                // Enable Auto Spectate
                this.describedOption("projectelo.option.spectate_at_ends")
                        .setElement(new OptionToggleWidget(RankedOptions.SPECTATE_AT_ENDS)),
                // Spectate at Seed Change
                this.describedOption("projectelo.option.spectate_at_seed_change")
                        .setElement(new OptionToggleWidget(RankedOptions.SPECTATE_AT_SEED_CHANGE))
        );
    }

    /**
     * The hide-profile toggle is active only when PLAYER_PERMISSION.isAnonymousProfile() returns
     * true, and its description names the required tier in colour.
     */
    private List<QueUICategoryListWidget.Option> createChatPrivacyOptions() {
        return optionsOf(
                // Available Chat
                this.option("projectelo.option.chat_available")
                        .setElement(new OptionToggleWidget(RankedOptions.MATCH_LIVE_CHAT_AVAILABLE)),
                // Available Chat In Private Room
                this.describedOption("projectelo.option.chat_available_private")
                        .setElement(new OptionToggleWidget(RankedOptions.PRIVATE_ROOM_CHAT_AVAILABLE)),
                // Chat Filter
                this.describedOption("projectelo.option.chat_filter")
                        .setElement(new OptionToggleWidget(RankedOptions.FILTER_CHAT)),
                // New Background Message Notifications
                this.describedOption("projectelo.option.notify_background_chat")
                        .setElement(new OptionToggleWidget(RankedOptions.NOTIFICATION_BACKGROUND_CHAT)),
                // Hide My Profile
                this.describedOption("projectelo.option.hide_profile")
                        .setDescription(new class_2588("projectelo.text.available_tier", "Stone Pickaxe").method_27692(class_124.field_1061))
                        .setElement(new OptionToggleWidget(RankedOptions.HIDE_MY_PROFILE).inverted().showHide()
                                .setActive(PelbeBexClient.PLAYER_PERMISSION.isAnonymousProfile())),
                // Hide Opponent Profile
                this.describedOption("projectelo.option.hide_opponent_profile")
                        .setElement(new OptionCycleButtonWidget<>(60, RankedOptions.HIDE_OPPONENT_PROFILE,
                                type -> new class_2588("projectelo.option.hide_opponent_profile." + type.name().toLowerCase(Locale.ROOT)))),
                // Hide Elo Score
                this.describedOption("projectelo.option.hide_elo_score")
                        .setElement(new OptionToggleWidget(RankedOptions.HIDE_ELO_SCORE).inverted().showHide()),
                // Hide Opponent Advancement
                this.describedOption("projectelo.option.hide_opponent_advancement")
                        .setElement(new OptionToggleWidget(RankedOptions.HIDE_OPPONENT_ADVANCEMENT).inverted().showHide())
        );
    }

    /**
     * Each slider pairs a stored volume option with a sound to preview; the rows from dragon death
     * onward scale the preview by a game category volume read below.
     */
    private List<QueUICategoryListWidget.Option> createSoundOptions() {
        // Category volumes are read once when the tab is built, so the multipliers stay fixed for
        // this screen instance even if the game setting changes later.
        float hostileVolume = class_310.method_1551().field_1690.method_1630(class_3419.field_15251);
        // Scales the end portal, leaves and door previews only.
        float blocksVolume = class_310.method_1551().field_1690.method_1630(class_3419.field_15245);
        return optionsOf(
                // Starting Sound
                this.option("projectelo.option.start_sound_volume")
                        .setElement(new SoundOptionSliderWidget<>(0, 0, 80, 20, RankedOptions.START_SOUND_VOLUME, class_3417.field_14981)),
                // Ending Sound
                this.option("projectelo.option.end_sound_volume")
                        .setElement(new SoundOptionSliderWidget<>(0, 0, 80, 20, RankedOptions.END_SOUND_VOLUME, class_3417.field_15195)),
                // Disconnect Sound
                this.option("projectelo.option.disconnect_sound_volume")
                        .setElement(new SoundOptionSliderWidget<>(0, 0, 80, 20, RankedOptions.DISCONNECT_SOUND_VOLUME, class_3417.field_14879)),
                // Ghast shooting volume
                this.option("projectelo.option.ghast_sound_volume")
                        .setElement(new GhastSoundSliderWidget(RankedOptions.GHAST_SOUND_VOLUME)),
                // Ghast shooting sound pitch
                this.option("projectelo.option.ghast_sound_pitch")
                        .setElement(new GhastSoundSliderWidget(RankedOptions.GHAST_SOUND_PITCH)),
                // Dragon Death Sound
                this.option("projectelo.option.dragon_sound_volume_death")
                        .setElement(new SoundOptionSliderWidget<>(0, 0, 80, 20, RankedOptions.DRAGON_DEATH_SOUND_VOLUME, class_3417.field_14773).setVolumeMultiplier(hostileVolume * 5.0F)),
                // Dragon Breath Sound, played repeatedly from the tick loop
                this.describedOption("projectelo.option.dragon_sound_volume_breath")
                        .setElement(new SoundOptionSliderWidget(0, 0, 80, 20, RankedOptions.DRAGON_SITTING_SOUND_VOLUME, class_3417.field_14671) {
                            // Anonymous subclass, declared with the raw type, whose play() does
                            // not play the sound directly; it arms the countdown instead, so the
                            // breath preview repeats from method_25393 for 40 ticks.
                            @Override
                            public void play() {
                                // Stops any sound already playing so that previews do not stack.
                                ClientUtils.stopSound();
                                // Writes the outer screen's field; pressing again while a preview
                                // runs restarts the countdown at 40 instead of adding to it.
                                dragonBreathSoundTick = 40;
                            }
                        }.setVolumeMultiplier(hostileVolume * 5.0F)),
                // Dragon Roar Sound
                this.describedOption("projectelo.option.dragon_sound_volume_roar")
                        .setElement(new SoundOptionSliderWidget<>(0, 0, 80, 20, RankedOptions.DRAGON_ROAR_SOUND_VOLUME, class_3417.field_14671).setVolumeMultiplier(hostileVolume * 5.0F)),
                // Dragon Flap Sound
                this.describedOption("projectelo.option.dragon_sound_volume_flap")
                        .setElement(new SoundOptionSliderWidget<>(0, 0, 80, 20, RankedOptions.DRAGON_FLAP_SOUND_VOLUME, class_3417.field_14550).setVolumeMultiplier(hostileVolume * 5.0F)),
                // Anger Enderman Sound
                this.option("projectelo.option.anger_enderman_sound_volume")
                        .setElement(new SoundOptionSliderWidget<>(0, 0, 80, 20, RankedOptions.ANGER_ENDERMAN_VOLUME, class_3417.field_14967).setVolumeMultiplier(hostileVolume * 2.5F)),
                // End Portal Filled Sound
                this.option("projectelo.option.end_portal_filled_sound_volume")
                        .setElement(new SoundOptionSliderWidget<>(0, 0, 80, 20, RankedOptions.END_PORTAL_FILLED_VOLUME, class_3417.field_14981).setVolumeMultiplier(blocksVolume)),
                // Leaves Break Sound
                this.option("projectelo.option.leaves_break_sound_volume")
                        .setElement(new SoundOptionSliderWidget<>(0, 0, 80, 20, RankedOptions.LEAVES_BREAK_VOLUME, class_3417.field_15037).setVolumeMultiplier(blocksVolume)),
                // Door Sound
                this.option("projectelo.option.door_sound_volume")
                        .setElement(new SoundOptionSliderWidget<>(0, 0, 80, 20, RankedOptions.DOOR_SOUND_VOLUME, class_3417.field_14664).setVolumeMultiplier(blocksVolume))
        );
    }

    /**
     * Slider ranges here are 5–50 saved worlds, 0–3 match queue worlds (0 shows OFF), 0–5 race
     * queue worlds and 1–5 for both priorities, all with step 1. Sync chunk writes is bound
     * directly to field_25623 of the game options rather than to a SpeedRunOption value.
     */
    private List<QueUICategoryListWidget.Option> createPerformanceOptions() {
        return optionsOf(
                // Max World Saved
                this.describedOption("projectelo.option.max_world_save")
                    .setElement(new QueUISliderWidget<>(0, 0, 80, 20, Integer.class)
                            .setText(b -> new class_2588("projectelo.text.worlds_count", b.getValue()))
                            .setValueRange(5.0D , 50.0D).setValueStep(1.0D)
                            .setValueUpdater(() -> SpeedRunOption.getOption(RankedOptions.WORLD_MAX_SAVE),
                            value -> SpeedRunOption.setOption(RankedOptions.WORLD_MAX_SAVE, value))),
                // Oneshot Lag Fix
                this.describedOption("projectelo.option.oneshot_lag_fix")
                        .setElement(new OptionToggleWidget(RankedOptions.DISABLE_ONESHOT_FIX).inverted()),
                // Match World Queue
                this.describedOption("projectelo.option.match_worlds_queue")
                        .setElement(new QueUISliderWidget<>(0, 0, 80, 20, Integer.class)
                            .setText(b -> b.getValue() == 0 ? RankedScreenTexts.OFF.text()
                                    : new class_2588("projectelo.text.worlds_count", b.getValue()))
                            .setValueRange(0.0D , 3.0D).setValueStep(1.0D)
                            .setValueUpdater(() -> SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_SIZE_MATCH),
                                    value -> SpeedRunOption.setOption(RankedOptions.WORLD_QUEUE_SIZE_MATCH, value))),
                // Match World Queue Priority
                this.describedOption("projectelo.option.match_worlds_priority")
                        .setElement(new QueUISliderWidget<>(0, 0, 80, 20, Integer.class)
                            .setText(b -> new class_2585(getOffValueString(b.getValue())))
                            .setValueRange(1.0D , 5.0D).setValueStep(1.0D)
                            .setValueUpdater(() -> SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_PRIORITY_MATCH),
                                value -> SpeedRunOption.setOption(RankedOptions.WORLD_QUEUE_PRIORITY_MATCH, value))),
                // Race World Queue
                this.describedOption("projectelo.option.race_worlds_queue")
                        .setElement(new QueUISliderWidget<>(0, 0, 80, 20, Integer.class)
                            .setText(b -> b.getValue() == 0 ? RankedScreenTexts.OFF.text()
                                    : new class_2588("projectelo.text.worlds_count", b.getValue()))
                            .setValueRange(0.0D , 5.0D).setValueStep(1.0D)
                            .setValueUpdater(() -> SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_SIZE_RACE),
                                value -> SpeedRunOption.setOption(RankedOptions.WORLD_QUEUE_SIZE_RACE, value))),
                // Race World Queue Priority
                this.describedOption("projectelo.option.race_worlds_priority")
                        .setElement(new QueUISliderWidget<>(0, 0, 80, 20, Integer.class)
                            .setText(b -> new class_2585(getOffValueString(b.getValue())))
                            .setValueRange(1.0D , 5.0D).setValueStep(1.0D)
                            .setValueUpdater(() -> SpeedRunOption.getOption(RankedOptions.WORLD_QUEUE_PRIORITY_RACE),
                                value -> SpeedRunOption.setOption(RankedOptions.WORLD_QUEUE_PRIORITY_RACE, value))),
                // Fsync world save
                this.describedOption("projectelo.option.sync_chunk_writes")
                        .setElement(new OptionToggleWidget(() -> class_310.method_1551().field_1690.field_25623,
                                value -> class_310.method_1551().field_1690.field_25623 = value)),
                // Pre-generate all dimensions
                this.describedOption("projectelo.option.pre_generate_all_dimensions")
                        .setElement(new OptionToggleWidget(RankedOptions.PRE_GENERATE_ALL_DIM))
        );
    }

    /**
     * Ghost opacity is a Float slider over 0 to 1 with no step, shown as a whole percent cut down
     * by the int cast (0.456 shows "45%"). The two distance sliders show OFF at 0, and the glow
     * label adds "+", e.g. 10 shows "10+" blocks.
     */
    private List<QueUICategoryListWidget.Option> createReplayOptions() {
        return optionsOf(
                // Ghost Opacity
                this.option("projectelo.text.ghost_opacity")
                        .setElement(new QueUISliderWidget<>(0, 0, 80, 20, Float.class)
                                .setText(b -> new class_2585((int) ((Float) b.getValue() * 100.0F) + "%"))
                                .setValueRange(0.0D, 1.0D)
                                .setValueUpdater(() -> SpeedRunOption.getOption(RankedOptions.GHOST_OPACITY),
                                        value -> SpeedRunOption.setOption(RankedOptions.GHOST_OPACITY, value))),
                // Ghost Invisible Distance
                this.describedOption("projectelo.text.ghost_invisible_distance")
                        .setElement(new QueUISliderWidget<>(0, 0, 80, 20, Integer.class)
                                .setText(b -> b.getValue() == 0 ? RankedScreenTexts.OFF.text()
                                        : new class_2588("projectelo.text.blocks_count", b.getValue()))
                                .setValueRange(0.0D , 16.0D).setValueStep(1.0D)
                                .setValueUpdater(() -> SpeedRunOption.getOption(RankedOptions.GHOST_INVISIBLE_DISTANCE),
                                        value -> SpeedRunOption.setOption(RankedOptions.GHOST_INVISIBLE_DISTANCE, value))),
                // Replay Glow Distance
                this.option("projectelo.text.replay_glow_distance")
                        .setElement(new QueUISliderWidget<>(0, 0, 80, 20, Integer.class)
                                .setText(b -> b.getValue() == 0 ? RankedScreenTexts.OFF.text()
                                        : new class_2588("projectelo.text.blocks_count", b.getValue()+"+"))
                                .setValueRange(0.0D , 64.0D).setValueStep(1.0D)
                                .setValueUpdater(() -> SpeedRunOption.getOption(RankedOptions.REPLAY_GLOW_DISTANCE),
                                        value -> SpeedRunOption.setOption(RankedOptions.REPLAY_GLOW_DISTANCE, value)))
        );
    }

    /**
     * Forwards drag events to the shown category list before calling super. The list's own return
     * value is ignored; the result comes only from super.
     */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Null until the first page-change listener has run.
        if (this.listWidget != null) this.listWidget.method_25403(mouseX, mouseY, button, deltaX, deltaY);
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public void method_25394(class_4587 matrixStack, int mouseX, int mouseY, float delta) {
        // Order matters: background first, then the title at (34, 11) in white, then super draws
        // the child widgets on top.
        this.method_25420(matrixStack);
        method_27535(matrixStack, this.field_22793, this.field_22785, 34, 11, 0xFFFFFF);
        super.method_25394(matrixStack, mouseX, mouseY, delta);
    }

    /**
     * Variant with an empty suffix, used for the priority slider labels.
     */
    public static String getOffValueString(Number number) {
        return getOffValueString(number, "");
    }

    public static String getOffValueString(Number number, String append) {
        // equals(0) boxes to Integer, so only an Integer zero yields the OFF text; e.g. Integer 0
        // gives OFF, 3 with suffix "s" gives "3s", and a Double 0.0 gives "0.0".
        return number.equals(0) ? RankedScreenTexts.OFF.text().getString() : number+append;
    }

    @Override
    public void method_25393() {
        // Runs the inherited tick first, then the dragon breath preview.
        super.method_25393();
        // Plays the sound on every tick while the countdown is positive, so 40 ticks give 40
        // calls.
        if (this.dragonBreathSoundTick > 0) {
            this.dragonBreathSoundTick--;
            // Only checked when assertions are enabled; the next line reads the options from
            // field_22787.
            assert this.field_22787 != null;
            // Pitch is fixed at 0.95, and volume is the stored option times the live hostile
            // category volume times 2.0; e.g. option 0.5 with category 1.0 gives 1.0.
            ClientUtils.playSound(class_3417.field_14671, 0.95f, (float) SpeedRunOption.getOption(RankedOptions.DRAGON_SITTING_SOUND_VOLUME) * this.field_22787.field_1690.method_1630(class_3419.field_15251) * 2.0f);
        }
    }

    /**
     * Used for both the ghast volume and pitch rows; play() ignores which option the widget is
     * bound to and always reads both stored values.
     */
    private static class GhastSoundSliderWidget extends SoundOptionSliderWidget<GhastSoundSliderWidget> {
        GhastSoundSliderWidget(OptionArgument<Float> option) {
            // Fixed 80 by 20 size at the origin; the containing list decides the final position.
            super(0, 0, 80, 20, option, class_3417.field_14566);
        }

        @Override
        public void play() {
            // Stops the current preview first so that quick slider changes replace it instead of
            // overlapping.
            ClientUtils.stopSound();
            // Pitch comes from GHAST_SOUND_PITCH, and volume is GHAST_SOUND_VOLUME times the
            // hostile category volume read now rather than at build time; e.g. 0.8 times 0.5 gives
            // 0.4.
            ClientUtils.playSound(class_3417.field_14566, (float) SpeedRunOption.getOption(RankedOptions.GHAST_SOUND_PITCH),
                    (float) SpeedRunOption.getOption(RankedOptions.GHAST_SOUND_VOLUME) * class_310.method_1551()
                    .field_1690.method_1630(class_3419.field_15251));
        }
    }

}

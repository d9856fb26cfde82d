/*
 * Drives the ranked client's main menu, which shows different content depending on the state of
 * the shared SocketInstance. Opening the screen starts a background connect when the socket is
 * idle or has failed. Each tick then adds one set of buttons: a retry/cancel pair if the
 * connection failed, or the full menu once connected. A pending crash report takes over before the
 * menu is built. Each frame draws one of three views from the socket status: a ban notice, a
 * status message with a loading animation, or the title, icons and labels that sit next to the
 * buttons built in tick.
 */
package com.pelbebex.client.gui.screen;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.crashreport.CrashReportFoundScreen;
import com.pelbebex.client.gui.screen.info.UserProfileScreen;
import com.pelbebex.client.gui.screen.info.UserReportListScreen;
import com.pelbebex.client.gui.screen.info.UserSearchScreen;
import com.pelbebex.client.gui.screen.match.replay.ReplayListScreen;
import com.pelbebex.client.gui.widget.BannerCardWidget;
import com.pelbebex.client.socket.SocketInstance;
import com.pelbebex.client.socket.SocketStatus;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.CrashReportUtils;
import com.pelbebex.client.utils.RenderUtils;
import com.pelbebex.client.utils.TextureUtils;
import com.pelbebex.client.utils.UUIDUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.mojang.blaze3d.systems.RenderSystem;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

@SuppressWarnings("ConstantConditions")
public class RankedMainScreen extends RankedScreen {

    /**
     * Item and GUI textures from the base game serve as icons for the store, replay and wiki
     * buttons; the title and icon textures come from the mod's own namespace.
     */
    private static final class_2960 PATREON_ICON_TEXTURE = new class_2960("textures/item/diamond_pickaxe.png");
    private static final class_2960 STREAM_INDICATOR_TEXTURE = new class_2960("textures/gui/stream_indicator.png");
    private static final class_2960 WIKI_ICON_TEXTURE = new class_2960("textures/item/knowledge_book.png");
    private static final class_2960 TITLE_TEXTURE = new class_2960("pelbebex", "textures/gui/title.png");
    public static final class_2960 ICON_TEXTURE = new class_2960("pelbebex", "textures/gui/icon.png");

    /**
     * Set once a button set has been added, so tick adds widgets only once per init; init and
     * resize clear it so the buttons are rebuilt for the current layout.
     */
    private boolean initWidgets = false;
    /**
     * When true, init skips starting a socket connection, so the screen just shows whatever state
     * the socket is already in.
     */
    private boolean ignoreConnection = false;
    /**
     * Holds the banner card once it has been added, so tick does not add a second one; init sets
     * it back to null.
     */
    private BannerCardWidget bannerCardWidget = null;

    /**
     * Sends the player to the agreement screen first while the PRODUCT_AGREEMENT option is still
     * empty; otherwise opens the menu directly.
     */
    public static RankedScreen create() {
        return SpeedRunOption.getOption(RankedOptions.PRODUCT_AGREEMENT).isEmpty() ? new ContentsAgreementScreen() : new RankedMainScreen();
    }

    /**
     * Builds the menu without the connect-on-init behaviour.
     */
    public static RankedScreen createIgnoreConnection() {
        RankedMainScreen screen = new RankedMainScreen();
        screen.ignoreConnection = true;
        return screen;
    }

    private RankedMainScreen() {
        this(null);
    }

    public RankedMainScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.menu"));
    }

    /**
     * Runs whenever the screen is opened or re-laid out, and adds no buttons itself; tick adds
     * them once the socket has settled.
     */
    @Override
    protected void method_25426() {
        SocketInstance webSocket = SocketInstance.getInstance();

        // Connecting runs on the client's executor so the render thread is not blocked.
        // onInitializeMod is submitted in the same task and runs only after connect returns.
        if (!this.ignoreConnection && (webSocket.getStatus() == SocketStatus.NONE || webSocket.getStatus().isError())) {
            PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
                webSocket.connect();
                PelbeBexClient.onInitializeMod();
            });
        }

        // Forces tick to rebuild the button set and banner card for this layout.
        this.initWidgets = false;
        this.bannerCardWidget = null;
    }

    /**
     * Button pair shown when the connection ends in an error, placed just below the status message
     * at the screen centre.
     */
    private void initFailWidgets() {
        this.method_25411(new class_4185(this.field_22789 / 2 - 125, this.field_22790 / 2 + 50, 123, 20, new class_2588("projectelo.button.status_page"),
                (buttonWidget) -> class_156.method_668().method_670("https://status.project.example"),
                (button, matrices, mouseX, mouseY) -> this.addOverlay(new TooltipOverlay.Builder()
                        .setText(new class_2588("projectelo.tooltip.click_to_open_url").method_27693(": ").method_10852(new class_2585("https://status.project.example/").method_27692(class_124.field_1054)))
                        .build(this))));
        // Cancel both closes the screen and closes the socket, so the next create/init starts from
        // a fresh connection attempt.
        this.method_25411(new class_4185(this.field_22789 / 2 + 2, this.field_22790 / 2 + 50, 123, 20, RankedScreenTexts.CANCEL.text(), (buttonWidget) -> {
            this.method_25419();
            SocketInstance.getInstance().close();
        }));
    }

    /**
     * Left column: three 140-wide buttons at height-98, -74 and -50. Right column: 20x20 buttons
     * at width-40, stepping up 24 pixels from height-50 to height-194. Their labels are empty
     * because render draws an icon inside each one and a label to its left.
     */
    private void initNormalWidgets() {
        this.method_25411(new class_4185(30, this.field_22790 - 98, 140, 20, new class_2588("projectelo.button.start_match"), (buttonWidget) -> {
            // If the standardsettings mod is loaded and STANDARD_SETTINGS_CHECKED is still empty,
            // the match menu is shown behind StandardSettingsActiveScreen instead of directly.
            this.openScreen(FabricLoader.getInstance().isModLoaded("standardsettings") && SpeedRunOption.getOption(RankedOptions.STANDARD_SETTINGS_CHECKED).isEmpty()
                    ? new StandardSettingsActiveScreen(new MatchMenuScreen(this))
                    : new MatchMenuScreen(this));
        }));
        this.method_25411(new class_4185(30, this.field_22790 - 74, 140, 20, new class_2588("projectelo.button.settings"), (buttonWidget) -> {
            if (this.field_22787 != null) this.field_22787.method_1507(new RankedOptionsScreen(this));
        }));

        this.method_25411(new class_4185(30, this.field_22790 - 50, 140, 20, new class_2588("projectelo.text.back_to_main_menu"), (buttonWidget) -> {
            this.method_25419();
        }));

        // The profile button opens the profile of LOCAL_PLAYER's UUID; render draws the session
        // player's head inside it.
        this.method_25411(new class_4185(this.field_22789 - 40, this.field_22790 - 50, 20, 20, class_2585.field_24366, (buttonWidget) -> {
            if (this.field_22787 != null) this.field_22787.method_1507(new UserProfileScreen(PelbeBexClient.LOCAL_PLAYER.getUUIDString(), this));
        }));
        this.method_25411(new class_4185(this.field_22789 - 40, this.field_22790 - 74, 20, 20, class_2585.field_24366, (buttonWidget) -> {
            if (this.field_22787 != null) this.field_22787.method_1507(new LeaderboardMenuScreen(this));
        }));
        this.method_25411(new class_4185(this.field_22789 - 40, this.field_22790 - 98, 20, 20, class_2585.field_24366, (buttonWidget) -> {
            class_156.method_668().method_670(PelbeBexClient.getServerUrl("http") + "/store");
        }));
        this.method_25411(new class_4185(this.field_22789 - 40, this.field_22790 - 122, 20, 20, class_2585.field_24366, (buttonWidget) -> {
            this.openScreen(new UserSearchScreen(this));
        }));
        // The report button carries a red bold "!" as its only mark; render draws a text label
        // beside it but no icon.
        this.method_25411(new class_4185(this.field_22789 - 40, this.field_22790 - 146, 20, 20, new class_2585("!").method_27695(class_124.field_1061, class_124.field_1067), (buttonWidget) -> {
            this.openScreen(new UserReportListScreen(this));
        }));
        this.method_25411(new class_4185(this.field_22789 - 40, this.field_22790 - 170, 20, 20, class_2585.field_24366, (buttonWidget) -> {
            this.openScreen(new ReplayListScreen(this));
        }));
        this.method_25411(new class_4185(this.field_22789 - 40, this.field_22790 - 194, 20, 20, class_2585.field_24366, (buttonWidget) -> {
            class_156.method_668().method_670(PelbeBexClient.getServerUrl("http") + "/wiki");
        }));

        // On April 1 a toggle for the moving-button effect in RankedScreen.tick appears. The click
        // handler flips the stored option and then rewrites its own label from the new value.
        if (ClientUtils.isAprilFirst()) {
            this.method_25411(new class_4185(this.field_22789 - 110, 10, 100, 20, new class_2585("DVD Buttons : " + (SpeedRunOption.getOption(RankedOptions.APRIL_FOOLS_2024) ? "ON" : "OFF")), (buttonWidget) -> {
                SpeedRunOption.setOption(RankedOptions.APRIL_FOOLS_2024, !SpeedRunOption.getOption(RankedOptions.APRIL_FOOLS_2024));
                buttonWidget.method_25355(new class_2585("DVD Buttons : " + (SpeedRunOption.getOption(RankedOptions.APRIL_FOOLS_2024) ? "ON" : "OFF")));
            }));
        }
    }

    /**
     * Clears the built flag after the base resize so tick adds buttons positioned for the new
     * width and height.
     */
    @Override
    public void method_25410(class_310 client, int width, int height) {
        super.method_25410(client, width, height);
        this.initWidgets = false;
    }

    /**
     * Escape closes the screen only once the socket is connected or has failed, not while it is
     * still connecting.
     */
    @Override
    public boolean method_25422() {
        return SocketInstance.getInstance().isConnected() || SocketInstance.getInstance().getStatus().isError();
    }

    /**
     * Builds a translation key from the status enum name in lower case. For example, CONNECTED
     * maps to "projectelo.text.socketmessage.connected". Locale.ROOT keeps the key the same
     * whatever the user's locale.
     */
    protected class_2561 getSocketMessage() {
        return new class_2588("projectelo.text.socketmessage." + SocketInstance.getInstance().getStatus().name().toLowerCase(Locale.ROOT));
    }

    /**
     * Draws the background first, then picks a view. A banned player with BAN_INFO gets a
     * full-screen notice. Otherwise the widgets are drawn and, below them, either the status text
     * or the connected menu art. The version line is drawn in the bottom-right in every view
     * except the ban notice, which returns early.
     */
    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (this.field_22787 == null) return;

        this.renderSpecialBackground(matrices);

        // BAN_INFO is read by position: index 1 is the ban length, index 2 the ban ID, and index 3
        // the reason.
        if (SocketInstance.getInstance().getStatus() == SocketStatus.BANNED && SocketInstance.BAN_INFO != null) {
            List<class_5348> messageLines = Lists.newArrayList();
            messageLines.add(this.getSocketMessage().method_27662().method_27695(class_124.field_1061, class_124.field_1067));
            messageLines.add(class_2585.field_24366);
            messageLines.addAll(this.field_22793.method_1728(new class_2588("projectelo.text.ban_message"), (int) (this.field_22789 * 0.9f)));
            messageLines.addAll(this.field_22793.method_1728(new class_2588("projectelo.text.appeal_process"), (int) (this.field_22789 * 0.9f)));
            messageLines.add(class_2585.field_24366);
            messageLines.addAll(this.field_22793.method_1728(new class_2588("projectelo.text.reason", SocketInstance.BAN_INFO[3]), (int) (this.field_22789 * 0.9f)));
            // The length is multiplied by 1000 before formatting; for example, 3600 becomes
            // 3,600,000 for timeToDurationFormat. The two special cases below then replace that
            // formatted string.
            long banTime = Long.parseLong(SocketInstance.BAN_INFO[1]);
            String time = ClientUtils.timeToDurationFormat(banTime * 1000);
            // -1 means a permanent ban. Any other value below 1000 is shown as a season number, so
            // 5 becomes "Season 5".
            if (banTime == -1) time = class_1074.method_4662("projectelo.text.permanent");
            else if (banTime < 1000) time = "Season " + SocketInstance.BAN_INFO[1];
            messageLines.add(new class_2588("projectelo.text.until", time));
            messageLines.add(new class_2585("Ban ID: " + SocketInstance.BAN_INFO[2]));

            int line = 0;

            // A translucent black fill (alpha 0xcc) dims the background so the centred lines stay
            // readable. The lines start 60 pixels above the middle and are spaced 10 pixels apart.
            class_332.method_25294(matrices, 0, 0, this.field_22789, this.field_22790, 0xcc000000);

            // Line spacing is the font height (9) plus one pixel
            for (class_5348 messageLine : messageLines) {
                this.method_27534(matrices, this.field_22793, messageLine, this.field_22789 / 2, this.field_22790 / 2 - 60 + line++ * (9 + 1), 0xffffff);
            }
            // The widgets are drawn after the overlay, so any buttons stay visible and clickable
            // over the ban notice.
            super.method_25394(matrices, mouseX, mouseY, delta);
            return;
        }

        super.method_25394(matrices, mouseX, mouseY, delta);

        // Status text is wrapped to 90% of the width and starts 30 pixels above the middle. The
        // fail buttons at +50 sit below it.
        if (SocketInstance.getInstance().getStatus() != SocketStatus.CONNECTED) {
            List<class_5348> messageLines = this.field_22793.method_1728(this.getSocketMessage(), (int) (this.field_22789 * 0.9f));

            int line = 0;
            for (class_5348 messageLine : messageLines) {
                this.method_27534(matrices, this.field_22793, messageLine, this.field_22789 / 2, this.field_22790 / 2 - 30 + line++ * (9 + 1), 0xffffff);
            }

            // The loading animation appears only for statuses that report isLoading, 10 pixels
            // below the middle, so error statuses show text alone.
            if (SocketInstance.getInstance().getStatus().isLoading()) {
                this.renderLoadingText(matrices, this.field_22789 / 2, this.field_22790 / 2 + 10);
            }
        } else {
            // While connected, a "p$refresh" event is sent when more than 60 units of
            // ClientUtils.getUnixTime have passed since REFRESH_CACHED. The timestamp is updated
            // at once, so later frames within that window send nothing.
            if (ClientUtils.getUnixTime() - PelbeBexClient.REFRESH_CACHED > 60) {
                SocketInstance.getInstance().emit("p$refresh");
                PelbeBexClient.REFRESH_CACHED = ClientUtils.getUnixTime();
            }

            RenderSystem.pushMatrix();

            // The title and icon are sized as one centred block titleWidth+5 wide. For width 400:
            // titleWidth is 160, iconWidth is (int)(160/4.56/0.869) = 40, and the height is
            // (int)(160/4.56) = 35. The title is drawn at x=117 with width 120, and the icon at
            // x=(400+85)/2=242 with width 40, leaving a 5-pixel gap and ending at 282.
            int titleWidth = (int) (this.field_22789 / 2.5f);
            int iconWidth = (int) (titleWidth / 4.56f / 0.869f);

            this.field_22787.method_1531().method_22813(TITLE_TEXTURE);
            method_25293(matrices, (this.field_22789 - (titleWidth + 5)) / 2, 26, titleWidth - iconWidth, (int) (titleWidth / 4.56f), 0, 0, 492, 131, 492, 131);

            this.field_22787.method_1531().method_22813(ICON_TEXTURE);
            method_25293(matrices, (this.field_22789 + (titleWidth - iconWidth * 2 + 5)) / 2, 26, iconWidth, (int) (titleWidth / 4.56f), 0, 0, 23, 20, 23, 20);

            RenderSystem.popMatrix();

            // Profile
            class_2561 profileText = new class_2588("projectelo.button.profile");
            // Each right-column icon is inset inside its 20x20 button, and each label ends at
            // width-42, right-aligned by subtracting the text width. The head is 12x12, which puts
            // it 4 pixels in from the button's edges.
            RenderUtils.renderPlayerHead(UUIDUtils.fromString(this.field_22787.method_1548().method_1673()), matrices, this.field_22789 - 36, this.field_22790 - 46, 12, 12);
            this.method_27535(matrices, this.field_22793, profileText, this.field_22789 - 42 - this.field_22793.method_27525(profileText), this.field_22790 - 44, 0xffffff);

            // Leaderboard
            this.field_22787.method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
            class_2561 leaderboardText = new class_2588("projectelo.button.leaderboard");
            // The leaderboard and search icons come from neighbouring 16x16 cells of the 128x128
            // DEFAULT_GUI_TEXTURE sheet, at u=16 and u=0.
            method_25290(matrices, this.field_22789 - 38, this.field_22790 - 72, 16, 0, 16, 16, 128, 128);
            this.method_27535(matrices, this.field_22793, leaderboardText, this.field_22789 - 42 - this.field_22793.method_27525(leaderboardText), this.field_22790 - 68, 0xffffff);

            // Store
            RenderSystem.pushMatrix();
            // The half-pixel shift is wrapped in push/pop so it applies only to this icon and not
            // to the label or the icons after it.
            RenderSystem.translatef(-0.5f, -0.5f, 0);
            this.field_22787.method_1531().method_22813(PATREON_ICON_TEXTURE);
            method_25290(matrices, this.field_22789 - 38, this.field_22790 - 96, 0, 0, 16, 16, 16, 16);
            RenderSystem.popMatrix();
            class_2561 storeText = new class_2588("projectelo.button.store");
            this.method_27535(matrices, this.field_22793, storeText, this.field_22789 - 42 - this.field_22793.method_27525(storeText), this.field_22790 - 92, 0xffffff);

            // Search User
            this.field_22787.method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
            method_25290(matrices, this.field_22789 - 38, this.field_22790 - 120, 0, 0, 16, 16, 128, 128);
            class_2561 searchProfile = new class_2588("projectelo.button.search_profile");
            this.method_27535(matrices, this.field_22793, searchProfile, this.field_22789 - 42 - this.field_22793.method_27525(searchProfile), this.field_22790 - 116, 0xffffff);

            // Report
            class_2561 reportText = new class_2588("projectelo.title.report_players");
            this.method_27535(matrices, this.field_22793, reportText, this.field_22789 - 42 - this.field_22793.method_27525(reportText), this.field_22790 - 140, 0xffffff);

            // Replay
            RenderSystem.pushMatrix();
            RenderSystem.translatef(0.5f, 0.5f, 0);
            this.field_22787.method_1531().method_22813(STREAM_INDICATOR_TEXTURE);
            // Only the top 16 of the texture's 64 rows are drawn, so just the first frame of the
            // sheet appears.
            method_25290(matrices, this.field_22789 - 38, this.field_22790 - 168, 0, 0, 16, 16, 16, 64);
            RenderSystem.popMatrix();
            class_2561 replayText = new class_2588("projectelo.title.my_replays");
            this.method_27535(matrices, this.field_22793, replayText, this.field_22789 - 42 - this.field_22793.method_27525(replayText), this.field_22790 - 164, 0xffffff);

            // Wiki
            this.field_22787.method_1531().method_22813(WIKI_ICON_TEXTURE);
            method_25290(matrices, this.field_22789 - 38, this.field_22790 - 192, 0, 0, 16, 16, 16, 16);
            class_2561 wikiText = new class_2588("projectelo.title.wiki");
            this.method_27535(matrices, this.field_22793, wikiText, this.field_22789 - 42 - this.field_22793.method_27525(wikiText), this.field_22790 - 188, 0xffffff);
        }
        // The version string comes from the mod container metadata and is right-aligned 10 pixels
        // from the edge, near the bottom of the screen.
        class_2561 versionText = new class_2588("projectelo.text.client_version", PelbeBexClient.MOD_CONTAINER.getMetadata().getVersion().getFriendlyString());
        this.method_27535(matrices, this.field_22793, versionText, this.field_22789 - this.field_22793.method_27525(versionText) - 10, this.field_22790 - 19, 0xffffff);
    }

    /**
     * Widgets are added here rather than in init because they depend on the socket reaching
     * CONNECTED or an error state, which happens asynchronously after init.
     */
    @Override
    public void method_25393() {
        super.method_25393();

        if (this.field_22787 == null) return;

        // A failed socket gets the retry pair. A connected one gets the full menu, unless a crash
        // report is pending.
        if ((SocketInstance.getInstance().isConnected() || SocketInstance.getInstance().getStatus().isError()) && !this.initWidgets) {
            if (!SocketInstance.getInstance().isConnected()) {
                this.initFailWidgets();
            } else {
                // A pending crash report opens its own screen and is cleared, so it is shown only
                // once. The early return leaves initWidgets false, so the menu is built on a later
                // tick once this screen runs again.
                if (CrashReportUtils.LAST_CRASH_REPORT != null) {
                    openScreen(new CrashReportFoundScreen(this, CrashReportUtils.LAST_CRASH_REPORT));
                    CrashReportUtils.LAST_CRASH_REPORT = null;
                    return;
                } else {
                    this.initNormalWidgets();
                }

            }
            this.initWidgets = true;
        }

        // The banner card is added in the top-right corner (112x63) once BANNER_INFO is available;
        // it may arrive after the buttons were built.
        if (SocketInstance.getInstance().isConnected() && PelbeBexClient.BANNER_INFO != null && this.bannerCardWidget == null) {
            this.bannerCardWidget = this.method_25411(new BannerCardWidget(this.field_22789 - 112, 0, 112, 63, PelbeBexClient.BANNER_INFO, this));
        }

    }
}

/*
 * Shows a scrolling leaderboard in which each LeaderboardPlayer becomes one row, drawn with its
 * rank, an optional country flag, the nickname, a score and a blinking marker on the user's own
 * row. updatePlayerList swaps in fresh rows and then picks a scroll position. Each row reads the
 * list's phaseMode and displayIndex flags while it draws. The flag's screen area is recorded
 * during drawing and read again on a click, so which screen a click opens depends on an earlier
 * render.
 */
package com.pelbebex.client.gui.widget;

import com.google.common.collect.Lists;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.info.EloLeaderboardScreen;
import com.pelbebex.client.gui.screen.info.UserProfileScreen;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.player.LeaderboardPlayer;
import com.pelbebex.client.info.player.PlayerCountry;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.TextureUtils;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_156;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

public class UserLeaderboardWidget extends class_4265<UserLeaderboardWidget.UserEntry> implements RankedEntryListWidget {
    private static final class_2960 TRIAL_ICON = new class_2960("realms", "textures/gui/realms/trial_icon.png");
    private final RankedScreen currentScreen;
    private final boolean phaseMode;
    private boolean displayIndex = false;

    public UserLeaderboardWidget(class_310 minecraftClient, RankedScreen currentScreen, boolean phaseMode) {
        super(minecraftClient, currentScreen.field_22789, currentScreen.field_22790, 36, currentScreen.field_22790 - 40, 11);
        this.currentScreen = currentScreen;
        this.phaseMode = phaseMode;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Scroll input is multiplied by 2.5 before the parent handles it, so one wheel step of 1.0
        // scrolls as 2.5.
        return super.method_25401(mouseX, mouseY, amount * 2.5);
    }

    public void updatePlayerList(CopyOnWriteArrayList<LeaderboardPlayer> matchResults, Double prevScroll, boolean displayIndex) {
        this.displayIndex = displayIndex;
        CopyOnWriteArrayList<UserEntry> newEntries = new CopyOnWriteArrayList<>();
        for (LeaderboardPlayer player : matchResults) {
            newEntries.add(new UserEntry(player));
        }

        // All old rows are replaced at once; nothing is merged with the previous list.
        this.method_25314(newEntries);

        // A saved scroll value wins over jumping to the user's row, so a refresh keeps the view
        // still.
        if (prevScroll != null) {
            method_25307(prevScroll);
        } else {
            for (int i = 0; i < method_25396().size(); i++) {
                UserEntry entry = method_25326(i);
                if (entry.player.isMe()) {
                    // Places the user's row about six rows below the top: index 10 gives clamp(4,
                    // 0, 138) = 4 and a scroll of 4 times field_22741, while index 3 clamps to 0.
                    method_25307(field_22741 * class_3532.method_15340(i - 6, 0, 138));
                    return;
                }
            }

            // Reached only when no row belongs to the user.
            method_25307(0.0);
        }
    }

    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    public class UserEntry extends class_4265.class_4266<UserEntry> {
        /**
         * Always an empty list, so a row exposes no child elements.
         */
        private final ArrayList<? extends class_364> children;
        private final LeaderboardPlayer player;
        /**
         * Starts as a zero-size box and is replaced only after a render draws a flag.
         */
        private class_238 flagBox;

        public UserEntry(LeaderboardPlayer player) {
            this.children = Lists.newArrayList();
            this.flagBox = new class_238(0, 0, 0, 0, 0, 0);
            this.player = player;
        }

        @Override
        public List<? extends class_364> method_25396() {
            return children;
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            class_327 textRenderer = class_310.method_1551().field_1772;
            // Phase mode or displayIndex shows the row position, so index 0 prints as 1; otherwise
            // the season Elo rank is shown.
            textRenderer.method_27517(matrices, BasePlayer.getTextFromEloRank(phaseMode || displayIndex ? index + 1 : player.getSeasonResult().getEloRank()), (float) x, (float) y, 0xFFFFFF);

            // The nickname starts 32 pixels right of the rank and moves 12 more when a flag is
            // drawn, which is the 9-pixel flag plus a gap.
            int xOffset = x + 32;
            class_2338 flagPos = new class_2338(xOffset, y + 1, 0);
            if (!SpeedRunOption.getOption(RankedOptions.HIDE_FLAGS_FROM_LEADERBOARD) && PlayerCountry.renderCountryFlag(player.getCountry(), matrices, flagPos.method_10263(), flagPos.method_10264(), 9, 6, currentScreen, mouseX, mouseY)) {
                // The box gets a depth of 1 so that the click test at z = 0 can fall inside it.
                flagBox = new class_238(flagPos, flagPos.method_10069(9, 6, 1));
                xOffset += 12;
            }

            BasePlayer.renderNickname(matrices, xOffset, y, player, currentScreen, mouseX, mouseY);

            if (phaseMode) {
                String scoreText = String.valueOf(player.getSeasonResult().getPhasePoint());
                // Right-aligned: the text starts its own width before the row's right edge, and
                // the icon sits 10 pixels further left.
                textRenderer.method_1720(matrices, scoreText, (float) (x + entryWidth - textRenderer.method_1727(scoreText)), y, 0xFFFFFF);
                TextureUtils.renderPhasePointIcon(matrices, x + entryWidth - textRenderer.method_1727(scoreText) - 10, y, 8);
            } else {
                class_5250 scoreText = BasePlayer.getTextFromEloRate(player.getSeasonResult().getEloRate());
                textRenderer.method_27517(matrices, scoreText, (float) (x + entryWidth - textRenderer.method_27525(scoreText)), y, 0xFFFFFF);
            }

            if (player.isMe()) {
                class_310.method_1551().method_1531().method_22813(TRIAL_ICON);
                // The low bit of the time value divided by 800 picks texture row 0 or 8, so the
                // marker switches frames every 800 units.
                int frameV = (class_156.method_658() / 800L & 1L) == 1L ? 8 : 0;
                // Draws an 8×8 region from an 8×16 texture, 12 pixels left of the row.
                class_332.method_25293(matrices, x - 12, y, 8, 8, 0.0F, (float) frameV, 8, 8, 8, 16);
            }
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // The parent's result is returned even though a new screen always opens.
            boolean isClicked = super.method_25402(mouseX, mouseY, button);
            ClientUtils.playSound(class_3417.field_15015, 1f, 0.25f);
            // Hits on the flag open that country's leaderboard; any other hit opens the player's
            // profile.
            if (flagBox.method_1008(mouseX, mouseY, 0)) {
                class_310.method_1551().method_1507(new EloLeaderboardScreen(currentScreen.getParent(), player.getCountry()));
            } else {
                class_310.method_1551().method_1507(new UserProfileScreen(player.getUUIDString(), currentScreen));
            }
            return isClicked;
        }
    }
}

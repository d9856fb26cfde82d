/*
 * Lists leaderboard match records, one row each with rank, optional country flag, nickname,
 * completion time, seed icons and a blinking marker on the viewer's own row. updatePlayerList
 * replaces all rows, then either restores a saved scroll position or scrolls so the viewer's own
 * row is near the top. Clicking a row plays a sound and switches screens. A click inside the flag
 * box last drawn for that row opens the country's leaderboard; any other click opens that record's
 * match info screen.
 */
package com.pelbebex.client.gui.widget;

import com.google.common.collect.Lists;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.info.EloLeaderboardScreen;
import com.pelbebex.client.gui.screen.info.UserMatchInfoScreen;
import com.pelbebex.client.info.match.server.MatchRecord;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.player.PlayerCountry;
import com.pelbebex.client.utils.ClientUtils;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_156;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2585;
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

public class RecordLeaderboardWidget extends class_4265<RecordLeaderboardWidget.UserEntry> implements RankedEntryListWidget {
    private final RankedScreen currentScreen;
    private static final class_2960 TRIAL_ICON = new class_2960("realms", "textures/gui/realms/trial_icon.png");

    public RecordLeaderboardWidget(class_310 minecraftClient, RankedScreen currentScreen) {
        // Rows are 11 pixels tall, and the list spans from y 36 to 40 pixels above the screen's
        // bottom.
        super(minecraftClient, currentScreen.field_22789, currentScreen.field_22790, 36, currentScreen.field_22790 - 40, 11);
        this.currentScreen = currentScreen;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // The mouse wheel scrolls 2.5 times the usual amount.
        return super.method_25401(mouseX, mouseY, amount * 2.5);
    }

    public void updatePlayerList(List<MatchRecord> matchRecords, Double prevScroll) {
        this.method_25314(matchRecords.stream().map(UserEntry::new).collect(Collectors.toList()));

        // Without a previous scroll position, scroll to the own entry
        if (prevScroll == null) {
            for (int i = 0; i < method_25396().size(); i++) {
                UserEntry entry = method_25326(i);
                if (entry.matchRecord.getPlayer().isMe()) {
                    // This scrolls so the own row sits six rows below the top, with the row count
                    // clamped to 0..88. Index 20 gives 14*11 = 154 pixels, and index 3 gives 0.
                    method_25307(this.field_22741 * class_3532.method_15340(i-6, 0, 88));
                    break;
                }
            }
        } else {
            this.method_25307(prevScroll);
        }
    }

    public @Nullable class_364 method_25399() {
        return super.method_25336();
    }

    public class UserEntry extends class_4265.class_4266<UserEntry> {
        /**
         * The list starts empty and nothing adds to it, so rows have no child elements.
         */
        private final ArrayList<? extends class_364> children = Lists.newArrayList();
        private final MatchRecord matchRecord;
        /**
         * The box is zero-sized until a flag is drawn, and it keeps its last value if later frames
         * draw no flag.
         */
        private class_238 flagBox = new class_238(0, 0, 0, 0, 0, 0);

        public UserEntry(MatchRecord matchRecord) {
            this.matchRecord = matchRecord;
        }

        public List<? extends class_364> method_25396() {
            return this.children;
        }


        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            class_327 textRenderer = class_310.method_1551().field_1772;
            textRenderer.method_1720(matrices, "#" + matchRecord.getRank(), x, y, 0xFFFFFF);

            // The nickname starts 32 pixels after the rank, and a drawn 9x6 flag pushes it 12
            // pixels further.
            int xOffset = x + 32;
            class_2338 flagPos = new class_2338(xOffset, y + 1, 0);
            // The flag box is only set, and the nickname only shifted, when flags are not hidden
            // by the option and renderCountryFlag returns true.
            if (!(boolean) SpeedRunOption.getOption(RankedOptions.HIDE_FLAGS_FROM_LEADERBOARD) && PlayerCountry.renderCountryFlag(matchRecord.getPlayer().getCountry(), matrices, flagPos.method_10263(), flagPos.method_10264(), 9, 6, currentScreen, mouseX, mouseY)) {
                // The box's z range runs from 0 to 1, so the click test at z 0 falls inside it.
                this.flagBox = new class_238(flagPos, flagPos.method_10069(9, 6, 1));
                xOffset += 12;
            }

            BasePlayer.renderNickname(matrices, xOffset, y, matchRecord.getPlayer(), currentScreen, mouseX, mouseY);

            class_5250 timeText = new class_2585(InGameTimerUtils.timeToStringFormat(matchRecord.getTime()));
            // The time is right-aligned to the row's end, and both seed icons are placed relative
            // to its measured width.
            textRenderer.method_27517(matrices, timeText, x + entryWidth - textRenderer.method_27525(timeText), y, 0xFFFFFF);
            if (matchRecord.getSeed() != null) {
                // The two 8-pixel icons sit 20 and 10 pixels left of the time text.
                matchRecord.getSeed().getOverworld().renderIcon(matrices,  x + entryWidth - textRenderer.method_27525(timeText) - 20, y, 8, 8);
                matchRecord.getSeed().getBastionType().renderIcon(matrices,  x + entryWidth - textRenderer.method_27525(timeText) - 10, y, 8, 8);
            }
            if (matchRecord.getPlayer().isMe()) {
                class_310.method_1551().method_1531().method_22813(TRIAL_ICON);
                // The texture is 8x16, and every 800 ms the drawn half switches between v 0 and v
                // 8, making the marker blink.
                int iconV = (class_156.method_658() / 800L & 1L) == 1L ? 8 : 0;
                class_332.method_25293(matrices, x - 12, y, 8, 8, 0f, iconV, 8, 8, 8, 16);
            }


        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // The parent result is returned, but the sound and the screen switch happen for any
            // mouse button.
            boolean isClicked = super.method_25402(mouseX, mouseY, button);
            ClientUtils.playSound(class_3417.field_15015, 1f, 0.25f);

            if (flagBox.method_1008(mouseX, mouseY, 0) ) {
                class_310.method_1551().method_1507(new EloLeaderboardScreen(currentScreen.getParent(), matchRecord.getPlayer().getCountry()));
            } else {
                class_310.method_1551().method_1507(new UserMatchInfoScreen(currentScreen, matchRecord.getID()));
            }
            return isClicked;
        }

    }
}

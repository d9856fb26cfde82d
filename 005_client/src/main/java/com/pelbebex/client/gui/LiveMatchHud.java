/*
 * Draws a small match overlay: a title, the match name, one player's head and nickname, and
 * optionally that player's latest split with an icon. render filters the order from
 * LiveMatchPlayerListHud.getSortedPlayers, picks one player by time, scales the matrix and hands
 * off to drawOpponentText and drawGuiText, all placed through getDrawPosition. ProgressFilter
 * carries the three filter toggles and packs them into bit flags.
 */
package com.pelbebex.client.gui;

import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.info.match.MatchSplit;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.info.player.PlayerStatus;
import com.pelbebex.client.utils.EasyBitFlag;
import com.pelbebex.client.utils.RenderUtils;
import com.mojang.blaze3d.systems.RenderSystem;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3545;
import net.minecraft.class_4587;
import net.minecraft.class_5253;

public class LiveMatchHud {

    /**
     * Shared with LiveMatchPlayerListHud; both read a 16 by 16 cell at a split's U and V from it
     * as a 64 by 80 sheet and draw it at 8 by 8.
     */
    public static final class_2960 STRUCTURE_ICONS = new class_2960("pelbebex", "textures/gui/structure_icons.png");

    private static LiveMatchHud instance = null;
    /**
     * When bottom-aligned, getDrawPosition lifts every row by this amount, so rows that sit from
     * y+0 to y+33 when top-aligned end near the anchor instead.
     */
    private static final int TOTAL_HEIGHT = 32;

    public static LiveMatchHud getInstance() {
        if (instance == null) {
            instance = new LiveMatchHud();
        }
        return instance;
    }

    public void render(OnlineMatch onlineMatch, class_4587 matrixStack) {
        if (!(boolean) SpeedRunOption.getOption(RankedOptions.TOGGLE_INFO_GUI) || onlineMatch.getOption().getFlag().isEnableFlag(MatchFlag.Type.DISABLE_LIVE_MATCH_GUI)) return;
        class_327 textRenderer = class_310.method_1551().field_1772;

        ProgressFilter progressFilter = (ProgressFilter) SpeedRunOption.getOption(RankedOptions.SHOW_HUD_PROGRESS);
        // Starts from the sorted order without spectators: hideSelf drops the local player,
        // showInPlayOnly keeps only ONLINE players whose last split says it should display, and
        // fastestOnly drops players whose status is not online.
        List<OnlinePlayer> playerList = LiveMatchPlayerListHud.getSortedPlayers(onlineMatch, true)
                .stream().filter(p -> {
                    if (progressFilter.isHideSelf() && p.isMe()) return false;
                    if (progressFilter.isShowInPlayOnly() && (p.getStatus() != PlayerStatus.ONLINE || !onlineMatch.getPlayLog(p).getLastSplit().shouldDisplay())) return false;
                    if (progressFilter.isFastestOnly() && !p.getStatus().isOnline()) return false;
                    return true;
                }).collect(Collectors.toList());

        // Milliseconds each player stays on screen: a scroll option of 1.0 gives 3000 and 2.0
        // gives 1500; 0 yields infinity, which the int cast turns into Integer.MAX_VALUE.
        int scrollSpeed = (int) (3000f / (float) SpeedRunOption.getOption(RankedOptions.HUD_SCROLL_SPEED));
        int color = class_5253.class_5254.method_27764((int) (255f * (float) SpeedRunOption.getOption(RankedOptions.INFO_GUI_OPACITY)), 255, 255, 255);
        // With fastestOnly the first, best-sorted player always shows; otherwise the index rotates
        // with wall-clock time, so with three players and 3000 ms, at 7500 ms the slot is 7500 /
        // 3000 = 2, then 2 % 3 = 2.
        int playerIndex = (!progressFilter.isFastestOnly() && !playerList.isEmpty()) ? (int) ((System.currentTimeMillis() / scrollSpeed) % playerList.size()) : 0;
        float guiScale = (float) SpeedRunOption.getOption(RankedOptions.INFO_GUI_SCALE);

        // An empty filter result falls back to the match's first player in unsorted order, which
        // needs the match to have at least one player.
        OnlinePlayer targetPlayer = playerList.isEmpty() ? onlineMatch.getPlayers().get(0) : playerList.get(playerIndex);

        // Dividing by guiScale first cancels the later scalef: 480 / 2 * 0.75 = 180 in scaled
        // units lands at 360 on screen, three quarters across.
        class_3545<Integer, Integer> guiPosition = new class_3545<>(
                (int) ((class_310.method_1551().method_22683().method_4486() / guiScale) * (float) SpeedRunOption.getOption(RankedOptions.INFO_GUI_POSITION_X)),
                (int) ((class_310.method_1551().method_22683().method_4502() / guiScale) * (float) SpeedRunOption.getOption(RankedOptions.INFO_GUI_POSITION_Y))
        );

        class_3545<Boolean, Boolean> guiAlign = new class_3545<>(
                (float) SpeedRunOption.getOption(RankedOptions.INFO_GUI_POSITION_X) >= 0.5f,
                (float) SpeedRunOption.getOption(RankedOptions.INFO_GUI_POSITION_Y) >= 0.5f
        );

        RenderSystem.pushMatrix();
        RenderSystem.scalef(guiScale, guiScale, 1.0f);
        RenderSystem.enableBlend();
        
        drawGuiText(matrixStack, textRenderer, new class_2588("projectelo.text.match.current_match").method_27695(class_124.field_1054, class_124.field_1067), guiPosition.method_15442(), guiPosition.method_15441(), 0, guiAlign, color); // "Current Match"
        drawGuiText(matrixStack, textRenderer, onlineMatch.getDisplayName(), guiPosition.method_15442(), guiPosition.method_15441(), 10, guiAlign, color);
        drawOpponentText(onlineMatch, targetPlayer, matrixStack, textRenderer, guiPosition.method_15442(), guiPosition.method_15441(), guiAlign, color); // Opponent

        RenderSystem.disableBlend();
        RenderSystem.popMatrix();
    }

    /**
     * Draws the player row at TOTAL_HEIGHT minus textRenderer.field_2000 and, if the pace option
     * is on, a status row at 33. headOffset reserves 10 units for the head, or 20 while a response
     * is pending so an extra icon fits first.
     */
    private void drawOpponentText(OnlineMatch currentMatch, OnlinePlayer targetPlayer, class_4587 matrixStack, class_327 textRenderer, float x, float y, class_3545<Boolean, Boolean> alignPair, int color) {
        int nicknameWidth = BasePlayer.getNicknameWidth(targetPlayer);
        boolean waitingResponse = targetPlayer.isWaitingResponse();
        int headOffset = waitingResponse ? 20 : 10;

        // The row is placed as one piece of width headOffset plus nickname width, so when
        // right-aligned it ends exactly at x.
        class_3545<Float, Float> headPosition = getDrawPosition(x, y, 0, TOTAL_HEIGHT - textRenderer.field_2000, (float) (headOffset + nicknameWidth), 9f, alignPair);

        if (waitingResponse) {
            class_310.method_1551().method_1531().method_22813(class_332.field_22737);
            matrixStack.method_22903();
            RenderSystem.enableBlend();
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, class_5253.class_5254.method_27762(color) / 255f);
            class_332.method_25290(matrixStack, headPosition.method_15442().intValue() - 2, headPosition.method_15441().intValue(), 0, 216, 10, 8, 256, 256);
            matrixStack.method_22909();
        }

        RenderUtils.renderPlayerHead(targetPlayer.getDisplayUUID(), matrixStack, headPosition.method_15442().intValue() + (headOffset - 10), headPosition.method_15441().intValue(), 8, 8, class_5253.class_5254.method_27762(color) / 255f);

        // Nickname
        int nicknameOffsetX = (alignPair.method_15442()) ? 0 : headOffset;
        class_3545<Float, Float> nicknamePosition = getDrawPosition(x, y, nicknameOffsetX, TOTAL_HEIGHT - textRenderer.field_2000, (float) nicknameWidth, 9f, alignPair);

        BasePlayer.renderNickname(matrixStack, nicknamePosition.method_15442().intValue(), nicknamePosition.method_15441().intValue(), targetPlayer, color);

        if (!(boolean) SpeedRunOption.getOption(RankedOptions.SHOW_HUD_PLAYER_PACE)) return;

        boolean disableIcon = false;

        // Pace Status
        MatchSplit currentSplit = currentMatch.getPlayLog(targetPlayer).getLastSplit();
        // Locale.ROOT keeps the key the same under any default locale; a split constant FOO_BAR
        // maps to projectelo.player.status.foo_bar.
        String statusId = "projectelo.player.status." + currentSplit.name().toLowerCase(Locale.ROOT);
        class_2561 statusText = (new class_2588(statusId)).method_27695(class_124.field_1080, class_124.field_1056);

        // The width includes 11 units for the icon and its gap, so a right-aligned row ends at x
        // with the icon leading.
        class_3545<Float, Float> position = getDrawPosition(x, y, 0, (float) TOTAL_HEIGHT, 11 + textRenderer.method_27525(statusText), 8f, alignPair);

        boolean displayIcon = false;

        if (currentSplit.getU() > -1 && (boolean) SpeedRunOption.getOption(RankedOptions.SHOW_HUD_STATUS_ICON) && !disableIcon) {
            class_310.method_1551().method_1531().method_22813(STRUCTURE_ICONS);
            matrixStack.method_22903();
            RenderSystem.enableBlend();
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, class_5253.class_5254.method_27762(color) / 255f);
            matrixStack.method_22904(0, alignPair.method_15441() ? -0.5 : 0.5, 0);
            class_332.method_25293(matrixStack, position.method_15442().intValue(), position.method_15441().intValue(), 8, 8, currentSplit.getU(), currentSplit.getV(), 16, 16, 64, 80);
            matrixStack.method_22909();
            displayIcon = true;
        }

        // Left-aligned text moves 11 right past a drawn icon; right-aligned text ends at x with
        // the icon already left of it, 3 units clear. An advance of 1 + TOTAL_HEIGHT puts this row
        // below the player row.
        drawGuiText(matrixStack, textRenderer, statusText, x + ((!alignPair.method_15442() && displayIcon) ? 11 : 0), y, 1 + TOTAL_HEIGHT, alignPair, color);
    }

    private void drawGuiText(class_4587 matrixStack, class_327 textRenderer, class_2561 text, float x, float y, float advanceY, class_3545<Boolean, Boolean> alignPair, int color) {
        float textWidth = textRenderer.method_27525(text);
        class_3545<Float, Float> position = getDrawPosition(x, y, 0, advanceY, textWidth, 9f, alignPair);
        textRenderer.method_27517(matrixStack, text, position.method_15442(), position.method_15441(), color);
    }

    /**
     * Left or top alignment adds the offsets; right or bottom alignment mirrors them, putting the
     * far edge advanceX left of x and lifting the row by TOTAL_HEIGHT. Bottom-aligned at y=200, a
     * 9-high row with advance 0 starts at 200-(9-0)-32=159, and one with advance 33 starts at
     * 200-(9-33)-32=192.
     */
    private class_3545<Float, Float> getDrawPosition(float x, float y, float advanceX, float advanceY, float width, float height, class_3545<Boolean, Boolean> alignPair) {
        return new class_3545<>(
                x - (alignPair.method_15442() ? width + advanceX : -advanceX),
                y + (alignPair.method_15441() ? -((height - advanceY) + TOTAL_HEIGHT) : advanceY)
        );
    }

    public static class ProgressFilter {
        public static ProgressFilter DEFAULT = new ProgressFilter(true, false, false);

        private boolean hideSelf;
        private boolean showInPlayOnly;
        private boolean fastestOnly;

        public ProgressFilter(boolean hideSelf, boolean showInPlayOnly, boolean fastestOnly) {
            this.hideSelf = hideSelf;
            this.showInPlayOnly = showInPlayOnly;
            this.fastestOnly = fastestOnly;
        }

        /**
         * Bit indexes 0, 1 and 2 are read as hideSelf, showInPlayOnly and fastestOnly; toFlags
         * hands the same three values to EasyBitFlag.of in that order, so both must change
         * together.
         */
        public static ProgressFilter fromFlags(EasyBitFlag easyBitFlag) {
            return new ProgressFilter(
                    easyBitFlag.includeValue(0),
                    easyBitFlag.includeValue(1),
                    easyBitFlag.includeValue(2)
            );
        }

        public int toFlags() {
            return EasyBitFlag.of(isHideSelf(), isShowInPlayOnly(), isFastestOnly()).getFlagValue();
        }

        public boolean isHideSelf() {
            return hideSelf;
        }

        public boolean isFastestOnly() {
            return fastestOnly;
        }

        public boolean isShowInPlayOnly() {
            return showInPlayOnly;
        }

        public ProgressFilter toggleFastestOnly() {
            this.fastestOnly = !this.fastestOnly;
            return this;
        }

        public ProgressFilter toggleShowInPlayOnly() {
            this.showInPlayOnly = !this.showInPlayOnly;
            return this;
        }

        public ProgressFilter toggleHideSelf() {
            this.hideSelf = !this.hideSelf;
            return this;
        }
    }
}

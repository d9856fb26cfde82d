/*
 * Base list of the members of an online match. Each row draws a player head, host or co-host
 * badges with hover tooltips, the nickname, a bottom text line, its child widgets, a widget drawn
 * by the subclass, and a blinking marker on the local player's row. updatePlayerList switches the
 * list between normal and compact layouts from the player count alone. Each entry takes its
 * compact flag when it is made and picks every coordinate through cv. Subclasses supply the
 * entries and renderWidget, and may replace renderBottomText.
 */
package com.pelbebex.client.gui.widget;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.player.OnlinePlayer;
import com.pelbebex.client.utils.RenderUtils;
import com.pelbebex.client.utils.TextureUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractMatchMemberListWidget<T extends AbstractMatchMemberListWidget.MemberEntry<T>> extends class_4265<T> implements RankedEntryListWidget {

    private static final class_2960 TRIAL_ICON = new class_2960("realms", "textures/gui/realms/trial_icon.png");
    /**
     * May be null, and getOnlineMatch then falls back to the client's current match, or to null
     * when there is none.
     */
    private final OnlineMatch onlineMatch;
    private final RankedScreen screen;
    private boolean compact = false;

    public AbstractMatchMemberListWidget(class_310 minecraftClient, RankedScreen currentScreen, OnlineMatch onlineMatch) {
        // The last argument, 34, is the same value updatePlayerList assigns to field_22741 outside
        // compact mode.
        super(minecraftClient, currentScreen.field_22789, currentScreen.field_22790, 50, currentScreen.field_22790 - 60, 34);
        this.onlineMatch = onlineMatch;
        this.screen = currentScreen;
    }

    public OnlineMatch getOnlineMatch() {
        return onlineMatch != null ? onlineMatch : PelbeBexClient.getOnlineMatch().orElse(null);
    }

    /**
     * Only the size of the list is read, and no entries are rebuilt here. Compact mode starts
     * above 4 players, or above 1 in a development environment, so 5 players, or 2 in development,
     * turn it on.
     */
    public void updatePlayerList(List<OnlinePlayer> playerList) {
        boolean prevCompact = compact;
        compact = playerList.size() > (FabricLoader.getInstance().isDevelopmentEnvironment() ? 1 : 4);

        // method_25307(0) runs only when the mode actually flips. field_22741 then becomes 20 in
        // compact mode and 34 otherwise.
        if (prevCompact != compact) this.method_25307(0);
        this.field_22741 = compact ? 20 : 34;
    }

    public boolean isCompact() {
        return compact;
    }

    public int getEntryCount() {
        return this.method_25396().size();
    }

    public RankedScreen getScreen() {
        return screen;
    }

    @Nullable
    @Override
    public class_364 method_25399() {
        return super.method_25336();
    }

    /**
     * One player's row. Its compact flag is fixed when the row is made, so rows built before a
     * mode change keep their old layout until new ones replace them.
     */
    public static abstract class MemberEntry<E extends class_4265.class_4266<E>> extends class_4265.class_4266<E> {

        /**
         * Widgets registered through addChild. They are returned as this row's children and drawn
         * on each render of the row.
         */
        private final List<class_339> children = Lists.newArrayList();
        public final RankedScreen screen;
        public final OnlinePlayer onlinePlayer;
        public final OnlineMatch onlineMatch;
        public final boolean isCompact;

        public MemberEntry(RankedScreen screen, OnlinePlayer onlinePlayer, OnlineMatch onlineMatch, boolean isCompact) {
            this.screen = screen;
            this.onlinePlayer = onlinePlayer;
            this.onlineMatch = onlineMatch;
            this.isCompact = isCompact;
        }

        public void addChild(class_339 buttonWidget) {
            children.add(buttonWidget);
        }

        @Override
        public List<? extends class_364> method_25396() {
            return children;
        }

        /**
         * Returns the first value in compact mode and the second otherwise, so cv(16, 32) is 16
         * when compact and 32 when not.
         */
        public <T> T cv(T compactValue, T normalValue) {
            return this.isCompact ? compactValue : normalValue;
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            RenderUtils.renderPlayerHead(onlinePlayer.getDisplayUUID(), matrices, x + cv(12, 0), y + cv(1, 0), cv(16, 32), cv(16, 32));
            // Grows by 12 for each badge drawn, so a host's nickname moves 12 right and a player
            // who is both host and co-host moves 24.
            int adjust = 0;

            if (onlineMatch != null && onlineMatch.isHost(onlinePlayer)) {
                screen.getClient().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
                int iconX = x + cv(32, 40), iconY = y + cv(1, 6);
                class_332.method_25293(matrices, iconX - 4, iconY, 16, 8, 0, 52, 16, 8, 128, 128);
                // The hover area is 8 by 8 from (iconX, iconY), and the tooltip overlay is added
                // again on each frame the mouse stays inside.
                if (mouseX >= iconX && mouseX < iconX + 8 && mouseY >= iconY && mouseY < iconY + 8) {
                    screen.addOverlay(new TooltipOverlay.Builder().setText(class_2561.method_30163("Host")).build(screen));
                }
                adjust += 12;
            }

            if (onlineMatch != null && onlineMatch.isCoHost(onlinePlayer)) {
                screen.getClient().method_1531().method_22813(TextureUtils.DEFAULT_GUI_TEXTURE);
                int iconX = x + cv(32, 40), iconY = y + cv(1, 6);
                class_332.method_25293(matrices, iconX - 4, iconY, 16, 8, 16, 52, 16, 8, 128, 128);
                if (mouseX >= iconX && mouseX < iconX + 8 && mouseY >= iconY && mouseY < iconY + 8) {
                    screen.addOverlay(new TooltipOverlay.Builder().setText(class_2561.method_30163("Co-Host")).build(screen));
                }
                adjust += 12;
            }

            BasePlayer.renderNickname(matrices, x + cv(32, 40) + adjust, y + cv(1, 6), this.onlinePlayer, this.screen, mouseX, mouseY);

            // The width returned for the bottom text, plus 4, replaces the badge offset and is
            // passed to renderWidget, so a subclass can place its widget after that text.
            int bottomTextWidth = renderBottomText(matrices, index, y + cv(10, 17), x + cv(32, 40), entryWidth, entryHeight, mouseX, mouseY, hovered, tickDelta);

            // Children are drawn at their own stored positions, since this method does not move
            // them.
            for (class_339 child : children) {
                child.method_25394(matrices, mouseX, mouseY, tickDelta);
            }

            adjust = bottomTextWidth + 4;
            this.renderWidget(matrices, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, tickDelta, adjust);

            if (this.onlinePlayer.isMe()) {
                screen.getClient().method_1531().method_22813(TRIAL_ICON);
                // Alternates between v offsets 0 and 8 as method_658() / 800 switches between even
                // and odd, swapping the two 8 by 8 halves of the 8 by 16 texture.
                int offsetV = class_156.method_658() / 800L % 2 == 1 ? 8 : 0;
                class_332.method_25293(matrices, x + 1, y + cv(5, 1), 8, 8, 0, offsetV, 8, 8, 8, 16);
            }
        }

        /**
         * By default shows the player's elo rate and rank, and returns what renderEloText returns,
         * which the row uses as the text width.
         */
        public int renderBottomText(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            return BasePlayer.renderEloText(matrices, x, y, this.onlinePlayer.getEloRate(), this.onlinePlayer.getEloRank());
        }

        /**
         * Called after the children are drawn, with adjust set to the bottom text width plus 4.
         */
        public abstract void renderWidget(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta, int adjust);

    }



}

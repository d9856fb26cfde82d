/*
 * Models a player's identity, role, rating, rank and country, and supplies static helpers that
 * draw or measure this data on one line. The rating helper draws a badge, the tier name, a
 * bracketed rating and a colored rank from left to right. Each piece adds its width to a running
 * total, which is returned so callers can place the next element. renderNickname draws an animated
 * role icon at half scale, then the name and an optional chat-disabled icon; getNicknameWidth sums
 * the same gaps without drawing. Two players are equal when their parsed UUIDs match.
 */
package com.pelbebex.client.info.player;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.utils.RenderUtils;
import com.pelbebex.client.utils.TextureUtils;
import com.pelbebex.client.utils.UUIDUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5253;

import org.jetbrains.annotations.Nullable;

public class BasePlayer {
    /**
     * Sheet of 16-pixel cells in a 128x128 texture: one row per role or for spectators, one column
     * per animation frame.
     */
    public static final class_2960 ROLE_ICONS = new class_2960("pelbebex", "textures/gui/role_icons.png");
    /**
     * Per-player animation phase in milliseconds, keyed by the hash of the dash-free UUID string,
     * so each icon keeps its own offset from frame to frame.
     */
    private static final Map<Integer, Integer> ANIMATE_RANDOM_MAP = new HashMap<>();

    private final String uuid;
    /**
     * Filled lazily on first use; being transient, they are skipped by Java serialization and by
     * Gson under its default settings.
     */
    private transient String cleanUUID;
    private transient UUID strictUUID;
    private final String nickname;
    private final int roleType;
    @Nullable
    private Integer eloRate;
    @Nullable
    private final Integer eloRank;
    @Nullable
    private String country;

    protected BasePlayer(String uuid, String nickname, int roleType, @Nullable Integer eloRate, @Nullable Integer eloRank, @Nullable String country) {
        this.uuid = uuid;
        this.nickname = nickname;
        this.roleType = roleType;
        this.eloRate = eloRate;
        this.eloRank = eloRank;
        this.country = country;
    }

    @Override
    public String toString() {
        // Serializes with BasePlayer as the type, so fields that only a subclass declares are left
        // out.
        return PelbeBexClient.GSON.toJson(this, BasePlayer.class);
    }

    public UUID getUUID() {
        if (this.strictUUID == null) {
            this.strictUUID = UUIDUtils.fromString(getUUIDString());
        }
        return this.strictUUID;
    }

    public String getUUIDString() {
        if (this.cleanUUID == null) {
            // Stripping dashes makes UUIDs given with or without them give the same string, which
            // getUUID then parses and caches.
            this.cleanUUID = this.uuid.replace("-", "");
        }
        return this.cleanUUID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUncensoredNickname() {
        return nickname;
    }

    @Nullable
    public Integer getEloRate() {
        return eloRate;
    }

    public void setEloRate(@Nullable Integer eloRate) {
        this.eloRate = eloRate;
    }

    @Nullable
    public Integer getEloRank() {
        return eloRank;
    }

    public int getRoleType() {
        return roleType;
    }

    @Nullable
    public PlayerCountry getCountry() {
        return country == null ? null : PlayerCountry.of(country);
    }

    public void setCountryCode(@Nullable String country) {
        this.country = country;
    }

    public int getMaxAchievements() {
        // Role 2 allows 4, role 3 allows 5, and any other role, including 0, allows 3.
        int type = getRoleType();
        if (type == 2) {
            return 4;
        } else if (type == 3) {
            return 5;
        }
        return 3;
    }

    public boolean isMe() {
        if (PelbeBexClient.LOCAL_PLAYER == null) return false;
        // Goes through equals below, so it matches by UUID, not by object identity.
        return Objects.equals(this, PelbeBexClient.LOCAL_PLAYER);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BasePlayer) {
            return Objects.equals(getUUID(), ((BasePlayer) obj).getUUID());
        } else {
            return false;
        }
    }

    // Statics
    public static class_5250 getTextFromEloRank(Integer eloRank) {
        // A null rank gives empty text rather than "#null", so callers can append the result
        // without a check.
        if (eloRank == null) return new class_2585("");

        class_5250 text = new class_2585("#" + eloRank);
        // Bands are tested top-down: ranks 1, 2 and 3 each get their own formatting, then 4–10,
        // 11–25 and 26–50. Rank 17 fails the first four tests and takes the 25 band; zero or
        // negative ranks pass the <= 10 test.
        if (eloRank == 1) {
            text.method_27692(class_124.field_1054);
        } else if (eloRank == 2) {
            text.method_27692(class_124.field_1080);
        } else if (eloRank == 3) {
            text.method_27692(class_124.field_1065);
        } else if (eloRank <= 10) {
            text.method_27692(class_124.field_1075);
        } else if (eloRank <= 25) {
            text.method_27692(class_124.field_1060);
        } else if (eloRank <= 50) {
            text.method_27692(class_124.field_1078);
        } else {
            text.method_27692(class_124.field_1068);
        }
        return text;
    }

    public static class_5250 getTextFromEloRate(Integer eloRate) {
        PlayerTier tier = PlayerTier.fromScore(eloRate);
        // A null rating shows as "???", but it still goes to the tier lookup, whose formatting is
        // applied either way.
        class_5250 text = new class_2585(eloRate == null ? "???" : String.valueOf(eloRate));
        return text.method_27692(tier.getFormatting());
    }

    public static int renderEloText(class_4587 matrixStack, int x, int y, Integer eloRate) {
        PlayerTier tier = PlayerTier.fromScore(eloRate);
        class_5250 text = getTextFromEloRate(eloRate);
        // Tiers with an animation are drawn through RenderUtils with the tier's two animation
        // values and 2000; others are drawn once in white. Both paths return the text width.
        if (tier.getColorAnimate() != null) {
            RenderUtils.renderAnimatedText(matrixStack, text, x, y, tier.getColorAnimate().method_15442(), tier.getColorAnimate().method_15441(), 2000, null);
        } else {
            class_327 textRenderer = class_310.method_1551().field_1772;
            textRenderer.method_27517(matrixStack, text, x, y, 0xFFFFFF);
        }

        return class_310.method_1551().field_1772.method_27525(text);
    }

    public static int renderEloText(class_4587 matrixStack, int x, int y, Integer eloRate, Integer eloRank) {
        return renderEloText(matrixStack, x, y, eloRate, eloRank, false);
    }

    /**
     * Each piece starts at x plus the widths drawn so far, and the sum is returned. Blend stays on
     * for the whole call.
     */
    public static int renderEloText(class_4587 matrixStack, int x, int y, Integer eloRate, Integer eloRank, boolean colored) {
        class_310 client = class_310.method_1551();

        RenderSystem.enableBlend();

        int totalWidth = 0;
        PlayerTier tier = PlayerTier.fromScore(eloRate);

        tier.renderBadge(matrixStack, x, y, 8, 8);
        // The badge is 8 pixels wide; adding 10 leaves a 2-pixel gap before the tier name.
        totalWidth += 10;

        // Integer.hashCode is the value itself, so this passes the negated rating, or null when
        // there is none.
        tier.renderFullText(matrixStack, x + totalWidth, y, eloRate == null ? null : -eloRate.hashCode());
        totalWidth += client.field_1772.method_27525(tier.getText());

        if (eloRate != null) {
            class_2561 text = new class_2585(" [").method_27692(tier.getBracketFormat());
            client.field_1772.method_27517(matrixStack, text, x + totalWidth, y, 0xFFFFFF);
            totalWidth += client.field_1772.method_27525(text);

            // Colored mode draws the rating with one fixed formatting and no animation. Otherwise
            // the four-argument overload draws it, and its returned width is added.
            if (colored) {
                text = getTextFromEloRate(eloRate).method_27692(class_124.field_1054);
                client.field_1772.method_27517(matrixStack, text, x + totalWidth, y, 0xFFFFFF);
                totalWidth += client.field_1772.method_27525(text);
            } else {
                totalWidth += renderEloText(matrixStack, x + totalWidth, y, eloRate);
            }

            text = new class_2585("]").method_27692(tier.getBracketFormat());
            client.field_1772.method_27517(matrixStack, text, x + totalWidth, y, 0xFFFFFF);
            totalWidth += client.field_1772.method_27525(text);
        }

        if (eloRank != null) {
            class_2561 text = new class_2585(" ").method_10852(getTextFromEloRank(eloRank));
            client.field_1772.method_27517(matrixStack, text, x + totalWidth, y, 0xFFFFFF);
            totalWidth += client.field_1772.method_27525(text);
        }

        RenderSystem.disableBlend();

        return totalWidth;
    }

    public static int getEloTextWidth(Integer eloRate, Integer eloRank) {
        // Measures by running the full render at (-100, -100) with a new matrix stack; only the
        // returned width is used.
        return renderEloText(new class_4587(), -100, -100, eloRate, eloRank);
    }

    public static int renderNickname(class_4587 matrixStack, int x, int y, BasePlayer player) {
        return renderNickname(matrixStack, x, y, player, 0xffffffff);
    }

    public static int renderNickname(class_4587 matrixStack, int x, int y, BasePlayer player, int color) {
        return renderNickname(matrixStack, x, y, player, color, null, 0, 0);
    }

    public static int renderNickname(class_4587 matrixStack, int x, int y, BasePlayer player, RankedScreen screen, int mouseX, int mouseY) {
        return renderNickname(matrixStack, x, y, player, 0xffffffff, screen, mouseX, mouseY);
    }

    public static int renderNickname(class_4587 matrixStack, int x, int y, BasePlayer player, int color, RankedScreen screen, int mouseX, int mouseY) {
        int width = 0;
        // Opacity is one 0–255 channel of color, read by method_27762 and scaled to 0–1; the role
        // icon and the chat icon both use it.
        float alpha = class_5253.class_5254.method_27762(color) / 255F;

        RenderSystem.pushMatrix();
        RenderSystem.enableBlend();
        RenderSystem.enableDepthTest();
        // At half scale, icon coordinates are doubled and a 16-pixel cell shows as 8 pixels. The
        // matrix is popped before the name is drawn, so the text stays full size.
        RenderSystem.scalef(0.5F, 0.5F, 1F);
        RenderSystem.color4f(1F, 1F, 1F, alpha);
        class_310.method_1551().method_1531().method_22813(ROLE_ICONS);

        // The hit box is the 8x8 icon at (x, y); without a screen no tooltip can be attached, so
        // hovering is ignored.
        boolean mouseOvered = mouseX >= x && mouseX < x + 8 && mouseY >= y && mouseY < y + 8 && screen != null;

        // Spectators take precedence over roles: they use the fourth row, and their color is
        // combined with a fixed value through method_27763.
        if (player instanceof OnlinePlayer && ((OnlinePlayer) player).isSpectator()) {
            class_332.method_25290(matrixStack, x * 2, y * 2, 0, 3 * 16, 16, 16, 128, 128);
            color = class_5253.class_5254.method_27763(color, class_5253.class_5254.method_27764(255, 0, 255, 255));
            width = 10;
            if (mouseOvered) screen.addOverlay(new TooltipOverlay.Builder().setText(new class_2588("projectelo.tooltip.spectator_account")).build(screen));
        } else {
            ANIMATE_RANDOM_MAP.putIfAbsent(player.getUUIDString().hashCode(), new Random().nextInt(6000));
            int[] pattern = {1, 2, 3, 1, 5, 6, 7, 5};

            // The cycle is 6000 ms. From 2400 to 2999 the frames come from pattern[0..3], and from
            // 5400 to 5999 from pattern[4..7], 150 ms each; at other times cell 0 is shown. For
            // example, 2710 gives 310 / 150 = 2, so pattern[2] = 3 and u = 48; 5999 gives 3 + 4 =
            // 7, the last index.
            long animateMilli = (System.currentTimeMillis() + ANIMATE_RANDOM_MAP.get(player.getUUIDString().hashCode())) % 6000;
            int textureOffset = 0;
            if (animateMilli >= 5400) {
                int index = (int) ((animateMilli - 5400) / 150) + 4;
                textureOffset = pattern[index];
            } else if (animateMilli >= 2400 && animateMilli < 3000) {
                int index = (int) ((animateMilli - 2400) / 150);
                textureOffset = pattern[index];
            }

            // Role 1 reads the third row, role 2 the second and role 3 the first, and each sets
            // width to 10 (an 8-pixel icon plus a gap). Any other role draws nothing and leaves
            // width at 0.
            if (player.getRoleType() == 1) {
                class_332.method_25290(matrixStack, x * 2, y * 2, textureOffset * 16, 2 * 16, 16, 16, 128, 128);
                width = 10;
                if (mouseOvered) screen.addOverlay(new TooltipOverlay.Builder().setText(new class_2585("Stone Pickaxe (Special Tier)")).build(screen));
            }
            if (player.getRoleType() == 2) {
                class_332.method_25290(matrixStack, x * 2, y * 2, textureOffset * 16, 1 * 16, 16, 16, 128, 128);
                width = 10;
                if (mouseOvered) screen.addOverlay(new TooltipOverlay.Builder().setText(new class_2585("Iron Pickaxe (Special Tier)")).build(screen));
            }
            if (player.getRoleType() == 3) {
                class_332.method_25290(matrixStack, x * 2, y * 2, textureOffset * 16, 0 * 16, 16, 16, 128, 128);

                // A triangle wave over 4000 ms: 1 at the start of the cycle, falling to 0 at 2000
                // and rising back. At 1000 it is 0.5, giving 227 and 127 for the two varying
                // values.
                double timeDelta = Math.abs((System.currentTimeMillis() % 4000) - 2000) / 2000D;

                color = class_5253.class_5254.method_27763(color, class_5253.class_5254.method_27764(255, 255, (int) (timeDelta * 55) + 200, (int) (timeDelta * 255)));
                width = 10;
                if (mouseOvered) screen.addOverlay(new TooltipOverlay.Builder().setText(new class_2585("Diamond Pickaxe (Special Tier)")).build(screen));
            }
        }

        RenderSystem.disableDepthTest();
        RenderSystem.popMatrix();

        RenderSystem.pushMatrix();

        class_5250 text = new class_2585(player.getNickname());
        class_310.method_1551().field_1772.method_27517(matrixStack, text, x + width, y, color);
        width += class_310.method_1551().field_1772.method_27525(text);

        if (player instanceof OnlinePlayer && ((OnlinePlayer) player).isChatDisabled()) {
            // A 3-pixel gap plus the 8-pixel icon, 11 in all, which getNicknameWidth also adds.
            width += 3;
            TextureUtils.renderChatDisabledIcon(matrixStack, x + width, y, 8, alpha);
            width += 8;
        }

        RenderSystem.popMatrix();

        return width;
    }

    public static int getNicknameWidth(BasePlayer player) {
        int width = 0;

        // Reserves 10 pixels for any nonzero role or for a spectator, 11 for the chat icon, then
        // the plain name width; nothing is drawn.
        if (player.getRoleType() != 0 || (player instanceof OnlinePlayer && ((OnlinePlayer) player).isSpectator())) {
            width += 10;
        }

        if (player instanceof OnlinePlayer && ((OnlinePlayer) player).isChatDisabled()) width += 11;

        width += class_310.method_1551().field_1772.method_1727(player.getNickname());

        return width;
    }
}

/*
 * Shows an information screen for one match type, split into two pagination pages: a match format
 * page and a ranks page. The init method registers the cancel button, the page renderers and, for
 * ranked matches only, the page-select buttons and a link button. The render method draws the
 * background and the parent's content, then a title made of the screen title and the match type's
 * translated name. The match format page draws a table of structure chances by rating band, the
 * type's description, and the decay note for ranked matches. The ranks page draws one badge column
 * per tier group with the minimum score for each tier.
 */
package com.pelbebex.client.gui.screen.info;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.LiveMatchHud;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.FreeSizeButtonWidget;
import com.pelbebex.client.info.match.MatchType;
import com.pelbebex.client.info.player.PlayerTier;
import com.pelbebex.client.utils.RenderUtils;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5348;

/**
 * The match type is fixed at construction. It selects which buttons exist, which description is
 * shown and whether the decay note appears.
 */
public class MatchModeInfoScreen extends RankedScreen {
    private final MatchType matchType;

    public MatchModeInfoScreen(class_437 parent, MatchType matchType) {
        super(parent, new class_2588("projectelo.title.ranked_info"));
        this.matchType = matchType;
    }

    @Override
    protected void method_25426() {
        // The cancel button is centered at the bottom, 28 px above the edge, and closes the
        // screen.
        this.method_25411(new class_4185(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20, RankedScreenTexts.CANCEL.text(), button -> this.method_25419()));
        // Only ranked matches get page-select buttons and the link button. Both page renderers
        // below are still registered for every type.
        if(matchType == MatchType.RANKED) {
            this.getPagination().setPageSelectButton(0, new FreeSizeButtonWidget(this.field_22789 / 2 - 105, 28, 100, 20, new class_2588("projectelo.info.match_format"), button -> this.getPagination().setPage(0)));
            this.getPagination().setPageSelectButton(1, new FreeSizeButtonWidget(this.field_22789 / 2 + 5, 28, 100, 20, new class_2588("projectelo.info.ranks"), button -> this.getPagination().setPage(1)));

            // This is a page 0 element centered on the left column at width/4, just under the
            // structure table. It opens the link through the platform's URL opener.
            this.getPagination().addElement(0, new class_4185(this.field_22789 / 4 - 75, 138, 150, 20, new class_2588("projectelo.info.match_format.seed_details"), button -> class_156.method_668().method_670("https://wiki.seedgame.example/gameplay/seed")));
        }

        // The partial tick argument is dropped, and the ranks page also ignores the mouse because
        // it has no tooltips.
        this.getPagination().setRenderPage(0, (matrices, mouseX, mouseY, delta) -> renderMatchFormatTab(matrices, mouseX, mouseY));
        this.getPagination().setRenderPage(1, (matrices, mouseX, mouseY, delta) -> renderRanksTab(matrices));
    }

    /**
     * Renders the screen.
     */
    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Blending stays on for the background, the parent's content and the title, and is
        // switched off once the title is drawn.
        RenderSystem.enableBlend();
        this.method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("").method_10852(this.field_22785).method_27693(" - ").method_10852(new class_2588(this.matchType.getKey())), this.field_22789 / 2, 12, 0xFFFFFF);
        RenderSystem.disableBlend();
    }

    private void renderMatchFormatTab(class_4587 matrices, int mouseX, int mouseY) {
        // The left column is centered at width/4. The description column uses three times that
        // value, which is 3/4 of the width.
        int firstColumnX = this.field_22789 / 4;
        assert this.field_22787 != null;

        // Render the structure chances
        this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.info.match_format.seed_distribution"), firstColumnX, 60, 0xFFFFFF);
        // This binds the structure icon atlas for the five draws below. Each draw samples a 16x16
        // cell from a 64x80 texture at its (u, v).
        this.field_22787.method_1531().method_22813(LiveMatchHud.STRUCTURE_ICONS);
        // One gray "0%" text is reused for every empty cell.
        class_2561 zeroPercent = new class_2585("0%").method_27692(class_124.field_1063);
        // The icons sit 24 px apart, at offsets -30, -6, 18, 42 and 66. Their centers, offset + 8,
        // give -22, 2, 26, 50 and 74, which are the x values used for the percentage cells.
        this.drawTextureWithToolTip(matrices, firstColumnX - 30, 72, 0, 0, 16, 16, 64, 80, mouseX, mouseY, new class_2588("projectelo.seed_structure_type.village"));
        this.drawTextureWithToolTip(matrices, firstColumnX - 6, 72, 32, 0, 16, 16, 64, 80, mouseX, mouseY, new class_2588("projectelo.seed_structure_type.shipwreck"));
        this.drawTextureWithToolTip(matrices, firstColumnX + 18, 72, 48, 0, 16, 16, 64, 80, mouseX, mouseY, new class_2588("projectelo.seed_structure_type.desert_temple"));
        this.drawTextureWithToolTip(matrices, firstColumnX + 42, 72, 0, 16, 16, 16, 64, 80, mouseX, mouseY, new class_2588("projectelo.seed_structure_type.ruined_portal"));
        this.drawTextureWithToolTip(matrices, firstColumnX + 66, 72, 16, 0, 16, 16, 64, 80, mouseX, mouseY, new class_2588("projectelo.seed_structure_type.buried_treasure"));
        // Rating bands run from the highest at the top (y 92) to the lowest at the bottom (y 114),
        // 11 px apart.
        this.method_27535(matrices, this.field_22793, class_2561.method_30163("1200+"), firstColumnX - 89, 92, 0xFFFFFF);
        this.method_27535(matrices, this.field_22793, class_2561.method_30163("600-1199"), firstColumnX - 89, 103, 0xFFFFFF);
        this.method_27535(matrices, this.field_22793, class_2561.method_30163("0-599"), firstColumnX - 89, 114, 0xFFFFFF);
        // Each row is colored by a tier's formatting and sums to 100. The bottom row is
        // 55+15+30+0+0, the middle row 30+25+25+20+0, and the top row 20 five times.
        this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("55%").method_27692(PlayerTier.IRON_1.getFormatting()), firstColumnX - 22, 114, 0xFFFFFF);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("15%").method_27692(PlayerTier.IRON_1.getFormatting()), firstColumnX + 2, 114, 0xFFFFFF);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("30%").method_27692(PlayerTier.IRON_1.getFormatting()), firstColumnX + 26, 114, 0xFFFFFF);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, zeroPercent, firstColumnX + 50, 114, 0xFFFFFF);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, zeroPercent, firstColumnX + 74, 114, 0xFFFFFF);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("30%").method_27692(PlayerTier.GOLD_1.getFormatting()), firstColumnX - 22, 103, 0xFFFFFF);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("25%").method_27692(PlayerTier.GOLD_1.getFormatting()), firstColumnX + 2, 103, 0xFFFFFF);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("25%").method_27692(PlayerTier.GOLD_1.getFormatting()), firstColumnX + 26, 103, 0xFFFFFF);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("20%").method_27692(PlayerTier.GOLD_1.getFormatting()), firstColumnX + 50, 103, 0xFFFFFF);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, zeroPercent, firstColumnX + 74, 103, 0xFFFFFF);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("20%").method_27692(PlayerTier.DIAMOND_1.getFormatting()), firstColumnX - 22, 92, 0xFFFFFF);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("20%").method_27692(PlayerTier.DIAMOND_1.getFormatting()), firstColumnX + 2, 92, 0xFFFFFF);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("20%").method_27692(PlayerTier.DIAMOND_1.getFormatting()), firstColumnX + 26, 92, 0xFFFFFF);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("20%").method_27692(PlayerTier.DIAMOND_1.getFormatting()), firstColumnX + 50, 92, 0xFFFFFF);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("20%").method_27692(PlayerTier.DIAMOND_1.getFormatting()), firstColumnX + 74, 92, 0xFFFFFF);
        // The horizontal rules at y 90, 101 and 112 fall 2 px above each row of text.
        RenderUtils.drawLine(matrices, firstColumnX - 90, 90, firstColumnX + 86, 90, 0.5F, 0x80FFFFFF);
        RenderUtils.drawLine(matrices, firstColumnX - 90, 101, firstColumnX + 86, 101, 0.5F, 0x80FFFFFF);
        RenderUtils.drawLine(matrices, firstColumnX - 90, 112, firstColumnX + 86, 112, 0.5F, 0x80FFFFFF);
        // The vertical rules fall 4 px left of each icon, so each column is boxed, and they span
        // from the icon row down to y 122.
        RenderUtils.drawLine(matrices, firstColumnX - 34, 72, firstColumnX - 34, 122, 0.5F, 0x80FFFFFF);
        RenderUtils.drawLine(matrices, firstColumnX - 10, 72, firstColumnX - 10, 122, 0.5F, 0x80FFFFFF);
        RenderUtils.drawLine(matrices, firstColumnX + 14, 72, firstColumnX + 14, 122, 0.5F, 0x80FFFFFF);
        RenderUtils.drawLine(matrices, firstColumnX + 38, 72, firstColumnX + 38, 122, 0.5F, 0x80FFFFFF);
        RenderUtils.drawLine(matrices, firstColumnX + 62, 72, firstColumnX + 62, 122, 0.5F, 0x80FFFFFF);

        // Render the match format description
        List<class_5348> descriptionText = this.field_22793.method_1728(class_2561.method_30163(this.matchType.getDescription()), (int) (this.field_22789 * 0.49F));
        // For event matches with an active event, a blank line and then the wrapped event
        // description are appended after the type description.
        if (this.matchType == MatchType.EVENT && PelbeBexClient.CURRENT_EVENT != null) {
            descriptionText.add(class_2585.field_24366);
            descriptionText.addAll(this.field_22793.method_1728(class_2561.method_30163(PelbeBexClient.CURRENT_EVENT.getDescription()), (int) (this.field_22789 * 0.49F)));
        }

        for (int i = 0; i < descriptionText.size(); i++) {
            // Lines are spaced 10 px apart from y 74 and centered on the right column.
            this.drawCenteredTextWithShadow(matrices, this.field_22793, descriptionText.get(i), firstColumnX * 3, 74 + i * 10, 0xFFFFFF);
        }

        // Render the elo decay info
        List<class_5348> decayEloText = this.field_22793.method_1728(
                new class_2588("projectelo.info.match_format.decay_elo",
                        PelbeBexClient.MATCH_ARGUMENT.getDecayRank(),
                        PelbeBexClient.MATCH_ARGUMENT.getDecayHours(),
                        PelbeBexClient.MATCH_ARGUMENT.getDecayAmount()
                ).method_27692(class_124.field_1054), (int) (this.field_22789 * 0.80F)
        );

        if (this.matchType == MatchType.RANKED) {
            // Semi transparent background
            class_332.method_25294(matrices, 0, 164, this.field_22789, 170 + (decayEloText.size() * 10), 0x55000000);

            for (int i = 0; i < decayEloText.size(); i++) {
                // The note is centered at firstColumnX * 2, which is half the screen width.
                this.drawCenteredTextWithShadow(matrices, this.field_22793, decayEloText.get(i), firstColumnX * 2, 168 + (i * 10), 0xFFFFFF);
            }
        }
    }

    /**
     * Draws one atlas cell and queues a tooltip overlay for the current frame while the mouse is
     * over it.
     */
    private void drawTextureWithToolTip(class_4587 matrices, int x, int y, int u, int v, int width, int height, int textureWidth, int textureHeight, int mouseX, int mouseY, class_2561 tooltip) {
        class_332.method_25290(matrices, x, y, u, v, width, height, textureWidth, textureHeight);
        // The hit box is half-open. With x 100 and width 16, mouseX values 100 to 115 count as
        // inside.
        boolean isMouseOver = x <= mouseX && y <= mouseY && x + width > mouseX && y + height > mouseY;
        if (isMouseOver){
            this.addOverlay(new TooltipOverlay.Builder().setTexts(Lists.newArrayList(tooltip)).disableFirstLinePadding().build(this));
        }
    }

    private void renderRanksTab(class_4587 matrices) {
        // Columns are centered at multiples of width/8, for index 1 to 7. With a width of 400,
        // they fall at 50, 100 and so on up to 350.
        int firstColumnX = this.field_22789 / 8;

        // Unrated badge
        int index = 0;
        PlayerTier tier = PlayerTier.UNRATED;
        // The pre-increment sets index to 1 before use. The 42 px badge is shifted left by 21 so
        // it is centered on the column.
        tier.renderBadge(matrices, ++index * firstColumnX - 21, 54, 42, 42);
        // The unrated column gets a three-line label at y 100, 110 and 120 instead of the tier
        // list drawn by renderTierContext.
        this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("Unrated").method_27692(PlayerTier.UNRATED.getFormatting()), index * firstColumnX, 100, 0xFFFFFF);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("or").method_27692(PlayerTier.UNRATED.getFormatting()), index * firstColumnX, 110, 0xFFFFFF);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, new class_2585("Hidden").method_27692(PlayerTier.UNRATED.getFormatting()), index * firstColumnX, 120, 0xFFFFFF);

        // Each call advances index first, so the six tier groups fill columns 2 to 7 in order.
        this.renderTierContext(PlayerTier.COAL_1, matrices, ++index * firstColumnX, 54);
        this.renderTierContext(PlayerTier.IRON_1, matrices, ++index * firstColumnX, 54);
        this.renderTierContext(PlayerTier.GOLD_1, matrices, ++index * firstColumnX, 54);
        this.renderTierContext(PlayerTier.EMERALD_1, matrices, ++index * firstColumnX, 54);
        this.renderTierContext(PlayerTier.DIAMOND_1, matrices, ++index * firstColumnX, 54);
        this.renderTierContext(PlayerTier.NETHERITE, matrices, ++index * firstColumnX, 54);


        // The unrated explanation is wrapped to 85% of the width and anchored to the bottom of the
        // screen.
        List<class_5348> list = this.field_22793.method_1728(
                new class_2588("projectelo.info.ranks.unrated")
                        .method_27692(class_124.field_1060), (int) (this.field_22789 * 0.85F)
        );

        // The fill runs from height-56 to height-50 plus 10 px per line. This covers the text rows
        // starting at height-52, which are spaced 9 + 1 px apart.
        class_332.method_25294(matrices, 0, this.field_22790-56, this.field_22789, this.field_22790-50 + list.size() * (9 + 1), 0x55000000);
        for (int i = 0; i < list.size(); i++) {
            this.drawCenteredTextWithShadow(matrices, this.field_22793, list.get(i), this.field_22789 / 2, this.field_22790 - 52 + i * (9 + 1), 0xFFFFFF);
        }
    }

    /**
     * Draws a tier group's badge and bold name centered on x. Below them it lists every tier
     * sharing that name with its minimum score.
     */
    public void renderTierContext(PlayerTier playerRank, class_4587 matrixStack, int x, int y) {
        playerRank.renderBadge(matrixStack, x - 21, y, 42,42);

        class_5250 text = new class_2585(playerRank.getTierName()).method_27695(playerRank.getFormatting(), class_124.field_1067);
        int textWidth = this.field_22793.method_27525(text);
        // Tiers with an animation pair draw the name animated between the pair's two values, with
        // a 2000 argument. Otherwise the name is drawn through the global client's text renderer.
        if(playerRank.getColorAnimate() != null)
            RenderUtils.renderAnimatedText(matrixStack, text, (x-(textWidth/2)), y+46, playerRank.getColorAnimate().method_15442(), playerRank.getColorAnimate().method_15441(),2000,null);
        else {
            class_327 textRenderer = class_310.method_1551().field_1772;
            textRenderer.method_27517(matrixStack, text, x-(textWidth/2f), y+46, 0x00FFFFFF);
        }

        // All tiers whose tier name matches are listed, so one column shows each sub-tier of a
        // group.
        for (PlayerTier value : PlayerTier.values()) {
            if (value.getTierName().equals(playerRank.getTierName())) {
                // Rows step by 24 px for each tier number. Tier 1 puts its label at y+62 and its
                // score at y+72, and tier 2 at y+86 and y+96. Math.max makes tier 0 use the tier 1
                // slot, so it does not land on the badge or the name at y+46.
                this.drawCenteredTextWithShadow(matrixStack, this.field_22793, new class_2585(value.getTierString()).method_27692(value.getFormatting()), x, y + 38 + (9 + 3) * (Math.max(value.getTier(), 1) * 2), 0xFFFFFF);
                this.drawCenteredTextWithShadow(matrixStack, this.field_22793, new class_2585(String.format("%s+", value.getMinScore())), x, y + 36 + (9 + 3) * (Math.max(value.getTier(), 1) * 2 + 1), 0xFFFFFF);
            }
        }
    }
}

/*
 * Maps an Elo score to a ranked tier and renders that tier as coloured text or as a badge texture.
 * Each constant carries a text formatting, a display name, an inclusive score range, a numeral
 * count, optional animation colours and a bracket formatting. fromScore() scans the constants in
 * declaration order. The text and badge helpers read only the chosen constant's fields.
 */
package com.pelbebex.client.info.player;

import com.pelbebex.client.utils.RenderUtils;

import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.class_1044;
import net.minecraft.class_124;
import net.minecraft.class_2585;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3545;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

public enum PlayerTier {
    //UNRATED
    UNRATED(class_124.field_1080, "???", -1, -1, 0, null, class_124.field_1068),

    //Coal
    COAL_1(class_124.field_1080, "Coal", 0, 399, 1, null, class_124.field_1068),
    /**
     * Ranges are inclusive and contiguous from 0 upwards; for example, 450 lies in 400 to 499 and
     * maps here.
     */
    COAL_2(class_124.field_1080, "Coal", 400, 499, 2, null, class_124.field_1068),
    COAL_3(class_124.field_1080, "Coal", 500, 599, 3, null, class_124.field_1068),
    //Iron
    IRON_1(class_124.field_1068, "Iron", 600, 699, 1, null, class_124.field_1068),
    IRON_2(class_124.field_1068, "Iron", 700, 799, 2, null, class_124.field_1068),
    IRON_3(class_124.field_1068, "Iron", 800, 899, 3, null, class_124.field_1068),
    //Gold
    GOLD_1(class_124.field_1065, "Gold", 900, 999, 1, null, class_124.field_1068),
    GOLD_2(class_124.field_1065, "Gold", 1000, 1099, 2, null, class_124.field_1068),
    GOLD_3(class_124.field_1065, "Gold", 1100, 1199, 3, null, class_124.field_1068),
    //Emerald
    EMERALD_1(class_124.field_1060, "Emerald", 1200, 1299, 1, null, class_124.field_1068),
    EMERALD_2(class_124.field_1060, "Emerald", 1300, 1399, 2, null, class_124.field_1068),
    EMERALD_3(class_124.field_1060, "Emerald", 1400, 1499, 3, null, class_124.field_1068),
    //Diamond
    DIAMOND_1(class_124.field_1075, "Diamond", 1500, 1649, 1, null, class_124.field_1068),
    DIAMOND_2(class_124.field_1075, "Diamond", 1650, 1799, 2, null, class_124.field_1068),
    DIAMOND_3(class_124.field_1075, "Diamond", 1800, 1999, 3, null, class_124.field_1068),
    //Netherite
    NETHERITE(class_124.field_1064, "Netherite", 2000, Integer.MAX_VALUE, 0, new class_3545<>(0xffa855f7, 0xff880088), class_124.field_1063);

    /**
     * The pixel size of each badge texture, passed as both the source region and the texture size
     * when drawing.
     */
    public static final int TIER_ICON_SIZE = 16;

    private final class_124 formatting;
    private final String tierName;
    private final int min;
    private final int max;
    private final int tier;
    private final class_3545<Integer, Integer> colorAnimate;
    private final class_124 bracketFormat;

    PlayerTier(class_124 formatting, String tierName, int min, int max, int tier, @Nullable class_3545<Integer, Integer> colorAnimate, class_124 bracketFormat) {
        this.formatting = formatting;
        this.tierName = tierName;
        this.min = min;
        this.max = max;
        this.tier = tier;
        this.colorAnimate = colorAnimate;
        this.bracketFormat = bracketFormat;
    }

    /**
     * A null score gives UNRATED. Otherwise the first constant whose inclusive range holds the
     * score wins; for example, 1650 meets DIAMOND_2's range of 1650 to 1799. UNRATED matches only
     * -1, and any other negative score finds no range and also falls back to UNRATED.
     */
    public static PlayerTier fromScore(Integer score) {
        if (score == null) return UNRATED;

        for (PlayerTier value : PlayerTier.values()) {
            if (value.getMaxScore() >= score && value.getMinScore() <= score) {
                return value;
            }
        }
        return UNRATED;
    }

    public String getTierName() {
        return this.tierName;
    }

    /**
     * Appends the numeral only when it is non-empty, so DIAMOND_2 reads "Diamond II" and NETHERITE
     * reads just "Netherite".
     */
    public String getFullName() {
        return this.getTierName() + (this.getTierString().isEmpty() ? "" : (" " + this.getTierString()));
    }

    public String getTierString() {
        return String.join("", Collections.nCopies(this.getTier(), "I"));
    }

    public int getTier() {
        return this.tier;
    }

    public class_124 getFormatting() {
        return this.formatting;
    }

    public class_124 getBracketFormat() {
        return this.bracketFormat;
    }

    public int getMinScore() {
        return this.min;
    }

    public int getMaxScore() {
        return this.max;
    }

    @Nullable
    public class_3545<Integer, Integer> getColorAnimate() {
        return this.colorAnimate;
    }

    /**
     * Wraps the coloured name in an empty parent text, so the formatting sits on the child only.
     */
    public class_5250 getText() {
        return new class_2585("").method_10852(new class_2585(this.getFullName()).method_27692(this.getFormatting()));
    }

    /**
     * Constants with animation colours, of which NETHERITE is the only one, pass the colour pair
     * and hash to RenderUtils.renderAnimatedText. The others draw once with a white base colour
     * and the tier formatting applied.
     */
    public void renderFullText(class_4587 matrixStack, int x, int y, @Nullable Integer hash) {
        if (this.colorAnimate != null) {
            RenderUtils.renderAnimatedText(matrixStack, this.getText(), x, y,
                    this.colorAnimate.method_15442(), this.colorAnimate.method_15441(), 2000, hash);
            return;
        }
        class_327 textRenderer = class_310.method_1551().field_1772;
        textRenderer.method_27517(matrixStack, this.getText(), x, y, 0xffffff);
    }

    /**
     * Loads textures/gui/rank/ followed by the lowercased constant name, such as gold_2.png for
     * GOLD_2, and draws it scaled into width by height. requireNonNull fails fast if the texture
     * lookup returns null.
     */
    public void renderBadge(class_4587 matrixStack, int x, int y, int width, int height) {
        class_310 client = class_310.method_1551();
        class_2960 identifier = new class_2960("pelbebex", "textures/gui/rank/" + this.name().toLowerCase(Locale.ROOT) + ".png");

        // Push and pop bracket the draw so the matrix stack is left as it was found.
        matrixStack.method_22903();

        client.method_1531().method_22813(identifier);
        Objects.requireNonNull(client.method_1531().method_4619(identifier)).method_4527(false, false);

        class_332.method_25293(matrixStack, x, y, width, height, 0, 0f, TIER_ICON_SIZE, TIER_ICON_SIZE, TIER_ICON_SIZE, TIER_ICON_SIZE);

        Objects.requireNonNull(client.method_1531().method_4619(identifier)).method_4527(false, false);

        matrixStack.method_22909();
    }
}

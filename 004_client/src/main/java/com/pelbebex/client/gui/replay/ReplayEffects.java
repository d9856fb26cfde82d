/*
 * Draws the focused replay player's status effects as a row of columns running leftwards from the
 * top-right corner, only while ReplayStatusHud is visible. getActiveEffects turns the recorded
 * effect map into effect instances. It uses the replay's current tick to compute each remaining
 * duration, drops unknown ids and expired effects, and sorts by registry id. Every column shares
 * one width: the larger of the icon size and the widest scaled duration text. Within it the icon
 * and the duration text are each centred, and columns are spaced 4 pixels apart.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayStatusEffect;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1058;
import net.minecraft.class_1291;
import net.minecraft.class_1292;
import net.minecraft.class_1293;
import net.minecraft.class_2378;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

/**
 * Lists the tracked player's active status effects — icons with a tinted countdown below —
 * in a row along the top-right of the replay UI.
 */
public final class ReplayEffects {
    private static final int ICON_SIZE = 11;
    private static final int ICON_TEXT_GAP = 1;
    private static final float TEXT_SCALE = 0.75f;
    /**
     * When 100 ticks or fewer remain, the duration text is drawn in the warning colour instead of
     * white.
     */
    private static final int DANGER_TICKS = 100;

    private ReplayEffects() {
    }

    /** Renders the tracked player's effects from the top-right corner leftwards. */
    public static void render(class_4587 matrices, class_310 client) {
        if (!ReplayStatusHud.isVisible()) {
            return;
        }

        List<class_1293> effects = getActiveEffects();
        if (effects.isEmpty()) {
            return;
        }

        class_327 textRenderer = client.field_1772;
        int entryWidth = entryWidth(textRenderer, effects);
        // The first effect in sorted order takes the rightmost column, 10 pixels from the right
        // edge.
        int x = client.method_22683().method_4486() - 10 - entryWidth;
        int y = 10;

        for (class_1293 effect : effects) {
            drawEffect(matrices, client, textRenderer, effect, x, y, entryWidth);
            // Each column steps left by the shared width plus a 4-pixel gap, so long lists can run
            // past the left edge.
            x -= entryWidth + 4;
        }
    }

    private static int entryWidth(class_327 textRenderer, List<class_1293> effects) {
        int width = ICON_SIZE;
        for (class_1293 effect : effects) {
            width = Math.max(width, textWidth(textRenderer, effect));
        }
        return width;
    }

    private static int textWidth(class_327 textRenderer, class_1293 effect) {
        // The width is measured unscaled, multiplied by 0.75 and converted to int by method_15386.
        // For example, 20 pixels of text yields 15.
        return class_3532.method_15386(textRenderer.method_1727(class_1292.method_5577(effect, 1.0f)) * TEXT_SCALE);
    }

    private static void drawEffect(class_4587 matrices, class_310 client, class_327 textRenderer,
                                   class_1293 effect, int x, int y, int entryWidth) {
        class_1058 sprite = client.method_18505().method_18663(effect.method_5579());
        // The texture behind the sprite's atlas is bound, because the sprite holds only
        // coordinates within it.
        client.method_1531().method_22813(sprite.method_24119().method_24106());
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        // The icon is centred in the column. For example, a width of 15 puts it 2 pixels in.
        class_332.method_25298(matrices, x + (entryWidth - ICON_SIZE) / 2, y, 0, ICON_SIZE, ICON_SIZE, sprite);
        RenderSystem.disableBlend();

        String duration = class_1292.method_5577(effect, 1.0f);
        int color = effect.method_5584() <= DANGER_TICKS ? 0xFFE0604F : 0xFFFFFFFF;

        // The text is translated first and then scaled, so it shrinks about its own top-left
        // corner. The push and pop keep the scale from leaking into later drawing.
        float durationX = x + (entryWidth - textRenderer.method_1727(duration) * TEXT_SCALE) / 2.0f;
        float durationY = y + ICON_SIZE + ICON_TEXT_GAP;
        matrices.method_22903();
        matrices.method_22904(durationX, durationY, 0.0);
        matrices.method_22905(TEXT_SCALE, TEXT_SCALE, 1.0f);
        textRenderer.method_1720(matrices, duration, 0.0f, 0.0f, color);
        matrices.method_22909();
    }

    /** Builds status-effect instances for the tracked player's active effects. */
    private static List<class_1293> getActiveEffects() {
        ReplayPlayerState state = ReplayStatusHud.getFocusedState();
        if (state == null || state.getEffects().isEmpty()) {
            return Collections.emptyList();
        }

        // Without a replay processor the tick falls back to 0, and remaining durations are
        // computed against that.
        int tick = PelbeBexClient.getReplayProcessor()
                .map(ReplayProcessor::getCurrentTicks)
                .orElse(0);
        List<class_1293> instances = new ArrayList<>();
        for (Map.Entry<Integer, ReplayStatusEffect> entry : state.getEffects().entrySet()) {
            // A raw id that the registry cannot resolve yields null and is skipped, as is any
            // effect whose remaining time is not positive.
            class_1291 type = class_2378.field_11159.method_10200(entry.getKey());
            int remaining = entry.getValue().getRemaining(tick);
            if (type != null && remaining > 0) {
                instances.add(new class_1293(type, remaining, entry.getValue().getAmplifier(), false, false, true));
            }
        }

        // Sorting by raw registry id gives a fixed column order regardless of the map's iteration
        // order.
        instances.sort(Comparator.comparingInt(effect -> class_2378.field_11159.method_10249(effect.method_5579())));
        return instances;
    }
}

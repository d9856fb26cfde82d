/*
 * Restyles the chunk map that class_3928 draws in method_17538. At HEAD, drawLogo paints a white
 * square with the mod icon, or a different image on April first. Two redirects then drop colors in
 * BLOCKED_COLORS: one on the fifth method_25294 fill and one on the Reference2IntOpenHashMap color
 * lookup. All three injections use require = 0, so a target that is not found is skipped instead
 * of failing.
 */
package com.pelbebex.client.mixin.gui;

import com.google.common.collect.Sets;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.utils.ClientUtils;

import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import java.util.HashSet;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3928;
import net.minecraft.class_3953;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_3928.class, priority = 1005)
public class MixinLevelLoadingScreen extends class_437 {
    @Unique
    private static final class_2960 PAGMAN_TEXTURE = new class_2960("pelbebex", "textures/pagman.png");

    /**
     * Opaque white and fully transparent white. A fill or looked-up color equal to either one is
     * suppressed.
     */
    @Unique
    private static final HashSet<Integer> BLOCKED_COLORS = Sets.newHashSet(0xFFFFFFFF, 0x00FFFFFF);

    protected MixinLevelLoadingScreen(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_17538(Lnet/minecraft/class_4587;Lnet/minecraft/class_3953;IIII)V", require = 0, at = @At("HEAD"))
    private static void onRender(class_4587 matrices, class_3953 tracker, int startX, int startY, int pixelSize, int padding, CallbackInfo ci) {
        drawLogo(matrices, tracker, startX, startY, pixelSize, padding);
    }

    /**
     * Replaces the fifth (ordinal 4) method_25294 fill in method_17538. Fills in a blocked color
     * are skipped, and all others are drawn with their original arguments.
     */
    @Redirect(method = "method_17538(Lnet/minecraft/class_4587;Lnet/minecraft/class_3953;IIII)V", require = 0, at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3928;method_25294(Lnet/minecraft/class_4587;IIIII)V", ordinal = 4))
    private static void onRenderTail(class_4587 matrices, int x1, int y1, int x2, int y2, int color) {
        if (BLOCKED_COLORS.contains(color)) return;
        method_25294(matrices, x1, y1, x2, y2, color);
    }

    /**
     * Wraps the getInt lookup on a Reference2IntOpenHashMap keyed by the status object. A blocked
     * color comes back as 0, and any other color is returned unchanged.
     */
    @Redirect(method = "method_17538(Lnet/minecraft/class_4587;Lnet/minecraft/class_3953;IIII)V", require = 0, at = @At(value = "INVOKE", target = "Lit/unimi/dsi/fastutil/objects/Reference2IntOpenHashMap;getInt(Ljava/lang/Object;)I", remap = false))
    private static int onRenderTailSodium(Reference2IntOpenHashMap<?> instance, Object chunkStatus) {
        int result = instance.getInt(chunkStatus);
        if (BLOCKED_COLORS.contains(result)) return 0;
        return result;
    }

    /**
     * Shifts the start back by half the map's pixel extent so the logo is centred on the given
     * point. It then fills a white square 2*size wide and draws the icon 1.2*size wide. Example:
     * with size 100, pixelSize 2 and padding 0, cellSize is 2 and mapSize is 200, so the start
     * moves back 100. The square is 200 wide, width is 120, and subHeight is
     * (int)(120*0.8695652/2) = 52. The icon is drawn 104 tall, starting at centerY-52.
     */
    @Unique
    private static void drawLogo(class_4587 matrices, class_3953 tracker, int startX, int startY, int pixelSize, int padding) {
        int cellSize = pixelSize + padding;
        int size = tracker.method_17678();
        int mapSize = size * cellSize - padding;
        // height-to-width ratio of the 23x20 logo
        float heightRatio = 0.8695652f;
        {
            startX = startX - mapSize / 2;
            startY = startY - mapSize / 2;
        }

        // The April-first texture is drawn from a 128x128 region and the regular icon from a 23x20
        // one, matching the two branches below.
        class_310.method_1551().method_1531().method_22813(ClientUtils.isAprilFirst() ? PAGMAN_TEXTURE : RankedMainScreen.ICON_TEXTURE);
        method_25294(matrices, startX, startY, startX + size * 2, startY + size * 2, 0xFFFFFFFF);

        int width = (int) (size * 1.2f);
        int centerX = startX + size;
        int centerY = startY + size;
        int subHeight = (int) (width * heightRatio / 2.0f);

        if (ClientUtils.isAprilFirst()) {
            // Both branches draw the same on-screen rectangle and differ only in source region and
            // texture size. The +1 moves the image one pixel right.
            method_25293(matrices, centerX - width / 2 + 1, centerY - subHeight, width, (int) (width * heightRatio), 0, 0, 128, 128, 128, 128);
        } else {
            method_25293(matrices, centerX - width / 2 + 1, centerY - subHeight, width, (int) (width * heightRatio), 0, 0, 23, 20, 23, 20);
        }
    }
}

/*
 * Draws a logo over the chunk-generation map on the world loading screen and keeps some chunk
 * colors from being drawn. The HEAD injection into drawChunkMap calls drawLogo before the map's
 * own cells are drawn. Two redirects then filter colors against BLOCKED_COLORS: one wraps the
 * fifth fill call, and the other wraps the color lookup from a Reference2IntOpenHashMap. Every
 * handler is static because it hooks a static target method.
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
    @Unique private static final class_2960 PAGMAN_TEXTURE = new class_2960("pelbebex", "textures/pagman.png");
    /**
     * Colors, as passed to fill or returned from the map lookup, whose cells are suppressed; each
     * int argument is boxed for the lookup.
     */
    @Unique private static final HashSet<Integer> BLOCKED_COLORS = Sets.newHashSet(
            -1,
            16777215
    );

    protected MixinLevelLoadingScreen(class_2561 title) {
        super(title);
    }

    @Inject(method = "drawChunkMap", require = 0, at = @At("HEAD")) // Require 0 for Sodium support
    private static void onRender(class_4587 matrixStack, class_3953 worldGenerationProgressTracker, int x, int y, int cellSize, int cellGap, CallbackInfo ci) {
        drawLogo(matrixStack, worldGenerationProgressTracker, x, y, cellSize, cellGap);
    }

    @Redirect(method = "drawChunkMap", require = 0, at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screen/LevelLoadingScreen;fill(Lnet/minecraft/client/util/math/MatrixStack;IIIII)V", ordinal = 4)) // Require 0 for Sodium support
    private static void onRenderTail(class_4587 matrixStack, int x1, int y1, int x2, int y2, int color) {
        // Returning early leaves that cell undrawn; any other color is forwarded to method_25294
        // with the same bounds.
        if (BLOCKED_COLORS.contains(color)) return;
        method_25294(matrixStack, x1, y1, x2, y2, color);
    }

    @Redirect(method = "drawChunkMap", require = 0, at = @At(value = "INVOKE", target = "Lit/unimi/dsi/fastutil/objects/Reference2IntOpenHashMap;getInt(Ljava/lang/Object;)I", remap = false)) // Require 0 for Sodium support
    private static int onRenderTailSodium(Reference2IntOpenHashMap<?> instance, Object chunkStatus) {
        int result = instance.getInt(chunkStatus);
        // Returning 0 instead of the stored value makes the caller use 0 as the color for that
        // chunk status.
        if (BLOCKED_COLORS.contains(result)) return 0;
        return result;
    }

    @Unique
    private static void drawLogo(class_4587 matrixStack, class_3953 trackerManager, int x, int y, int pixelSize, int pixelGapSize) {
        // i is the pitch of one cell and k the side of the whole map (j cells minus the trailing
        // gap); minX and minY center that square on (x, y). Example: pixelSize 2, gap 0 and j =
        // 100 give i = 2, k = 200 and minX = x - 100.
        int i = pixelSize + pixelGapSize;
        int j = trackerManager.method_17678();
        int k = j * i - pixelGapSize;
        int minX = x - k / 2;
        int minY = y - k / 2;
        // Height-to-width ratio of the drawn logo, about 0.87.
        float g = 8.0f / 9.2f;
        // Binds the image that method_25293 draws below; the isAprilFirst check here and at the
        // draw must agree so the source size matches the bound image.
        class_310.method_1551().method_1531().method_22813(ClientUtils.isAprilFirst() ? PAGMAN_TEXTURE : RankedMainScreen.ICON_TEXTURE);
        // Fills a square of side 2j from the map's top-left corner with color -1; in the example
        // above this covers the whole 200 by 200 map.
        method_25294(matrixStack, minX, minY, minX + j * 2, minY + j * 2, -1);


        // Logo width is 1.2 times j, centered on (mX, mY), and h is half its height. Example: j =
        // 100 gives w = 120, a height of (int)(120 * 0.87) = 104 and h = 52.
        int w = (int) (j * 1.2f);

        int mX = minX + j;
        int mY = minY + j;

        int h = (int) (w * g / 2f);

        // The branches differ only in source region and texture size: 128 by 128 for one image, 23
        // by 20 for the icon.
        if (ClientUtils.isAprilFirst()) {
            method_25293(matrixStack, mX - w / 2 + 1, mY - h, w, (int) (w * g), 0.0F, 0.0F, 128, 128, 128, 128);
        } else {
            method_25293(matrixStack, mX - w / 2 + 1, mY - h, w, (int) (w * g), 0.0F, 0.0F, 23, 20, 23, 20);
        }
    }
}

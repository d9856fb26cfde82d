/*
 * A clickable banner card. Pressing it opens the banner's click url when one is set. It draws a
 * framed box, an optional downloaded background image, and the title wrapped and stacked up from
 * the bottom edge. On hover it also shows a tooltip with the start and end dates unless the date
 * is endless. The background lives under one fixed texture id shared by every card. The
 * constructor either reads the size of an already registered texture or downloads the image on the
 * shared thread executor and registers it. The draw step paints the background only once that id
 * resolves.
 */
package com.pelbebex.client.gui.widget;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.BannerInfo;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.TextureUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

public class BannerCardWidget extends class_4185 {

    /**
     * One id for all cards. Once a texture is registered under it, later cards find it and only
     * read its size, so they show that same image.
     */
    private static final class_2960 BANNER_BACKGROUND_ID = new class_2960("pelbebex", "image/banner_background");

    private final BannerInfo bannerInfo;
    private final class_437 screen;
    /**
     * The image size, used both as the drawn region and as the full texture size. It stays 0 until
     * known.
     */
    private int textureWidth = 0;
    private int textureHeight = 0;

    public BannerCardWidget(int x, int y, int width, int height, BannerInfo bannerInfo, class_437 screen) {
        // A null title becomes an empty message, which skips the title drawing.
        super(x, y, width, height, class_2561.method_30163(bannerInfo.getTitle() == null ? "" : bannerInfo.getTitle()), (v) -> {
            if (bannerInfo.getClickUrl() != null) {
                class_156.method_668().method_670(bannerInfo.getClickUrl());
            }
        });

        if (bannerInfo.getBackgroundUrl() != null) {
            class_1044 texture = class_310.method_1551().method_1531().method_4619(BANNER_BACKGROUND_ID);
            if (texture == null) {
                // Download and decode run on PelbeBexClient.THREAD_EXECUTOR. The size fields are
                // written from that thread after the texture is registered.
                PelbeBexClient.THREAD_EXECUTOR.submit(() -> {
                    class_1011 nativeImage = TextureUtils.getNativeImageFromUrlImage(bannerInfo.getBackgroundUrl());
                    if (nativeImage != null) {
                        class_1043 newTexture = new class_1043(nativeImage);
                        TextureUtils.registerTextureSafe(BANNER_BACKGROUND_ID, newTexture);
                        this.textureWidth = nativeImage.method_4307();
                        this.textureHeight = nativeImage.method_4323();
                    }
                });
            } else if (texture instanceof class_1043 && ((class_1043) texture).method_4525() != null) {
                this.textureWidth = ((class_1043) texture).method_4525().method_4307();
                this.textureHeight = ((class_1043) texture).method_4525().method_4323();
            }
        }

        this.screen = screen;
        this.bannerInfo = bannerInfo;
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        class_310 minecraftClient = class_310.method_1551();
        RenderSystem.pushMatrix();
        RenderSystem.enableDepthTest();
        minecraftClient.method_1531().method_22813(field_22757);

        // i comes from method_25356, and each value moves the frame pieces 20 rows lower in the
        // widget texture, so i of 1 reads from row 66.
        int i = this.method_25356(this.method_25367());
        // The frame uses 3 by 3 corners from columns 0 and 197 and one-pixel strips stretched
        // along each edge, which lets the card take any size.
        this.method_25302(matrices, this.field_22760, this.field_22761, 0, 46 + i * 20, 3, 3);
        class_332.method_25293(matrices, this.field_22760 + 3, this.field_22761, this.field_22758 - 6, 3, 3, 46 + i * 20, 1, 3, 256, 256);
        this.method_25302(matrices, this.field_22760 + this.field_22758 - 3, this.field_22761, 197, 46 + i * 20, 3, 3);
        class_332.method_25293(matrices, this.field_22760, this.field_22761 + 3, 3, this.field_22759 - 6, 0, 49 + i * 20, 3, 1, 256, 256);
        this.method_25302(matrices, this.field_22760 , this.field_22761 + this.field_22759 - 3, 0, 63 + i * 20, 3, 3);
        class_332.method_25293(matrices, this.field_22760 + 3, this.field_22761 + this.field_22759 - 3, this.field_22758 - 6, 3, 3, 63 + i * 20, 1, 3, 256, 256);
        this.method_25302(matrices, this.field_22760 + this.field_22758 - 3, this.field_22761 + this.field_22759 - 3, 197, 63 + i * 20, 3, 3);
        class_332.method_25293(matrices, this.field_22760 + this.field_22758 - 3, this.field_22761 + 3, 3, this.field_22759 - 6, 197, 49 + i * 20, 3, 1, 256, 256);


        // The background fills the area 3 pixels inside each edge, with the whole image scaled
        // into it.
        if (class_310.method_1551().method_1531().method_4619(BANNER_BACKGROUND_ID) != null) {
            minecraftClient.method_1531().method_22813(BANNER_BACKGROUND_ID);
            class_332.method_25293(matrices, this.field_22760 + 3, this.field_22761 + 3, this.field_22758 - 6, this.field_22759 - 6, 0, 0, this.textureWidth, this.textureHeight, this.textureWidth, this.textureHeight);
        }

        // Lines wrap to the width minus 10 and are placed bottom-up as textLine counts down. With
        // 2 lines and font height h, the first sits at height - 12 - (h + 1) and the last at
        // height - 12.
        if (!this.method_25369().getString().isEmpty()) {
            List<class_5348> textTitle = minecraftClient.field_1772.method_1728(this.method_25369(), this.method_25368() - 10);
            int textLine = textTitle.size();
            for (class_5348 text : textTitle) {
                method_27534(matrices, minecraftClient.field_1772, text, this.field_22760 + this.field_22758 / 2, this.field_22761 + (this.field_22759 - 12) - (--textLine * (minecraftClient.field_1772.field_2000 + 1)), 0xFFFFFF);
            }
        }

        // The tooltip is drawn inside this draw call, with the two dates split by a newline and
        // wrapped at ten times the card width.
        if (this.method_25367() && !this.bannerInfo.getDate().isEndless()) {
            screen.method_25417(matrices, minecraftClient.field_1772.method_1728(class_2561.method_30163(ClientUtils.getDateFormat(this.bannerInfo.getDate().getStartsAt(), true)+" ~\n "+ClientUtils.getDateFormat(this.bannerInfo.getDate().getEndsAt(), true)), this.field_22758 * 10), mouseX, mouseY);
        }

        RenderSystem.disableDepthTest();
        RenderSystem.popMatrix();
    }
}

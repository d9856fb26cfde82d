/*
 * Draws flat 2D pictures from the cuboids of one or more class_630 parts, or measures them.
 * collect turns each cuboid into a Piece: an x/y box in model units plus the texture rectangle of
 * one chosen side. render fits the whole group to a pixel height, renderPart draws a single part
 * at a fixed scale, and measureWidth returns the width that render's scaling gives for a height.
 * No state is kept between calls.
 */
package com.pelbebex.client.utils;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_630;

public final class EntityFace {
    private EntityFace() {}

    /**
     * Every piece is placed relative to the group's minimum corner, so the top-left of the
     * combined box lands on x, y. Nothing is drawn when the parts yield no pieces.
     */
    public static void render(class_4587 matrices, int x, int y, int height, class_2960 texture, float textureWidth, float textureHeight, class_630... parts) {
        List<Piece> pieces = new ArrayList<>();
        for (class_630 part : parts)
            collect(part, pieces, textureWidth, textureHeight);
        if (pieces.isEmpty())
            return;

        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (Piece piece : pieces) {
            minX = Math.min(minX, piece.minX);
            maxX = Math.max(maxX, piece.maxX);
            minY = Math.min(minY, piece.minY);
            maxY = Math.max(maxY, piece.maxY);
        }

        // The scale maps the group's y span onto the height. For example, a span of 8 model units
        // and a height of 32 give a scale of 4, so a piece spanning x 2..6 with group minX 0
        // covers pixels 8..24 and is 16 wide.
        float scale = height / (maxY - minY);
        class_310.method_1551().method_1531().method_22813(texture);
        RenderSystem.enableBlend();
        RenderSystem.color4f(1, 1, 1, 1);
        for (Piece piece : pieces) {
            // Both edges are floored before they are subtracted, so neighbouring pieces that share
            // an edge in model units also share a pixel column, with no gap and no overlap.
            int minX2 = (int) Math.floor((piece.minX - minX) * scale);
            int maxX2 = (int) Math.floor((piece.maxX - minX) * scale);
            int minY2 = (int) Math.floor((piece.minY - minY) * scale);
            int maxY2 = (int) Math.floor((piece.maxY - minY) * scale);
            int pieceX = x + minX2;
            int pieceY = y + minY2;
            // A piece too thin to cover a whole pixel after scaling is still drawn one pixel wide
            // or tall.
            int pieceWidth = Math.max(1, maxX2 - minX2);
            int pieceHeight = Math.max(1, maxY2 - minY2);
            class_332.method_25293(matrices, pieceX, pieceY, pieceWidth, pieceHeight, piece.u, piece.v, Math.round(piece.uWidth), Math.round(piece.vHeight), Math.round(textureWidth), Math.round(textureHeight));
        }
        RenderSystem.disableBlend();
    }

    /**
     * Draws one part at the given pixels-per-unit scale, unlike render, which derives the scale
     * from a target height; the maximum bounds are not needed here.
     */
    public static void renderPart(class_4587 matrices, int x, int y, float scale, class_2960 texture, float textureWidth, float textureHeight, class_630 part) {
        List<Piece> pieces = new ArrayList<>();
        collect(part, pieces, textureWidth, textureHeight);
        if (pieces.isEmpty())
            return;

        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        for (Piece piece : pieces) {
            minX = Math.min(minX, piece.minX);
            minY = Math.min(minY, piece.minY);
        }

        class_310.method_1551().method_1531().method_22813(texture);
        RenderSystem.enableBlend();
        RenderSystem.color4f(1, 1, 1, 1);
        for (Piece piece : pieces) {
            int minX2 = (int) Math.floor((piece.minX - minX) * scale);
            int minY2 = (int) Math.floor((piece.minY - minY) * scale);
            int maxX2 = (int) Math.floor((piece.maxX - minX) * scale);
            int maxY2 = (int) Math.floor((piece.maxY - minY) * scale);
            class_332.method_25293(matrices,
                    x + minX2, y + minY2,
                    Math.max(1, maxX2 - minX2), Math.max(1, maxY2 - minY2),
                    piece.u, piece.v,
                    Math.round(piece.uWidth), Math.round(piece.vHeight),
                    Math.round(textureWidth), Math.round(textureHeight)
            );
        }
        RenderSystem.disableBlend();
    }

    /**
     * The texture size is passed as 1 because only the geometry matters here. With no pieces, the
     * height itself is returned. Otherwise width is x span divided by y span, times the height: a
     * 16 by 8 span at height 10 gives 20. The result is at least 1.
     */
    public static int measureWidth(int height, class_630... parts) {
        List<Piece> pieces = new ArrayList<>();
        for (class_630 part : parts)
            collect(part, pieces, 1, 1);
        if (pieces.isEmpty())
            return height;

        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (Piece piece : pieces) {
            minX = Math.min(minX, piece.minX);
            maxX = Math.max(maxX, piece.maxX);
            minY = Math.min(minY, piece.minY);
            maxY = Math.max(maxY, piece.maxY);
        }
        return Math.max(1, Math.round((maxX - minX) / (maxY - minY) * height));
    }

    /**
     * Appends one Piece per cuboid of the part, in cuboid order. The part's field_3657 and
     * field_3656 offsets are added to the cuboid bounds, so pieces from different parts share one
     * coordinate space.
     */
    private static void collect(class_630 part, List<Piece> pieces, float textureWidth, float textureHeight) {
        for (class_630.class_628 cuboid : part.field_3663) {
            class_630.class_593 front = null;
            // The last side whose field_21618.method_4947() is below -0.5 wins. A cuboid with no
            // such side adds no piece.
            for (class_630.class_593 side : cuboid.field_3649)
                if (side.field_21618.method_4947() < -0.5F)
                    front = side;
            if (front == null)
                continue;

            // The texture rectangle is the bounding box of the chosen side's vertex coordinates.
            // Those are multiplied by the texture size to get the pixel values that method_25293
            // takes.
            float minU = Float.MAX_VALUE;
            float maxU = -Float.MAX_VALUE;
            float minV = Float.MAX_VALUE;
            float maxV = -Float.MAX_VALUE;
            for (class_630.class_618 vertex : front.field_3502) {
                minU = Math.min(minU, vertex.field_3604);
                maxU = Math.max(maxU, vertex.field_3604);
                minV = Math.min(minV, vertex.field_3603);
                maxV = Math.max(maxV, vertex.field_3603);
            }

            pieces.add(new Piece(
                    cuboid.field_3645 + part.field_3657,
                    cuboid.field_3648 + part.field_3657,
                    cuboid.field_3644 + part.field_3656,
                    cuboid.field_3647 + part.field_3656,
                    minU * textureWidth,
                    minV * textureHeight,
                    (maxU - minU) * textureWidth,
                    (maxV - minV) * textureHeight
            ));
        }
    }

    /**
     * An immutable box: the first four values are in model units, and the last four are texture
     * pixels scaled by the size that was passed to collect.
     */
    private static final class Piece {
        private final float minX;
        private final float maxX;
        private final float minY;
        private final float maxY;
        private final float u;
        private final float v;
        private final float uWidth;
        private final float vHeight;

        private Piece(float minX, float maxX, float minY, float maxY, float u, float v, float uWidth, float vHeight) {
            this.minX = minX;
            this.maxX = maxX;
            this.minY = minY;
            this.maxY = maxY;
            this.u = u;
            this.v = v;
            this.uWidth = uWidth;
            this.vHeight = vHeight;
        }
    }
}

/*
 * Builds and caches boolean masks that mark which pixels of a texture region are opaque, and
 * offers helpers that shrink a mask and find pixels on its outline. getOpaquePixels reads the
 * image once per distinct texture and region and stores the result. The returned arrays are
 * indexed [x][y] and are shared through the cache.
 */
package com.pelbebex.client.utils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

public class IconMask {
    /**
     * Keys combine the texture, u, v, width and height; entries are never removed.
     */
    private static final Map<String, boolean[][]> CACHE = new HashMap<>();

    /**
     * Callers get the cached array itself, so writing to it changes later results for the same
     * key.
     */
    public static boolean[][] getOpaquePixels(class_2960 texture, int u, int v, int width, int height) {
        String key = texture + ":" + u + ":" + v + ":" + width + ":" + height;
        boolean[][] cached = CACHE.get(key);
        if (cached != null)
            return cached;

        boolean[][] mask = new boolean[width][height];
        try (class_3298 resource = class_310.method_1551().method_1478().method_14486(texture)) {
            InputStream input = resource.method_14482();
            class_1011 image = class_1011.method_4309(input);
            try {
                for (int x = 0; x < width; x++)
                    for (int y = 0; y < height; y++) {
                        int px = u + x;
                        int py = v + y;
                        // Region pixels that lie outside the image stay false.
                        if (px < image.method_4307() && py < image.method_4323())
                            mask[x][y] = ((image.method_4315(px, py) >> 24) & 0xFF) > 8;
                    }
            } finally {
                image.close();
            }
        } catch (Exception ignored) {
            // On any failure the whole region is treated as opaque, and that fallback is cached
            // like a real result.
            for (int x = 0; x < width; x++)
                for (int y = 0; y < height; y++)
                    mask[x][y] = true;
        }

        CACHE.put(key, mask);
        return mask;
    }

    /**
     * Uses the x length to pick the step: a mask 32 wide with size 8 gives step 4. Each output
     * cell is true if any pixel in its step-by-step block is true. When step is 1 or less, the
     * input array is returned unchanged rather than resized.
     */
    public static boolean[][] downscale(boolean[][] mask, int size) {
        int step = mask.length / size;
        if (step <= 1)
            return mask;

        boolean[][] scaled = new boolean[size][size];
        for (int x = 0; x < size; x++)
            for (int y = 0; y < size; y++)
                outer:
                for (int dx = 0; dx < step; dx++)
                    for (int dy = 0; dy < step; dy++)
                        if (mask[x * step + dx][y * step + dy]) {
                            scaled[x][y] = true;
                            break outer;
                        }
        return scaled;
    }

    /**
     * True only for a transparent or out-of-range pixel that has an opaque neighbour directly
     * left, right, above or below, so the outline lies just outside the shape.
     */
    public static boolean isOutlinePixel(boolean[][] mask, int x, int y) {
        if (inside(mask, x, y))
            return false;
        return inside(mask, x - 1, y)
                || inside(mask, x + 1, y)
                || inside(mask, x, y - 1)
                || inside(mask, x, y + 1);
    }

    /**
     * Out-of-range coordinates count as transparent. The mask must have at least one column,
     * because mask[0] is read for the height.
     */
    private static boolean inside(boolean[][] mask, int x, int y) {
        return x >= 0 && y >= 0 && x < mask.length && y < mask[0].length && mask[x][y];
    }
}

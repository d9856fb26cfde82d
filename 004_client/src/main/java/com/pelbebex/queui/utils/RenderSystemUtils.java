/*
 * Forwards scissor enable and disable to RenderUtils, and clamps sizes at zero before forwarding;
 * each enable pairs with a later disableScissor.
 */
package com.pelbebex.queui.utils;

import com.pelbebex.client.utils.RenderUtils;

public class RenderSystemUtils {
    /**
     * Clips drawing to a rectangle given in scaled GUI coordinates (see RenderUtils.enableScissor).
     * A negative width or height clips everything.
     */
    public static void enableScissor(int x, int y, int width, int height) {
        RenderUtils.enableScissor(x, y, Math.max(0, width), Math.max(0, height));
    }

    public static void disableScissor() {
        RenderUtils.disableScissor();
    }
}

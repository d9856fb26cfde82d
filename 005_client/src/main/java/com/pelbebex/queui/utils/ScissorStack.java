/*
 * Keeps a static stack of clamped {x, y, width, height} arrays shared by all callers. After every
 * push and pop it forwards the new top to RenderSystemUtils, so the scissor state follows the
 * stack top.
 */
package com.pelbebex.queui.utils;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.class_4587;

/**
 * Nested clipping rectangles in scaled GUI coordinates. Each push clips to the overlap with the
 * rectangle around it, and each pop restores the one around it, or no clipping once the stack is
 * empty. Every push must be matched by a pop.
 */
public class ScissorStack {
    private static final Deque<int[]> STACK = new ArrayDeque<>();

    /**
     * The coordinates are taken as they are; transforms in the matrix stack are not applied to
     * them.
     */
    public static void push(class_4587 matrixStack, int x, int y, int width, int height) {
        push(x, y, width, height);
    }

    public static void push(int x, int y, int width, int height) {
        // Each rectangle is intersected with the current top. For example, pushing (10, 10, 100,
        // 50) inside (0, 0, 60, 40) gives left 10, top 10, right 60 and bottom 40, which is stored
        // as {10, 10, 50, 30}.
        int left = x, top = y, right = x + width, bottom = y + height;
        int[] outer = STACK.peek();
        if (outer != null) {
            left = Math.max(left, outer[0]);
            top = Math.max(top, outer[1]);
            right = Math.min(right, outer[0] + outer[2]);
            bottom = Math.min(bottom, outer[1] + outer[3]);
        }
        // Rectangles that do not overlap leave an empty area, which clips everything.
        int[] area = {left, top, Math.max(0, right - left), Math.max(0, bottom - top)};
        STACK.push(area);
        apply(area);
    }

    public static void pop() {
        // ArrayDeque.pop throws NoSuchElementException on an empty stack, so a pop without a
        // matching push fails here.
        STACK.pop();
        apply(STACK.peek());
    }

    /**
     * Applies a rectangle {x, y, width, height}, or lifts clipping for null.
     */
    private static void apply(int[] area) {
        if (area == null) RenderSystemUtils.disableScissor();
        else RenderSystemUtils.enableScissor(area[0], area[1], area[2], area[3]);
    }
}

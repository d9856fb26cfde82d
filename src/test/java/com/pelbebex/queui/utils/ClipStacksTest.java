package com.pelbebex.queui.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ClipStacksTest {

    @Test
    void scissorsNestAsOverlapsAndUnwindToNone() {
        List<String> applied = new ArrayList<>();
        ScissorStack.Applier gl = ScissorStack.applier;
        ScissorStack.applier = area -> applied.add(area == null ? "none" : Arrays.toString(area));
        try {
            ScissorStack.push(0, 0, 100, 100);
            ScissorStack.push(null, 50, 20, 100, 40);
            // Disjoint from the one around it: nothing may be drawn.
            ScissorStack.push(200, 200, 10, 10);
            ScissorStack.pop();
            ScissorStack.pop();
            ScissorStack.pop();
        } finally {
            ScissorStack.applier = gl;
        }
        assertEquals(Arrays.asList("[0, 0, 100, 100]", "[50, 20, 50, 40]", "[200, 200, 0, 0]",
                "[50, 20, 50, 40]", "[0, 0, 100, 100]", "none"), applied);
    }

    @Test
    void stencilMasksNestByDepthAndUnwind() {
        List<String> calls = new ArrayList<>();
        StencilStack.Gl gl = StencilStack.gl;
        StencilStack.gl = new StencilStack.Gl() {
            @Override
            void beginWrite(int depth) {
                calls.add("write " + depth);
            }

            @Override
            void endWrite(int depth, StencilStack.Mode mode) {
                calls.add("test " + depth);
            }

            @Override
            void unwind(int depth) {
                calls.add("unwind " + depth);
            }
        };
        try {
            StencilStack.push();
            StencilStack.endWrite(StencilStack.Mode.INSIDE);
            StencilStack.push();
            StencilStack.endWrite(StencilStack.Mode.INSIDE);
            StencilStack.pop();
            StencilStack.pop();
            // Fully unwound: the next mask is an outermost one again.
            StencilStack.push();
            StencilStack.pop();
        } finally {
            StencilStack.gl = gl;
        }
        assertEquals(Arrays.asList("write 1", "test 1", "write 2", "test 2", "unwind 2", "unwind 1", "write 1", "unwind 1"), calls);
    }
}

/*
 * Checks EasingType curves and the step order of AnimationPackage. The second test builds two
 * steps whose render overrides only record their name, and the second's progress, in lists the
 * test reads afterwards. It then walks the package through a render before start, a start, a
 * real-time wait past both steps and a restart.
 */
package com.pelbebex.queui.gui.animate;

import com.pelbebex.queui.gui.animate.type.EasingType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_4587;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AnimationTest {

    @Test
    void easingRunsFromZeroToOneAndClampsOutside() {
        for (EasingType type : EasingType.values()) {
            assertEquals(0.0F, type.ease(0.0F, 2));
            assertEquals(1.0F, type.ease(1.0F, 2));
            assertEquals(0.0F, type.ease(-0.25F, 2));
            assertEquals(1.0F, type.ease(1.5F, 2));
        }
        // 0.25 = 0.5 × 0.5 and 0.75 = 1 − 0.5 × 0.5, both with the same second argument 2; the
        // delta 1e-6 absorbs float rounding.
        assertEquals(0.25F, EasingType.EASE_IN.ease(0.5F, 2), 1e-6);
        assertEquals(0.75F, EasingType.EASE_OUT.ease(0.5F, 2), 1e-6);
    }

    @Test
    void packagePlaysStepsInOrderAndEndsOnTheLastAtFullProgress() throws InterruptedException {
        List<String> drawn = new ArrayList<>();
        List<Float> lastProgress = new ArrayList<>();
        QueUIAnimation first = new QueUIAnimation(20) {
            @Override
            public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                drawn.add("first");
            }
        };
        QueUIAnimation second = new QueUIAnimation(20) {
            @Override
            public void render(class_4587 matrixStack, int mouseX, int mouseY) {
                drawn.add("second");
                lastProgress.add(getProgress());
            }
        };
        AnimationPackage animation = new AnimationPackage.Builder().add(first, second).build();

        animation.render(null, 0, 0);
        assertFalse(animation.isStarted());
        assertTrue(drawn.isEmpty());

        animation.start();
        animation.render(null, 0, 0);
        assertFalse(animation.isDone());
        assertEquals("first", drawn.get(0));

        // The 100 ms wait must outlast both steps of 20 run back to back, or isDone is still false
        // on the next line; lengthening a step or running on a slow machine breaks it.
        Thread.sleep(100);
        assertTrue(animation.isDone());
        animation.render(null, 0, 0);
        assertEquals("second", drawn.get(drawn.size() - 1));
        // Exactly 1.0, so a finished package still draws its last step, and draws it at full
        // progress rather than at wherever the last frame fell.
        assertEquals(1.0F, lastProgress.get(lastProgress.size() - 1));

        // Starting again plays from the first step.
        animation.start();
        animation.render(null, 0, 0);
        assertFalse(animation.isDone());
        assertEquals("first", drawn.get(drawn.size() - 1));
    }
}

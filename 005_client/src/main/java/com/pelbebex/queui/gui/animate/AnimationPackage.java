/*
 * Runs a fixed list of QueUIAnimation steps as one sequence, with current indexing the step being
 * shown and -1 meaning not started. Both render and isDone call advance first. Whichever is
 * called, the index has already moved past finished steps, and each next step has been started at
 * the end time of the one before it.
 */
package com.pelbebex.queui.gui.animate;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_4587;

/**
 * Animations played one after another. Each starts when the one before it is done; after the
 * last is done, its final frame keeps being drawn.
 */
public class AnimationPackage {
    private final List<QueUIAnimation> animations;
    private int current = -1;

    private AnimationPackage(List<QueUIAnimation> animations) {
        this.animations = animations;
    }

    /**
     * Starts from the first animation, also when the package has run before.
     */
    public void start() {
        // An empty package stays unstarted, so render draws nothing and isDone stays false.
        if (this.animations.isEmpty()) return;
        this.current = 0;
        this.animations.get(0).start();
    }

    public boolean isStarted() {
        return this.current >= 0;
    }

    public boolean isDone() {
        this.advance();
        return this.isStarted() && this.current == this.animations.size() - 1 && this.animations.get(this.current).isDone();
    }

    /**
     * Moves past every animation that is done, so a long frame can skip a short step.
     */
    private void advance() {
        while (this.isStarted() && this.current < this.animations.size() - 1 && this.animations.get(this.current).isDone()) {
            // Steps of 200 ms and 300 ms, started at t = 0 and checked at t = 250, move on to the
            // second step with a start of 200, so it is 50 ms, a sixth of its length, in.
            long previousEnd = this.animations.get(this.current).getEndTime();
            this.current++;
            this.animations.get(this.current).startAt(previousEnd);
        }
    }

    public void render(class_4587 matrixStack, int mouseX, int mouseY) {
        if (!this.isStarted()) return;
        this.advance();
        this.animations.get(this.current).render(matrixStack, mouseX, mouseY);
    }

    public static class Builder {
        private final List<QueUIAnimation> animations = Lists.newArrayList();

        public Builder add(QueUIAnimation... animations) {
            this.animations.addAll(Arrays.asList(animations));
            return this;
        }

        public AnimationPackage build() {
            // The list is copied, so adding to the Builder after build does not change a package
            // already built.
            return new AnimationPackage(ImmutableList.copyOf(this.animations));
        }
    }
}

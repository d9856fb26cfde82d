/*
 * Runs a one-key runner game inside a screen area: a cube moves right at rising speed, and the up
 * arrow makes it jump over spikes. Each method_25394 call first advances the game by the time
 * since the previous frame through update, then draws the scene and stamps lastFrameTime. update
 * spawns, drops and tests spikes. destroy ends a run and stores the best score through
 * SpeedRunOption. Nothing runs or draws while isVisible is false.
 */
package com.pelbebex.client.gui.widget;

import com.google.common.collect.Queues;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.utils.ClientUtils;
import com.mojang.blaze3d.systems.RenderSystem;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.Locale;
import java.util.Queue;
import java.util.Random;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4587;
import net.minecraft.class_5253;
import org.lwjgl.glfw.GLFW;

public class GeometryDashWidget implements class_4068, class_364 {
    /**
     * Characters drawn by textRenderer for the cube and for each spike.
     */
    private static final char CUBE = '\u25A0';
    private static final char SPIKE = '\u25B3';
    /**
     * Whole jump length in milliseconds: the cube rises for the first half and falls for the
     * second.
     */
    private static final int GRAVITY = 400;
    /**
     * Spike hitbox width in world units, centred on the spike's x.
     */
    private static final float SPIKE_WIDTH_HITBOX = 0.6f;

    private final int x;
    private final int y;
    private final int width;
    private final int height;

    private final class_327 textRenderer;
    private final Random random = new Random();

    private final Queue<Spike> spikes = Queues.newArrayDeque();

    private boolean isVisible = false;
    private GamePlay currentGamePlay = GamePlay.IDLE;
    private boolean isLanded = true;

    /**
     * Zero until the first frame is drawn, and update does nothing until then.
     */
    private long lastFrameTime = 0L;
    private long nextSpikeTime = 0L;
    private long jumpTime = 0L;
    private double speed = 1d;

    /**
     * Cube position in world units. One unit is drawn as textRenderer.field_2000 pixels.
     */
    private double cubeX = 0d;
    private double cubeY = 0d;

    public GeometryDashWidget(int x, int y, int width, int height, class_327 textRenderer) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.textRenderer = textRenderer;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (!this.isVisible) return;

        this.update();

        //Draw cube & spikes
        float cubeDrawX = this.x + this.width * 0.3f;
        float cubeDrawY = this.y + this.height * 0.3f;

        RenderSystem.pushMatrix();
        for (Spike spike : this.spikes) {
            // Each spike is placed by its distance from the cube, scaled by field_2000.
            float spikeDrawX = (float) ((spike.getX() - this.cubeX) * textRenderer.field_2000);
            textRenderer.method_1729(matrices, String.valueOf(SPIKE), cubeDrawX + spikeDrawX, cubeDrawY, 0xFFFFFF);
        }
        RenderSystem.popMatrix();

        RenderSystem.pushMatrix();
        // Jump height is drawn by shifting the cube up cubeY units.
        RenderSystem.translated(0, -(this.cubeY * textRenderer.field_2000), 0);
        textRenderer.method_1729(matrices, String.valueOf(CUBE), cubeDrawX, cubeDrawY, (this.currentGamePlay != GamePlay.DEAD) ? 0xFFFFFF : 0xFF0000);
        RenderSystem.popMatrix();

        //Draw texts
        int bestScore = SpeedRunOption.getOption(RankedOptions.BEST_GD_SCORE);
        // The lowercased state name picks the key suffix: idle, playing or dead.
        class_2561 statusText = new class_2588("projectelo.geometry_dash." + this.currentGamePlay.name().toLowerCase(Locale.ROOT), bestScore);

        int currentScore = this.getScore();
        class_2561 scoreText = new class_2588("projectelo.geometry_dash.status", currentScore, bestScore);

        int maxTextWidth = Math.max(this.textRenderer.method_27525(statusText), this.textRenderer.method_27525(scoreText));
        // The backing box spans the wider of the two texts plus 3 pixels per side. It runs from
        // 60% of the height to 2 pixels past the bottom.
        class_332.method_25294(matrices, (int) (this.x + (this.width - maxTextWidth) / 2f) - 3, (int) (this.y + this.height * 0.6f - 2f), (int) (this.x + (this.width + maxTextWidth) / 2f) + 3, this.y + this.height + 2, class_5253.class_5254.method_27764(150, 0, 0, 0));

        textRenderer.method_27528(matrices, statusText, x + (width - this.textRenderer.method_27525(statusText)) / 2f, y + height * 0.8f, 0xFFFFFF);
        textRenderer.method_27528(matrices, scoreText, x + (width - this.textRenderer.method_27525(scoreText)) / 2f, y + height * 0.6f, 0xFFFFFF);

        //update last render frame time
        this.lastFrameTime = System.currentTimeMillis();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!this.isVisible) return false;

        // Up starts a run from IDLE or DEAD, and jumps while playing and landed. False is returned
        // every time.
        if (keyCode == GLFW.GLFW_KEY_UP) {
            if (this.currentGamePlay != GamePlay.PLAYING) {
                this.start();
            } else if (this.isLanded) {
                this.jump();
            }
        }

        return false;
    }

    public void update() {
        if (lastFrameTime == 0L || this.currentGamePlay != GamePlay.PLAYING) return;

        long current = System.currentTimeMillis();
        // Distance grows with elapsed time: 50 ms at speed 1 moves 0.5 units. Speed then rises
        // with distance, reaching 2 at cubeX 2000.
        double xProgress = ((double) (current - lastFrameTime) / 100d) * this.speed;
        this.cubeX += xProgress;
        this.speed = 1 + (this.cubeX / 2000d);

        if (!this.isLanded) {
            if (current >= this.jumpTime + GRAVITY) {
                this.isLanded = true;
                this.cubeY = 0d;
            } else {
                // Elapsed time is measured in half-jumps and folded so it runs 0 to 1 and back.
                // Both 100 ms and 300 ms give 0.5, so 1 - (0.5 - 1)^2 = 0.75 on the way up and
                // down, and 200 ms gives the peak value 1.
                float jumpDuration = (float) (current - this.jumpTime) / (GRAVITY / 2);
                jumpDuration = (jumpDuration >= 1f) ? (2f - jumpDuration) : jumpDuration;
                this.cubeY = class_3532.method_15390(0d, 2.8f, 1d - (Math.pow(jumpDuration - 1f, 2d)));
            }
        }

        if (this.nextSpikeTime < current) {
            double spikeX = this.cubeX + 12;
            // Batch size is 1 + nextInt(floor(speed * 1.9)). At speed 1 this is always 1; at speed
            // 1.6 it is 1 to 3. Spikes sit 12 units ahead, one unit apart.
            int spikeCount = 1 + random.nextInt(class_3532.method_15357(this.speed * 1.9));
            for (int i = 0; i < spikeCount; i++) {
                this.spikes.add(new Spike(spikeX + i));
            }
            // The next batch arrives 800 to 1999 ms later.
            this.nextSpikeTime = current + random.nextInt(1200) + 800L;
        }

        // Only the queue head is checked. Removal stops at the first spike still within 4 units
        // behind the cube.
        for (Spike pastSpike = this.spikes.peek(); pastSpike != null; pastSpike = this.spikes.peek()) {
            if (pastSpike.getMaxX() + 4 < this.cubeX) {
                this.spikes.poll();
            } else {
                break;
            }
        }

        for (Spike spike : this.spikes) {
            // The cube spans 0.38 units from cubeX.
            if (spike.isCollided(this.cubeX, this.cubeX + 0.38, this.cubeY)) {
                this.destroy();
                break;
            }
        }
    }

    public void jump() {
        // Ignored while in the air and outside a run.
        if (!this.isLanded || this.currentGamePlay != GamePlay.PLAYING) return;

        this.isLanded = false;
        this.jumpTime = System.currentTimeMillis();
    }

    /**
     * Resets all run state. A nextSpikeTime of 0 makes the first update spawn a batch at once.
     */
    public void start() {
        if (!this.isVisible) return;

        this.currentGamePlay = GamePlay.PLAYING;
        this.speed = 1d;
        this.cubeX = 0;
        this.cubeY = 0;
        this.spikes.clear();
        this.isLanded = true;
        this.nextSpikeTime = 0L;
        this.jumpTime = 0L;
    }

    public void destroy() {
        if (!this.isVisible || this.currentGamePlay != GamePlay.PLAYING) return;

        this.currentGamePlay = GamePlay.DEAD;
        ClientUtils.playSound(class_3417.field_15115, 1.5f, 0.5f);

        // Stores the higher of this run's score and the saved best.
        SpeedRunOption.setOption(RankedOptions.BEST_GD_SCORE,
                Math.max(this.getScore(), SpeedRunOption.getOption(RankedOptions.BEST_GD_SCORE)));
    }

    public int getScore() {
        // One point per 20 units, e.g. cubeX 250 gives 12.
        return (int) (this.cubeX / 20);
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private static class Spike {
        private final double x;

        private Spike(double x) {
            this.x = x;
        }

        public double getX() {
            return x;
        }

        public double getMinX() {
            return this.x - SPIKE_WIDTH_HITBOX / 2d;
        }

        public double getMaxX() {
            return this.x + SPIKE_WIDTH_HITBOX / 2d;
        }

        /**
         * A hit needs the player's left or right edge inside the spike hitbox. At or above height
         * 0.6 nothing collides.
         */
        public boolean isCollided(double playerMinX, double playerMaxX, double playerY) {
            if (playerY >= 0.6) {
                return false;
            }

            return (this.getMinX() <= playerMinX && this.getMaxX() >= playerMinX)
                    || (this.getMinX() <= playerMaxX && this.getMaxX() >= playerMaxX);
        }
    }

    private enum GamePlay {
        IDLE,
        PLAYING,
        DEAD
    }
}

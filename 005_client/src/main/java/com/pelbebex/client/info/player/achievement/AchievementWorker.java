/*
 * Bundles the behaviour for one kind of achievement: a title function, an icon renderer, a tooltip
 * function and optional progress formatting. getTooltips builds the full tooltip around the
 * function's lines. It adds the title at the top and the achieve time below. When a Progress is
 * set and the achievement has a value, it also adds a next-level or max-level progress line.
 */
package com.pelbebex.client.info.player.achievement;

import com.pelbebex.client.utils.ClientUtils;

import java.util.List;
import java.util.function.Function;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_4587;
import net.minecraft.class_5250;
import net.minecraft.class_5348;

import org.jetbrains.annotations.Nullable;

public class AchievementWorker {

    private final Renderer renderer;
    private final Function<PlayerAchievement, List<class_5348>> tooltipFunction;
    private final Progress progress;
    private final class_2561 progressSuffix;
    private final Function<PlayerAchievement, class_2561> titleFunction;

    public AchievementWorker(Function<PlayerAchievement, class_2561> titleFunction,
                            Renderer renderer, Function<PlayerAchievement, List<class_5348>> tooltipFunction) {
        // Without a Progress, getTooltips never adds the progress section.
        this(titleFunction, renderer, tooltipFunction, null, null);
    }

    public AchievementWorker(Function<PlayerAchievement, class_2561> titleFunction,
                             Renderer renderer, Function<PlayerAchievement, List<class_5348>> tooltipFunction,
                             @Nullable Progress progress, @Nullable class_2561 progressSuffix) {
        this.titleFunction = titleFunction;
        this.renderer = renderer;
        this.tooltipFunction = tooltipFunction;
        this.progress = progress;
        this.progressSuffix = progressSuffix;
    }

    public class_2561 getTitle(PlayerAchievement achievement) {
        return this.titleFunction.apply(achievement);
    }

    public void renderIcon(class_4587 matrixStack, int x, int y, PlayerAchievement achievement) {
        this.renderer.render(matrixStack, x, y, achievement);
    }

    /**
     * The list returned by tooltipFunction is changed in place, so the function must return a new
     * mutable list on each call; an immutable list makes the add calls throw, and a reused list
     * grows on every call.
     */
    public List<class_5348> getTooltips(PlayerAchievement achievement) {
        List<class_5348> list = this.tooltipFunction.apply(achievement);
        // The spacer before the function's lines is added only when there are any, and the title
        // is then put in front of everything at index 0.
        if (!list.isEmpty()) list.add(0, class_2585.field_24366);
        list.add(0, new class_2585(this.getTitle(achievement).getString()).method_27692(class_124.field_1054));

        list.add(class_2585.field_24366);
        // getDate turns the stored seconds into milliseconds before they are formatted.
        list.add(new class_2588("projectelo.text.profile.achieve_time").method_27693(": " + ClientUtils.timeToDurationFormat(achievement.getDate().getTime())));

        if (this.progress != null && achievement.getValue() != null) {
            // A null goal marks the top level, which shows only the current value and uses the
            // max_level key.
            boolean isMaxLevel = achievement.getGoal() == null;

            list.add(class_2585.field_24366);

            class_5250 progressText = new class_2585(this.progress.getProgressString(achievement.getValue()));
            if (!isMaxLevel) {
                progressText = progressText.method_27693("/").method_27693(this.progress.getProgressString(achievement.getGoal()));
            }

            // With value 7 and goal 10 the text is the formatted 7, a slash, the formatted 10, a
            // space and the suffix; with no goal it is the formatted 7, a space and the suffix.
            progressText = progressText.method_27693(" ").method_10852(this.progressSuffix);

            list.add(new class_2588("projectelo.tooltip." + (!isMaxLevel ? "next_level" : "max_level")).method_27693(": ").method_27692(!isMaxLevel ? class_124.field_1054 : class_124.field_1060).method_10852(progressText.method_27692(class_124.field_1068)));
        }

        return list;
    }

    public boolean isMouseOver(int x, int y, int mouseX, int mouseY, float size) {
        // The hit box is a square of 32 times size, counting its left and top edges but not its
        // right and bottom ones: at x = 10 and size 1.5 it covers mouseX from 10 up to but not
        // including 58.
        return mouseX >= x && mouseX < x + 32f * size && mouseY >= y && mouseY < y + 32f * size;
    }

    public interface Renderer {

        void render(class_4587 matrixStack, int x, int y, PlayerAchievement achievement);
    }

    public interface Progress {

        /**
         * Formats a raw value or goal number for the progress line.
         */
        String getProgressString(long value);
    }
}

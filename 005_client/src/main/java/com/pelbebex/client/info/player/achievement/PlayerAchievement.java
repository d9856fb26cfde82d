/*
 * Holds one achievement entry, with its date in epoch seconds, and serves as toast content. The
 * text and icon come from the AchievementWorker that AchievementManager.getWorker returns for this
 * entry. When there is no worker, the text falls back to class_2585.field_24366 and no icon is
 * drawn.
 */
package com.pelbebex.client.info.player.achievement;

import com.google.common.reflect.TypeToken;
import com.pelbebex.client.gui.toast.ToastContext;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

public class PlayerAchievement implements ToastContext {
    /**
     * Captures the generic type List<PlayerAchievement> as a reflect Type, which a plain class
     * literal cannot carry, for APIs that take a Type.
     */
    public static final Type LIST_TYPE_TOKEN = new TypeToken<List<PlayerAchievement>>(){}.getType();

    private final String id;
    private final int date;
    private final String[] data;
    private final int level;
    /**
     * goal and value are boxed and may be null; AchievementWorker reads a null goal as the top
     * level and a null value as no progress to show.
     */
    private final Long goal;
    private final Long value;

    public PlayerAchievement(String id, int date, String[] data, int level, Long goal, Long value) {
        this.id = id;
        this.date = date;
        this.data = data;
        this.level = level;
        this.goal = goal;
        this.value = value;
    }

    public String getID() {
        return id;
    }

    public Date getDate() {
        // The cast comes before the multiply because in int arithmetic any date above 2,147,483
        // seconds would overflow when multiplied by 1000.
        return new Date((long)this.date * 1000L);
    }

    public int getLevel() {
        return level;
    }

    public String[] getData() {
        // Returns the internal array itself, so changing its elements changes this object's equals
        // and hashCode results.
        return data;
    }

    public Long getGoal() {
        return goal;
    }

    public Long getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlayerAchievement that = (PlayerAchievement) o;
        // Arrays.equals compares the data elements, where plain equals on arrays would only
        // compare identity.
        return date == that.date && level == that.level && Objects.equals(id, that.id) && Arrays.equals(data, that.data) && Objects.equals(goal, that.goal) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(id, date, level, goal, value);
        // Arrays.hashCode keeps the hash consistent with the element-wise equals above.
        result = 31 * result + Arrays.hashCode(data);
        return result;
    }

    @Override
    public class_5250 getTitleText() {
        // Every achievement uses the same title key; its own name comes from getText.
        return new class_2588("projectelo.toast.achievement_unlocked");
    }

    @Override
    public class_2561 getText() {
        AchievementWorker worker = AchievementManager.getWorker(this);
        if (worker == null) return class_2585.field_24366;
        return worker.getTitle(this);
    }

    @Override
    public void renderIcon(class_4587 matrixStack, int x, int y) {
        AchievementWorker worker = AchievementManager.getWorker(this);
        if (worker == null) return;
        worker.renderIcon(matrixStack, x, y, this);
    }
}

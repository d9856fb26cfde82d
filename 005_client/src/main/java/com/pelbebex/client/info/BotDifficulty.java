/*
 * Lists bot difficulty levels 0 to 3, each with a translated label. It looks a level up by its
 * number and encodes the chosen level into two bits of an EasyBitFlag.
 */
package com.pelbebex.client.info;

import com.pelbebex.client.utils.EasyBitFlag;

import net.minecraft.class_2588;

public enum BotDifficulty {
    RANDOM(0,  new class_2588("projectelo.option.ranked_bot.difficulty.random")),
    EASY(1,  new class_2588("projectelo.option.ranked_bot.difficulty.easy")),
    NORMAL(2,  new class_2588("projectelo.option.ranked_bot.difficulty.normal")),
    HARD(3,  new class_2588("projectelo.option.ranked_bot.difficulty.hard"));

    private final int level;
    private final class_2588 text;

    BotDifficulty(int level, class_2588 text) {
        this.level = level;
        this.text = text;
    }

    public static BotDifficulty byId(int id) {
        for (BotDifficulty value : values()) {
            if (value.getLevel() == id) return value;
        }
        // Returns null for any id outside 0 to 3, so callers must check the result.
        return null;
    }

    public int getLevel() {
        return level;
    }

    public class_2588 getText() {
        return text;
    }

    public void updateFlag(EasyBitFlag flag) {
        // The level is written as two flags: flag 10 holds the low bit and flag 11 the high bit.
        // HARD (3) sets both, NORMAL (2) only 11, EASY (1) only 10, and RANDOM (0) neither; flags
        // are only set here, never cleared.
        if (getLevel() % 2 == 1) flag.updateValue(10, true);
        if (getLevel() / 2 == 1) flag.updateValue(11, true);
    }
}

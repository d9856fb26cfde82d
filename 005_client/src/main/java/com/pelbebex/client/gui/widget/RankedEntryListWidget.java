/*
 * Holds shared list colours, and isActiveSpecialBackground reports whether the GUI background
 * option is set to anything other than VANILLA.
 */
package com.pelbebex.client.gui.widget;

import com.pelbebex.client.config.RankedOptions;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

public interface RankedEntryListWidget {
    int BACKGROUND_COLOR = 0x80000000;
    int LIST_COLOR = 0x20000000;

    default boolean isActiveSpecialBackground() {
        return SpeedRunOption.getOption(RankedOptions.GUI_BACKGROUND_TYPE) != RankedOptions.BackgroundType.VANILLA;
    }
}

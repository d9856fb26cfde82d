/*
 * A 40-wide on/off toggle tied to a boolean, either a speedrun option or any getter/setter pair.
 * The chained modifiers can flip the stored meaning or swap the labels to show/hide wording.
 */
package com.pelbebex.client.gui.widget.options;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.queui.gui.widget.QueUIToggleButtonWidget;
import com.redlimerl.speedrunigt.option.OptionArgument;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2588;

public class OptionToggleWidget extends QueUIToggleButtonWidget<OptionToggleWidget> {

    public OptionToggleWidget(OptionArgument<Boolean> option) {
        this(() -> SpeedRunOption.getOption(option), v -> SpeedRunOption.setOption(option, v));
    }

    /**
     * Both labels are set before the updater so the widget has text for either state.
     */
    public OptionToggleWidget(Supplier<Boolean> toggleGetter, Consumer<Boolean> toggleSetter) {
        super(0, 0, 40, 20);
        setOnOffMessage(RankedScreenTexts.ON.text().method_10862(ON_TEXT.method_10866()), RankedScreenTexts.OFF.text().method_10862(OFF_TEXT.method_10866()));
        this.setToggleUpdater(toggleGetter, toggleSetter);
    }

    /**
     * Wraps the getter and setter installed at this moment, so it must come after any
     * setToggleUpdater call. Each call adds one more negation, so calling it twice restores the
     * original mapping.
     */
    public OptionToggleWidget inverted() {
        Supplier<Boolean> toggleGetter = getToggleGetter();
        Consumer<Boolean> toggleSetter = getToggleSetter();
        return setToggleUpdater(() -> !toggleGetter.get(), v -> toggleSetter.accept(!v));
    }

    /**
     * Only the label texts change here; the toggle logic and any inversion stay as they are.
     */
    public OptionToggleWidget showHide() {
        return setOnOffMessage(new class_2588("projectelo.button.show").method_10862(ON_TEXT.method_10866()), new class_2588("projectelo.button.hide").method_10862(OFF_TEXT.method_10866()));
    }
}

/*
 * Cycles an enum-valued speedrun option on each press, showing a label derived from the option's
 * current value. The label supplier reads the option when called, and each press writes back
 * whatever EnumUtils.next returns for that value.
 */
package com.pelbebex.client.gui.widget.options;

import com.pelbebex.client.utils.EnumUtils;
import com.pelbebex.queui.gui.widget.QueUIButtonWidget;
import com.redlimerl.speedrunigt.option.OptionArgument;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2561;

public class OptionCycleButtonWidget<E extends Enum<E>> extends QueUIButtonWidget<OptionCycleButtonWidget<E>> {
    public OptionCycleButtonWidget(int width, OptionArgument<E> option, Function<E, class_2561> textFunction) {
        super(0, 0, width, 20);
        // Reading through a supplier lets the label follow the option after presses instead of
        // fixing the text at construction.
        setText((Supplier<class_2561>) () -> textFunction.apply(SpeedRunOption.getOption(option)));
        setOnPress(button -> SpeedRunOption.setOption(option, EnumUtils.next(SpeedRunOption.getOption(option))));
    }
}

/*
 * A button whose label comes from a supplier and is read again after every press, with optional
 * tooltip lines. All constructors end in the third one; the first gives an empty tooltip list and
 * the second a single line. It starts at 0,0 with width 0 and height 20 until setDimension places
 * it.
 */
package com.pelbebex.client.gui.widget.options;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

public class OptionButtonWidget extends class_4185 {
    /**
     * With the empty list, the tooltip callback returns before drawing anything.
     */
    public OptionButtonWidget(Supplier<class_2561> messageUpdater, class_4185.class_4241 onPress) {
        this(messageUpdater, onPress, ImmutableList::of);
    }

    public OptionButtonWidget(Supplier<class_2561> messageUpdater, class_4185.class_4241 onPress, class_2561 tooltip) {
        this(messageUpdater, onPress, () -> Lists.newArrayList(tooltip));
    }

    public OptionButtonWidget(Supplier<class_2561> messageUpdater, class_4185.class_4241 onPress, Supplier<List<? extends class_5348>> tooltipSupplier) {
        // onPress runs first, then the label is read again, so the label reflects whatever onPress
        // just changed.
        super(0, 0, 0, 20, messageUpdater.get(), button -> {
            onPress.onPress(button);
            button.method_25355(messageUpdater.get());
        }, (button, matrices, mouseX, mouseY) -> {
            List<? extends class_5348> supplierList = tooltipSupplier.get();
            if (supplierList.isEmpty()) return;

            List<class_5348> toolTipList = Lists.newArrayList();
            class_310 client = class_310.method_1551();
            for (class_5348 stringRenderable : supplierList) {
                // Each line is wrapped to 0.7 times method_4486: a value of 400 gives a wrap width
                // of 280.
                toolTipList.addAll(client.field_1772.method_1728(stringRenderable, (int) (client.method_22683().method_4486() * 0.7f)));
            }
            // The tooltip is drawn only when field_1755 is not null.
            if (client.field_1755 != null) {
                client.field_1755.method_25417(matrices, toolTipList, mouseX, mouseY);
            }
        });
    }

    /**
     * Returns this, so it can be chained straight after the constructor.
     */
    public OptionButtonWidget setDimension(int x, int y, int width, int height) {
        this.field_22760 = x;
        this.field_22761 = y;
        this.field_22758 = width;
        this.field_22759 = height;
        return this;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        // The hit test requires field_22764 to be true and uses half-open ranges: at x 10 with
        // width 100, mouseX 10 hits and mouseX 110 misses.
        return this.field_22764 && mouseX >= (double) this.field_22760 && mouseY >= (double) this.field_22761 && mouseX < (double) (this.field_22760 + this.field_22758) && mouseY < (double) (this.field_22761 + this.field_22759);
    }
}

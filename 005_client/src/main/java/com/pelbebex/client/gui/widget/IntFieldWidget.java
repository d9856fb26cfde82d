/*
 * Text field that takes only integer input, clamps it to minValue and maxValue, and passes each
 * change to valueConsumer.
 */
package com.pelbebex.client.gui.widget;

import java.util.function.Consumer;

import net.minecraft.class_2585;
import net.minecraft.class_327;
import net.minecraft.class_342;

public class IntFieldWidget extends class_342 {

    private int minValue = Integer.MIN_VALUE;
    private int maxValue = Integer.MAX_VALUE;


    public IntFieldWidget(class_327 textRenderer, int x, int y, int width, int height, Consumer<Integer> valueConsumer) {
        super(textRenderer, x, y, width, height, class_2585.field_24366);
        this.method_1880(6);
        // The filter lets through empty text, a lone minus sign, or any text Integer.parseInt
        // accepts. Both defaults span the whole int range.
        this.method_1890(string -> {
            if (string.isEmpty()) return true;
            if (string.equals("-")) return true;
            try {
                Integer.parseInt(string);
                return true;
            } catch (Throwable ignored) {}
            return false;
        });
        this.method_1863(text -> {
            try {
                int i = Integer.parseInt(text);
                // One leading zero is dropped, e.g. 05 becomes 5.
                if (text.startsWith("0") && text.length() > 1) {
                    this.method_1852(text.substring(1));
                }
                // Out-of-range values are rewritten to the bound, e.g. 250 with maxValue 100
                // becomes 100.
                if (i > this.getMaxValue()) {
                    i = this.getMaxValue();
                    this.method_1852(String.valueOf(i));
                }
                if (i < this.getMinValue()) {
                    i = this.getMinValue();
                    this.method_1852(String.valueOf(i));
                }
            } catch (Throwable ignored) {}
            valueConsumer.accept(this.getValue());
        });
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getValue() {
        // Empty text or a lone minus sign reads as 0.
        return (!this.method_1882().isEmpty() && !this.method_1882().equals("-")) ? Integer.parseInt(this.method_1882()) : 0;
    }

    public void setValue(int value) {
        this.method_1852(String.valueOf(value));
    }
}

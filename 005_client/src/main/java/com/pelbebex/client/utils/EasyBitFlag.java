/*
 * Holds a set of boolean flags as bits of one int, with bit i holding flag i; of(true, false,
 * true) gives 0b101, which is 5.
 */
package com.pelbebex.client.utils;

import java.util.Objects;

public class EasyBitFlag {

    private int value;

    public EasyBitFlag(int value) {
        this.value = value;
    }

    public static EasyBitFlag of(boolean... values) {
        EasyBitFlag flag = new EasyBitFlag(0);
        for (int i = 0; i < values.length; i++) {
            flag.updateValue(i, values[i]);
        }
        return flag;
    }

    public boolean includeValue(int i) {
        int flag = 1 << i;
        return (this.value & flag) != 0;
    }

    public void updateValue(int i, boolean enable) {
        // Adds or subtracts 1 << i only when the bit differs from the wanted state, so repeated
        // calls leave the value unchanged.
        if (this.includeValue(i) == !enable) {
            this.value += (1<<i) * (enable ? 1 : -1);
        }
    }

    public int getFlagValue() {
        return value;
    }

    public void setFlagValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use only the raw int value.
        if (!(o instanceof EasyBitFlag)) return false;
        EasyBitFlag that = (EasyBitFlag) o;
        return value == that.value;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }
}

/*
 * Returns the next constant in declaration order, wrapping the last back to the first; for A, B,
 * C, next(C) is A.
 */
package com.pelbebex.client.utils;

public class EnumUtils {
    public static <T extends Enum<T>> T next(T t) {
        T[] enums = (T[]) t.getDeclaringClass().getEnumConstants();
        for (int i=0; i<enums.length; i++) {
            if (t == enums[i]) return enums[(i+1) % enums.length];
        }
        return t;
    }
}

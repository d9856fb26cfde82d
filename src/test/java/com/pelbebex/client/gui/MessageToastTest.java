package com.pelbebex.client.gui;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_368;
import net.minecraft.class_374;
import net.minecraft.class_4587;
import net.minecraft.class_5348;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MessageToastTest {

    /**
     * A message that wraps into five lines at the toast's width shows each of them, two at a time,
     * while the toast stays.
     */
    @Test
    void everyWrappedLineOfALongMessageIsShown() {
        class_310 client = class_310.method_1551();
        // Five lines of 35 characters, the highlighted toast's wrap width, each of its own letter.
        StringBuilder message = new StringBuilder();
        for (char letter = 'a'; letter <= 'e'; letter++) message.append(String.valueOf(letter).repeat(35));
        MessageToast toast = new MessageToast(message.toString(), true);
        Set<String> shown = new HashSet<>();
        class_327 font = client.field_1772;
        client.field_1772 = new class_327() {
            @Override
            public int method_27528(class_4587 matrices, class_5348 text, float x, float y, int color) {
                shown.add(text.getString());
                return 0;
            }
        };
        try {
            for (long time = 0; toast.method_1986(new class_4587(), new class_374(), time) == class_368.class_369.field_2210; time += 100) {
            }
        } finally {
            client.field_1772 = font;
        }
        assertEquals(5, shown.size());
    }
}

/*
 * Accepts a minutes-and-seconds time, checks every edit, shows a suggestion for the missing part,
 * and passes the total seconds to a consumer. setTime writes a seconds value back in the same text
 * form.
 */
package com.pelbebex.client.gui.widget;

import java.util.function.Consumer;

import net.minecraft.class_2585;
import net.minecraft.class_327;
import net.minecraft.class_342;

public class TimeFormatFieldWidget extends class_342 {

    public TimeFormatFieldWidget(class_327 textRenderer, int x, int y, int width, int height, Consumer<Integer> secondsConsumer) {
        super(textRenderer, x, y, width, height, class_2585.field_24366);
        // Six characters fit the longest valid input, such as "999:59".
        this.method_1880(6);
        // Accepts "m" or "m:ss"; times under 10 seconds are shown in red
        this.method_1890(string -> {
            try {
                // An empty string is accepted so the field can be cleared. The text colour is not
                // updated on that path.
                if (string.isEmpty()) return true;
                String[] split = string.split(":");
                if (split.length > 2) return false;

                int totalTime = 0;
                for (int i = 0; i < split.length; i++) {
                    if (split[i].isEmpty()) continue;
                    int time = Integer.parseInt(split[i]);
                    // Minutes must be 0..999 and seconds 0..59. Non-numeric parts and int overflow
                    // throw, which is caught below as a rejection.
                    if (i == 0 && (time < 0 || time >= 1000)) return false;
                    if (i == 1 && (time < 0 || time >= 60)) return false;

                    // Empty parts count as 0, so "5:" totals 300 seconds.
                    if (i == 0) totalTime += time * 60;
                    if (i == 1) totalTime += time;
                }

                this.method_1868(totalTime >= 10 ? 0xFFFFFFFF : 0xFF4E4E);
                return true;
            } catch (Throwable e) {
                return false;
            }
        });

        this.method_1863(text -> {
            String[] split = text.split(":");
            // The suggestion fills in the rest of the format: empty gives "00:00", "5:" gives
            // "00", "5" gives ":00", and "5:30" gives none. A lone ":" splits to length 0 and also
            // gets "00".
            this.method_1887(text.isEmpty() ? "00:00" : (split.length == 1 && text.endsWith(":")) || split.length == 0 ? "00" : split.length < 2 ? ":00" : "");

            int totalTime = 0;
            for (int i = 0; i < split.length; i++) {
                if (split[i].isEmpty()) continue;
                int time = Integer.parseInt(split[i]);
                if (i == 0) totalTime += time * 60;
                if (i == 1) totalTime += time;
            }

            // Totals below 10 seconds are reported as null. "0:05" gives null, and "1" gives 60.
            secondsConsumer.accept(totalTime >= 10 ? totalTime : null);
        });
    }

    public void setTime(int seconds) {
        // Zero clears the field. Whole minutes are written without seconds, so 120 gives "2",
        // while 90 gives "1:30" with two-digit seconds.
        if (seconds == 0) {
            this.method_1852("");
            return;
        }
        int m = seconds / 60;
        int s = seconds % 60;

        if (s == 0) {
            this.method_1852(String.valueOf(m));
            return;
        }

        this.method_1852(m + ":" + String.format("%02d", s));
    }
}

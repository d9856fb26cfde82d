package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.gui.widget.TimeFormatFieldWidget;

import java.util.function.Consumer;

import net.minecraft.class_327;

class MatchRoomScreen$9
extends TimeFormatFieldWidget {
    final MatchRoomScreen this$0;

    MatchRoomScreen$9(MatchRoomScreen this$0, class_327 textRenderer, int x, int y, int width, int height, Consumer consumer) {
        super(textRenderer, x, y, width, height, consumer);
        this.this$0 = this$0;
    }

    /**
     * Time field of MatchRoomScreen. method_1859 returns method_25368() plus 3, so 100 gives 103.
     */
    public int method_1859() {
        return this.method_25368() + 3;
    }
}

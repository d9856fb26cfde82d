package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.gui.widget.IntFieldWidget;

import java.util.function.Consumer;

import net.minecraft.class_327;

class MatchRoomScreen$4
extends IntFieldWidget {
    final MatchRoomScreen this$0;

    MatchRoomScreen$4(MatchRoomScreen this$0, class_327 textRenderer, int x, int y, int width, int height, Consumer consumer) {
        super(textRenderer, x, y, width, height, consumer);
        this.this$0 = this$0;
    }

    /**
     * Integer field of MatchRoomScreen. method_1859 returns method_25368() plus 3, so 100 gives
     * 103.
     */
    public int method_1859() {
        return this.method_25368() + 3;
    }
}

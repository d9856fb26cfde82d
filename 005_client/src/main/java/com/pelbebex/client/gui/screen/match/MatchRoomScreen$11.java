package com.pelbebex.client.gui.screen.match;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_342;

class MatchRoomScreen$11
extends class_342 {
    final MatchRoomScreen this$0;

    MatchRoomScreen$11(MatchRoomScreen this$0, class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(textRenderer, x, y, width, height, text);
        this.this$0 = this$0;
    }

    /**
     * Field of MatchRoomScreen. method_1859 returns method_25368() plus 3, so 100 gives 103.
     */
    public int method_1859() {
        return this.method_25368() + 3;
    }
}

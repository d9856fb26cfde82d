package com.pelbebex.client.gui.screen.match;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_342;

/**
 * A text field that shares a group list with others. When it gains focus, every other field in the
 * group loses focus, so at most one is focused.
 */
class MatchRoomScreen$1 extends class_342 {
    final List group;
    final MatchRoomScreen matchRoomScreen;

    MatchRoomScreen$1(final MatchRoomScreen matchRoomScreen, class_327 textRenderer, int x, int y, int width, int height, class_2561 text, final List list) {
        super(textRenderer, x, y, width, height, text);
        group = list;
        this.matchRoomScreen = matchRoomScreen;
    }

    @Override
    public int method_1859() {
        // Reports 3 more than method_25368(); for example, 100 gives 103.
        return method_25368() + 3;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        boolean clicked = super.method_25402(mouseX, mouseY, button);

        // Checked after super so it sees the focus the click just set. The click result is
        // returned unchanged.
        if (this.method_25370()) {
            for (class_342 other : (List<class_342>) group) {
                if (other != this) {
                    other.method_1876(false);
                }
            }
        }

        return clicked;
    }
}

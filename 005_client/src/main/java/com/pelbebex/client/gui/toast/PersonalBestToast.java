/*
 * Supplies the toast content for a new personal best time. The title is a translated key followed
 * by an exclamation mark. The text is the new time alone, or the old and new times joined by an
 * arrow. The icon is one item drawn at 1.5 times its size.
 */
package com.pelbebex.client.gui.toast;

import com.mojang.blaze3d.systems.RenderSystem;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

public class PersonalBestToast implements ToastContext {

    /**
     * Boxed so that null can mean there is no earlier record, in which case only the new time is
     * shown.
     */
    private final Long before;
    private final long after;

    public PersonalBestToast(Long before, long after) {
        this.before = before;
        this.after = after;
    }

    @Override
    public class_5250 getTitleText() {
        return new class_2588("projectelo.text.profile.best_record_time").method_27693("!");
    }

    @Override
    public class_2561 getText() {
        // Both times go through InGameTimerUtils.timeToStringFormat, and the text reads old time,
        // space, arrow character, space, new time.
        return before == null
                ? new class_2585(InGameTimerUtils.timeToStringFormat(after))
                : new class_2585(InGameTimerUtils.timeToStringFormat(before) + " \u2192 " + InGameTimerUtils.timeToStringFormat(after));
    }

    @Override
    public void renderIcon(class_4587 matrixStack, int x, int y) {
        // Scaling by 1.5 and then translating by -x/3 and -y/3 + 1.5 maps the draw point x to
        // 1.5*(x - x/3) = x and y to y + 2.25, so the enlarged icon stays at the given corner.
        // Push and pop keep this change to the icon.
        RenderSystem.pushMatrix();
        RenderSystem.scalef(1.5f, 1.5f, 1);
        RenderSystem.translatef(-x/3f, -y/3f + 1.5f, 0);

        class_1799 itemStack = new class_1799(class_1802.field_8287);
        class_310.method_1551().method_1480().method_4010(itemStack, x, y);

        RenderSystem.popMatrix();
    }

}

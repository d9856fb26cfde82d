/*
 * Draws queued toasts at the top centre of the window, one at a time. Any code can add a
 * ToastContext to the shared static queue. Each render looks at the head of the queue. When the
 * head changes, it restarts the clock and plays a sound. The toast slides in during the first
 * second and out after six, and it is removed seven seconds after it first appeared.
 */
package com.pelbebex.client.gui.toast;

import com.google.common.collect.Queues;
import com.pelbebex.client.utils.ClientUtils;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Queue;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

public class ToastHud extends class_332 {

    // Static
    private static final Queue<ToastContext> toastQueue = Queues.newConcurrentLinkedQueue();
    public static void addQueue(ToastContext toast) {
        toastQueue.add(toast);
    }

    /**
     * Total milliseconds a toast stays at the head of the queue, including both slides.
     */
    private static final int animateDuration = 7000;


    // Render
    private final class_310 client;

    /**
     * The head seen on the previous render, compared by identity. A different head marks a new
     * toast and resets lastUpdate.
     */
    private ToastContext lastToast = null;
    private long lastUpdate = 0L;

    public ToastHud(class_310 client) {
        this.client = client;
    }

    public void render(class_4587 matrixStack) {
        if (toastQueue.isEmpty()) return;

        long currentTime = System.currentTimeMillis();

        ToastContext target = toastQueue.peek();

        if (target != lastToast) {
            lastToast = target;
            lastUpdate = currentTime;

            if (target != null) {
                ClientUtils.playSound(class_3417.field_14709, 1.0f, client.field_1690.method_1630(class_3419.field_15248) * 0.7f);
            }
        }

        // The head is removed here but still drawn this frame from target. The next render sees
        // the new head and restarts the timer.
        if (currentTime > lastUpdate + animateDuration) {
            toastQueue.poll();
        }

        if (target == null) return;
        RenderSystem.pushMatrix();

        long duration = currentTime - lastUpdate;
        // The offset factor (1 - duration/1000)^2.5 is 1 at 0 ms, about 0.18 at 500 ms and 0 at
        // 1000 ms. The second branch mirrors this over the last second, reaching 1 at 7000 ms.
        if (duration < 1000) {
            RenderSystem.translated(0, class_3532.method_16436(Math.pow(1 - (double) duration / 1000, 2.5), 0, -60), 0);
        } else if (duration > 6000) {
            RenderSystem.translated(0, class_3532.method_16436(Math.pow(1 - (double) (animateDuration - duration) / 1000, 2.5), 0, -60), 0);
        }

        int windowWidth = client.method_22683().method_4486();

        int baseY = 12;
        int toastWidth = 30;
        int iconWidth = 32;

        class_2561 title = target.getTitleText().method_27692(class_124.field_1054);
        class_2561 achieveText = target.getText();
        int textMaxWidth = Math.max(client.field_1772.method_27525(achieveText), client.field_1772.method_27525(title));

        // Width is 30 of padding plus the wider of the two texts, the 32 icon and a 4 gap, so text
        // 100 wide gives 166.
        toastWidth += textMaxWidth + iconWidth + 4;

        RenderSystem.enableBlend();
        method_25294(matrixStack, (windowWidth - toastWidth) / 2, baseY, (windowWidth + toastWidth) / 2, baseY + iconWidth + 6, 0xdd000000);
        RenderSystem.disableBlend();

        // The icon starts 4 left of the centred text-plus-icon block. Both text lines start 4 past
        // the icon's 32 width, at heights 8 and 20 below baseY.
        int iconLeft = (windowWidth - (textMaxWidth + iconWidth)) / 2 - 4;
        target.renderIcon(matrixStack, iconLeft, baseY + 3);

        this.client.field_1772.method_27517(matrixStack, title, iconLeft + iconWidth + 4, baseY + 8, 0xffffff);
        this.client.field_1772.method_27517(matrixStack, achieveText, iconLeft + iconWidth + 4, baseY + 20, 0xffffff);

        RenderSystem.popMatrix();
    }

}

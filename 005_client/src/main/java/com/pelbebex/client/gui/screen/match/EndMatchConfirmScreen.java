/*
 * Asks whether to force-end the online match. Yes emits "p$force_end" over the socket and closes
 * the screen only if a match exists, is not blocking behaviours and canManage() is true; otherwise
 * the click does nothing and the screen stays open. No just closes.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.socket.SocketInstance;

import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class EndMatchConfirmScreen extends RankedScreen {
    public EndMatchConfirmScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.text.confirm_end_match"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Two 100-wide buttons at centre - 102 and centre + 2 leave a 4 px gap around the middle,
        // 40 px below the vertical centre.
        this.method_25411(new class_4185(this.field_22789 / 2 - 102, (this.field_22790 / 2) + 40, 100, 20, RankedScreenTexts.YES.text(), button -> {
            if (PelbeBexClient.getOnlineMatch().map(match -> !match.shouldBlockBehaviors() && match.canManage()).orElse(false)) {
                SocketInstance.getInstance().emit("p$force_end");
                method_25419();
            }
        }));

        this.method_25411(new class_4185(this.field_22789 / 2 + 2, (this.field_22790 / 2) + 40, 100, 20, RankedScreenTexts.NO.text(), button -> method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        super.method_25394(matrices, mouseX, mouseY, delta);
        // Drawn after super so the title lies on top, 50 px above centre.
        method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, (this.field_22790 / 2) - 50, 0xFFFFFF);
    }
}

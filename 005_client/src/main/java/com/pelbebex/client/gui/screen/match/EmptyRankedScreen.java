/*
 * Shows only a match chat widget at the lower left, with no parent and an empty title. Each tick
 * it calls method_1748 on the client's field_1705 and then ticks the chat widget, and method_25422
 * always returns false.
 */
package com.pelbebex.client.gui.screen.match;

import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.MatchChatWidget;

import net.minecraft.class_2585;
import net.minecraft.class_4587;

public class EmptyRankedScreen extends RankedScreen {
    private MatchChatWidget matchChatWidget;

    public EmptyRankedScreen() {
        super(null, class_2585.field_24366);
    }

    @Override
    protected void method_25426() {
        // Width is 70% of half the screen: field_22789 = 400 gives (400 / 2) * 0.7 = 140.
        this.matchChatWidget = new MatchChatWidget(this.field_22793, 10, field_22790 - 27, (int) (((float)this.field_22789 / 2) * 0.7), this);
        this.method_20085(this.matchChatWidget);
        this.method_25429(this.matchChatWidget);
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Guards against drawing before method_25426 has created the widget.
        if (matchChatWidget != null)
            this.matchChatWidget.method_25394(matrices, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        super.method_25419();
    }

    @Override
    public void method_25393() {
        this.getClient().field_1705.method_1748();
        matchChatWidget.method_1865();
    }
}

/*
 * Blank screen with no parent that, after 200 ticks (10 seconds at 20 ticks per second), leaves
 * the world.
 */
package com.pelbebex.client.gui.screen.race;

import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.utils.ClientUtils;

import net.minecraft.class_2585;
import net.minecraft.class_4587;

public class RaceResultScreen extends RankedScreen {

    public RaceResultScreen() {
        super(null, class_2585.field_24366);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25393() {
        super.method_25393();
        if (this.getTicks() >= 200) {
            ClientUtils.leaveWorld();
        }
    }
}

/*
 * Holds one persisted flag, isBlinded, in a class_18 named "blind_state"; method_77 restores it
 * from a tag and method_75 writes it back.
 */
package com.pelbebex.client.world;

import net.minecraft.class_18;
import net.minecraft.class_2487;

public class BlindState extends class_18 {
    private boolean isBlinded = false;

    public BlindState() {
        super("blind_state");
    }

    public boolean isBlinded() {
        return this.isBlinded;
    }

    public void setBlinded(boolean isBlinded) {
        this.isBlinded = isBlinded;
    }

    @Override
    public void method_77(class_2487 tag) {
        // The tag key "player_blind" is shared with method_75, and a missing key reads as false.
        this.isBlinded = tag.method_10577("player_blind");
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        tag.method_10556("player_blind", this.isBlinded);
        return tag;
    }
}

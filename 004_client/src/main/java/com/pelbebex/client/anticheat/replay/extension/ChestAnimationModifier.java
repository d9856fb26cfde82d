/*
 * Declares one void setter that takes a boolean open flag, without a getter.
 */
package com.pelbebex.client.anticheat.replay.extension;

public interface ChestAnimationModifier {
    void ranked$setOpen(boolean open);
}

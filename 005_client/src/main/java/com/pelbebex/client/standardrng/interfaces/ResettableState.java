/*
 * Single-method contract for clearing implementer state, called by MixinIntegratedServer on
 * class_3031.field_13573.
 */
package com.pelbebex.client.standardrng.interfaces;

public interface ResettableState {
    void ranked$resetStates();
}

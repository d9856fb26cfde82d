package com.pelbebex.client.gui.widget.replay;

/**
 * A spectator menu command group that stays fully shown for a while after the last interaction;
 * the spectator HUD fades it out over the 500 ms after that time has passed.
 */
public interface InteractableCommandGroup {

    /**
     * How long (ms) after the last interaction the menu stays fully visible.
     */
    long getInteractTime();
}

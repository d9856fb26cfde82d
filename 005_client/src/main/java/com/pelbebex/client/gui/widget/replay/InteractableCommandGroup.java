package com.pelbebex.client.gui.widget.replay;

/**
 * A spectator menu command group that stays open while it is used: the spectator HUD adds
 * getInteractTime() (in milliseconds) to the time the menu stays fully shown before it fades.
 */
public interface InteractableCommandGroup {
    long getInteractTime();
}

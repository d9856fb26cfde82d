/*
 * Key for one slot of the recorded player's inventory, compared and hashed by its raw byte.
 */
package com.pelbebex.client.anticheat.replay.format.identifier;

/**
 * Value key for one inventory slot of the recorded player.
 */
public class PlayerSlotIdentifier extends Identifier {
    private final byte slot;

    public PlayerSlotIdentifier(byte slot) {
        this.slot = slot;
    }

    public int getSlot() {
        // Reads the byte unsigned, so a slot stored as (byte) 200 reports 200, not -56.
        return slot & 0xFF;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return slot == ((PlayerSlotIdentifier) o).slot;
    }

    @Override
    public int hashCode() {
        return Byte.hashCode(slot);
    }
}

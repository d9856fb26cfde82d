package com.pelbebex.client.interf;

/**
 * Implemented by the world list mixin. The ranked$ prefix keeps this member from clashing with the
 * widget's own methods.
 */
public interface AccessorWorldListWidget {
    /**
     * Switches hiding of the mod's generated worlds in the list on or off.
     */
    void ranked$setWorldFilter(boolean filter);
}

// Stand-in for the Lithium mod's EntityTrackerEngine (other mod, not served): the class the mod's mixin hooks.
package me.jellysquid.mods.lithium.common.entity.tracker;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Keeps the listeners that follow entity movement. */
public class EntityTrackerEngine {
    private final Set<Object> listeners = new CopyOnWriteArraySet<>();

    public void addListener(Object listener) {
        this.listeners.add(listener);
    }

    public void removeListener(Object listener) {
        this.listeners.remove(listener);
    }
}

// Stand-in for the Fabric API's EventFactory (outside code, not served): only the members this mod uses.
package net.fabricmc.fabric.api.event;

public final class EventFactory {
    /** Turned off by the mod's pre-launch step through reflection. */
    private static boolean profilingEnabled = true;

    private EventFactory() {
    }
}

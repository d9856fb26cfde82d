// Stand-in for the Fabric loader's PreLaunchEntrypoint (outside code, not served): only the members this mod uses.
package net.fabricmc.loader.api.entrypoint;

public interface PreLaunchEntrypoint {
    void onPreLaunch();
}

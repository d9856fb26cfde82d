// Stand-in for the Fabric loader's ClientModInitializer (outside code, not served): only the members this mod uses.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}

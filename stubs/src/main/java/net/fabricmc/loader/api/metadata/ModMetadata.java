// Stand-in for the Fabric loader's ModMetadata (outside code, not served): only the members this mod uses.
package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

public interface ModMetadata {
    String getId();

    String getName();

    Version getVersion();
}

// Stand-in for the Fabric loader's ModOrigin (outside code, not served): only the members this mod uses.
package net.fabricmc.loader.api.metadata;

import java.nio.file.Path;
import java.util.List;

public interface ModOrigin {
    Kind getKind();

    List<Path> getPaths();

    enum Kind {
        PATH,
        NESTED
    }
}

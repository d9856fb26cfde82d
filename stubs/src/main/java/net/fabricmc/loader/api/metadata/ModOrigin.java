// Stand-in for the Fabric loader's ModOrigin (outside code, not served): only the members this mod uses.
package net.fabricmc.loader.api.metadata;

public interface ModOrigin {
    Kind getKind();

    enum Kind {
        PATH,
        NESTED
    }
}

// Stand-in for the Fabric loader's FabricLoader (outside code, not served): only the members this mod uses.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Optional;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return FabricLoaderImpl.INSTANCE;
    }

    Optional<ModContainer> getModContainer(String id);

    boolean isModLoaded(String id);

    Collection<ModContainer> getAllMods();

    boolean isDevelopmentEnvironment();

    Path getGameDir();

    Path getConfigDir();
}

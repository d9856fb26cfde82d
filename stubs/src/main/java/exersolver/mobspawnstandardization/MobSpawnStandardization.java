// Stand-in for the Mob Spawn Standardization mod's main class (other mod, not served): only the members this mod uses.
package exersolver.mobspawnstandardization;

import java.util.function.ToLongFunction;

import net.minecraft.server.MinecraftServer;

public final class MobSpawnStandardization {
    /** Gives the seed that standardized mob spawns are drawn from for a server; the world seed unless replaced. */
    public static ToLongFunction<MinecraftServer> rngSeedGetter = server -> server.method_27728().method_28057().method_28028();

    private MobSpawnStandardization() {
    }
}

// Stand-in for the SpeedrunAPI mod's SpeedrunConfig (other mod, not served): only the members this mod uses.
package me.contaria.speedrunapi.config.api;

import me.contaria.speedrunapi.config.SpeedrunConfigContainer;

public interface SpeedrunConfig {
    String modID();

    default boolean hasConfigScreen() {
        return true;
    }

    default void finishInitialization(SpeedrunConfigContainer<?> container) {
    }
}

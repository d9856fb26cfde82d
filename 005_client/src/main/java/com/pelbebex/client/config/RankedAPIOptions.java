/*
 * Holds the client's persistent options for the speedrun config API, which creates the instance
 * after launch. The constructor hands that instance to PelbeBexClient, finishInitialization
 * applies the loaded borderless flag to the game window, and save writes the fields back through
 * the container registered under modID.
 */
package com.pelbebex.client.config;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.options.BorderlessOption;

import java.io.IOException;

import me.contaria.speedrunapi.config.SpeedrunConfigAPI;
import me.contaria.speedrunapi.config.SpeedrunConfigContainer;
import me.contaria.speedrunapi.config.api.SpeedrunConfig;
import me.contaria.speedrunapi.config.api.annotations.Config;

import net.minecraft.class_310;

@Config(init = Config.InitPoint.POSTLAUNCH)
public class RankedAPIOptions implements SpeedrunConfig {

    public boolean borderless = false;

    /**
     * The config API constructs this instance, and registering it here lets PelbeBexClient reach
     * the same object that save() persists.
     */
    public RankedAPIOptions() {
        PelbeBexClient.setOptions(this);
    }

    @Override
    public void finishInitialization(SpeedrunConfigContainer<?> container) {
        // Only a true value is applied, so at startup a false flag leaves the window exactly as
        // the game created it.
        if (this.borderless) BorderlessOption.setWindowBorderless(class_310.method_1551().method_22683(), this.borderless);
    }

    @Override
    public String modID() {
        return "pelbebex";
    }

    @Override
    public boolean hasConfigScreen() {
        // Returning false tells the config API to offer no settings screen for these options.
        return false;
    }

    /**
     * An IOException is logged rather than rethrown, so a caller cannot tell a failed save from a
     * successful one.
     */
    public void save() {
        try {
            SpeedrunConfigAPI.getConfigContainer(this.modID()).save();
        } catch (IOException e) {
            PelbeBexClient.LOGGER.error("Failed to save config", e);
        }
    }
}

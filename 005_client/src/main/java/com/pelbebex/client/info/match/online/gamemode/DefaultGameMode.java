/*
 * Plain game mode, registered as "default", with no extra settings, so its data string is empty.
 * It adds one optional timer reset to the shared timer setup.
 */
package com.pelbebex.client.info.match.online.gamemode;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.info.RunTimer;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.redlimerl.speedrunigt.option.SpeedRunOption;
import com.redlimerl.speedrunigt.timer.InGameTimer;

public class DefaultGameMode extends GameMode {

    public DefaultGameMode() {
        super("default");
    }

    @Override
    public String toDataString() {
        return "";
    }

    @Override
    public void onTimerInitialize(InGameTimer timer, OnlineMatch match) {
        super.onTimerInitialize(timer, match);

        // Runs after the base setup. When the IGT_RESET_WORLD_RESET option is on, the current
        // RunTimer is reset if one is present.
        if (SpeedRunOption.<Boolean>getOption(RankedOptions.IGT_RESET_WORLD_RESET)) {
            PelbeBexClient.getCurrentTimer().ifPresent(RunTimer::reset);
        }
    }
}

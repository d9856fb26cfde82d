// Stand-in for the SpeedRunIGT mod's main class (other mod, not served): only the members this mod and the stand-in use.
package com.redlimerl.speedrunigt;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SpeedRunIGT {
    public static final Logger LOGGER = LogManager.getLogger("SpeedRunIGT");

    public static void error(Object message) {
        LOGGER.error("[SpeedRunIGT] {}", message);
    }
}

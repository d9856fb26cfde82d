// Stand-in for the SpeedRunIGT mod's RunType (other mod, not served): only the members this mod uses.
package com.redlimerl.speedrunigt.timer.running;

public enum RunType {
    SET_SEED
}

// Stand-in for the SpeedrunAPI mod's Config annotation (other mod, not served): only the members this mod uses.
package me.contaria.speedrunapi.config.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Config {
    InitPoint init();

    enum InitPoint {
        POSTLAUNCH
    }
}

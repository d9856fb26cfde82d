// Stand-in for MixinSquared's TargetHandler (library, not served): only the members this mod uses.
package com.bawnorton.mixinsquared;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an injector that targets a handler method another mixin merged into the target class. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface TargetHandler {
    /** The other mixin's class name. */
    String mixin();

    /** The handler method's name in that mixin. */
    String name();
}

// Stand-in for MixinSquared's MixinCanceller (library, not served): only the members this mod uses.
package com.bawnorton.mixinsquared.api;

import java.util.List;

public interface MixinCanceller {
    /** True to keep mixinClassName from being applied to its targets. */
    boolean shouldCancel(List<String> targetClassNames, String mixinClassName);
}

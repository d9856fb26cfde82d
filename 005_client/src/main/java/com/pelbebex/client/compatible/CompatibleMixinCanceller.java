/*
 * Cancels, through the MixinSquared canceller hook, every mixin whose class name starts with one
 * of three package prefixes and lets all others apply; because this is a prefix test, classes in
 * subpackages are cancelled too.
 */
package com.pelbebex.client.compatible;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.util.List;

public class CompatibleMixinCanceller implements MixinCanceller {

    @Override
    public boolean shouldCancel(List<String> targetClassNames, String mixinClassName) {
        // LazyStronghold
        if (mixinClassName.startsWith("com.gregor0410.lazystronghold")) {
            return true;
        }

        // SeedQueue
        if (mixinClassName.startsWith("me.contaria.seedqueue")) {
            return true;
        }

        // MCSR Fairplay
        return mixinClassName.startsWith("exersolver.mcsrfairplay");
    }

}

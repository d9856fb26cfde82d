/*
 * Vetoes mixins from other mods by package prefix at load time, so they are never applied; loading
 * otherwise proceeds unchanged.
 */
package com.pelbebex.client.compatible;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.util.List;

public class CompatibleMixinCanceller implements MixinCanceller {

    @Override
    public boolean shouldCancel(List<String> targetClassNames, String mixinClassName) {
        // 以下の mod の mixin は cancel する
        if (mixinClassName.startsWith("com.gregor0410.lazystronghold")) return true;
        if (mixinClassName.startsWith("me.contaria.seedqueue")) return true;
        if (mixinClassName.startsWith("exersolver.mcsrfairplay")) return true;
        return false;
    }

    /**
     * Pre-launch cancelling is left empty.
     */
    @Override
    public void cancelPreLaunch() {
    }
}

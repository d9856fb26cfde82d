/*
 * Mixin config plugin that decides for each mixin class whether it is applied, based on installed
 * mod versions read once when the class loads. Three flags record whether fabricloader,
 * standardsettings or atum is present at a version below its threshold. If any flag is set, only
 * the translation mixin and the title screen warning mixin go through, so the mod runs in a
 * warning-only mode. Otherwise every mixin applies except the Atum support mixin when
 * CompatibleWorker.AVAILABLE_ATUM reports atum missing.
 */
package com.pelbebex.client.compatible;

import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.VersionParsingException;
import net.fabricmc.loader.api.metadata.version.VersionPredicate;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public class CheckIncompatibleVersions implements IMixinConfigPlugin {

    /**
     * A missing mod and an unparsable predicate both give false, so absence never counts as
     * outdated; for example loader 0.14.21 tests true against "<0.15", and 0.15.0 tests false.
     */
    public static final boolean IS_OLD_FABRIC_LOADER = FabricLoader.getInstance().getModContainer("fabricloader")
            .map(fl -> {
                try {
                    return VersionPredicate.parse("<0.15").test(fl.getMetadata().getVersion());
                } catch (VersionParsingException e) {
                    return false;
                }
            })
            .orElse(false);

    public static final boolean IS_OLD_STANDARD_SETTINGS = FabricLoader.getInstance().getModContainer("standardsettings")
            .map(fl -> {
                try {
                    return VersionPredicate.parse("<2.3").test(fl.getMetadata().getVersion());
                } catch (VersionParsingException e) {
                    return false;
                }
            })
            .orElse(false);

    public static final boolean IS_OLD_ATUM = FabricLoader.getInstance().getModContainer("atum")
            .map(fl -> {
                try {
                    return VersionPredicate.parse("<2.6").test(fl.getMetadata().getVersion());
                } catch (VersionParsingException e) {
                    return false;
                }
            })
            .orElse(false);

    @Override
    public void onLoad(String mixinPackage) {}

    @Override
    public String getRefMapperConfig() {
        // Returning null keeps the refmap named by the mixin config itself.
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // The translation mixin is checked first so it is still applied when an outdated mod sends
        // every other mixin through the warning branch below.
        if (mixinClassName.equals("com.pelbebex.client.mixin.lang.MixinTranslationStorage")) {
            // Translation
            return true;
        } else if (IS_OLD_FABRIC_LOADER || IS_OLD_STANDARD_SETTINGS || IS_OLD_ATUM) {
            // Warning
            return mixinClassName.equals("com.pelbebex.client.compatible.mixin.MixinTitleScreen");
        } else if (mixinClassName.equals("com.pelbebex.client.compatible.mixin.AtumSupport") && !CompatibleWorker.AVAILABLE_ATUM) {
            // Atum
            return false;
        }
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}

    @Override
    public List<String> getMixins() {
        // Null adds no mixins beyond those the config already lists.
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}

}

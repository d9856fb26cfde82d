/*
 * Bridges optional companion mods through reflection. On its first call, each public method looks
 * up a class and a field or method by name and wraps that access in a lambda. The lambda is cached
 * in a static field, with a no-op as the fallback when nothing is found, so later calls skip the
 * lookup and never throw for a missing mod. The cache is never cleared, so the first call fixes
 * the choice for the rest of the session. The standard-settings hooks run only while
 * shouldResetStandardSettings holds. submitAtumWarning feeds a WarningScreen whose answer either
 * records approval or calls disableAtumResetting.
 */
package com.pelbebex.client.utils;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.WarningScreen;
import com.pelbebex.client.info.race.WeeklyRace;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_437;

public class CompatibleWorker {

    /**
     * Null means the fast-reset worker has not been resolved yet. Once assigned, it is never
     * reset, so a mod that appears later is not picked up.
     */
    private static Consumer<Boolean> fastResetWorker = null;
    public static void setFastResetActivate(boolean activate) {
        if (fastResetWorker == null) {
            try {
                // This lookup targets a static boolean written as the inverse of the argument:
                // activate true stores false into saveOnQuit.
                Class<?> oldFastReset = Class.forName("fast_reset.client.Client");
                Field oldFastResetField = oldFastReset.getDeclaredField("saveOnQuit");
                oldFastResetField.setAccessible(true);
                fastResetWorker = bool -> {
                    try {
                        oldFastResetField.setBoolean(null, !bool);
                    } catch (IllegalAccessException ignore) {}
                };
            } catch (ClassNotFoundException | NoSuchFieldException | NoSuchFieldError ignore) {}
            // This lookup runs even when the first one succeeded, and a hit replaces the earlier
            // worker, so FAST_CLOSE wins when both fields exist.
            try {
                Class<?> newFastReset = Class.forName("fast_reset.client.FastReset");
                Field newFastResetField = newFastReset.getDeclaredField("FAST_CLOSE");
                @SuppressWarnings("unchecked")
                ThreadLocal<Boolean> booleanThread = (ThreadLocal<Boolean>) newFastResetField.get(null);
                fastResetWorker = booleanThread::set;
            } catch (ClassNotFoundException | NoSuchFieldException | NoSuchFieldError | IllegalAccessException ignore) {}
            // Neither mod layout matched, so a no-op is cached to stop the reflection lookups from
            // repeating on every call.
            if (fastResetWorker == null) {
                fastResetWorker = (bool) -> {};
            }
        }
        fastResetWorker.accept(activate);
    }

    /**
     * Null means unresolved; after the first call this holds either a field writer or a no-op.
     */
    private static Runnable worldPreviewWorker = null;
    public static void worldPreviewRenderCancel() {
        if (worldPreviewWorker == null) {
            try {
                Class<?> worldPreview = Class.forName("me.voidxwalker.worldpreview.WorldPreview");
                try {
                    // freezePreview is preferred: writing true to it is the first choice for
                    // cancelling.
                    Field killPreview = worldPreview.getDeclaredField("freezePreview");
                    killPreview.setAccessible(true);
                    worldPreviewWorker = () -> {
                        try {
                            killPreview.setBoolean(null, true);
                        } catch (IllegalAccessException ignore) {}
                    };
                } catch (NoSuchFieldException | NoSuchFieldError ignore) {}
                try {
                    Field killPreview = worldPreview.getDeclaredField("inPreview");
                    killPreview.setAccessible(true);
                    // Unlike the fast-reset and Atum lookups, this one keeps the first worker
                    // found, so inPreview is written false only when freezePreview is absent.
                    if (worldPreviewWorker == null) {
                        worldPreviewWorker = () -> {
                            try {
                                killPreview.setBoolean(null, false);
                            } catch (IllegalAccessException ignore) {}
                        };
                    }
                } catch (NoSuchFieldException | NoSuchFieldError ignore) {}
            } catch (ClassNotFoundException ignore) {}
            if (worldPreviewWorker == null) {
                worldPreviewWorker = () -> {};
            }
        }
        worldPreviewWorker.run();
    }

    /**
     * Short-circuits left to right. A missing or non-playing online match returns false without
     * reading the option or touching LOCAL_PLAYER, and a spectator never triggers a reset.
     */
    public static boolean shouldResetStandardSettings() {
        return PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false) && SpeedRunOption.getOption(RankedOptions.ENABLE_STANDARD_SETTINGS_RESET) && !PelbeBexClient.LOCAL_PLAYER.isSpectator();
    }

    /**
     * The init and tail hooks are cached separately because they resolve different members and can
     * fail independently.
     */
    private static Runnable standardSettingsInitWorker = null;
    private static Runnable standardSettingsTailWorker = null;
    public static void standardSettingsInit() {
        if (standardSettingsInitWorker == null) {
            try {
                Class<?> oldStandardSettings = Class.forName("com.kingcontaria.standardsettings.StandardSettings");
                // load is looked up with no parameters and invoked statically with a null target.
                Method oldLoadMethod = oldStandardSettings.getDeclaredMethod("load");
                oldLoadMethod.setAccessible(true);
                standardSettingsInitWorker = () -> {
                    try {
                        oldLoadMethod.invoke(null);
                    } catch (IllegalAccessException | InvocationTargetException ignore) {}
                };
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchMethodError ignore) {}
            if (standardSettingsInitWorker == null) {
                standardSettingsInitWorker = () -> {};
            }
        }
        // The worker is resolved before the gate is checked, so the lookup runs on the first call
        // even when no reset happens.
        if (shouldResetStandardSettings()) standardSettingsInitWorker.run();
    }

    public static void standardSettingsTail() {
        if (standardSettingsTailWorker == null) {
            try {
                Class<?> oldStandardSettings = Class.forName("com.kingcontaria.standardsettings.StandardSettings");
                Method changeSettingsOnJoin = oldStandardSettings.getDeclaredMethod("changeSettingsOnJoin");
                changeSettingsOnJoin.setAccessible(true);
                // The method and the field share one try block, so if either is missing the whole
                // tail worker becomes a no-op.
                Field changeOnWindowActivation = oldStandardSettings.getDeclaredField("changeOnWindowActivation");
                changeOnWindowActivation.setAccessible(true);
                standardSettingsTailWorker = () -> {
                    try {
                        // When method_1569 on the client instance returns true, the settings
                        // change is invoked at once. Otherwise only the changeOnWindowActivation
                        // flag is set to true.
                        if (class_310.method_1551().method_1569()) {
                            changeSettingsOnJoin.invoke(null);
                        } else {
                            changeOnWindowActivation.setBoolean(null, true);
                        }
                    } catch (IllegalAccessException | InvocationTargetException ignore) {}
                };
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchMethodError | NoSuchFieldException | NoSuchFieldError ignore) {}
            if (standardSettingsTailWorker == null) {
                standardSettingsTailWorker = () -> {};
            }
        }
        if (shouldResetStandardSettings()) standardSettingsTailWorker.run();
    }

    /**
     * Read once at class initialisation from the Fabric loader's mod list, so it cannot change
     * during the session.
     */
    private static final boolean AVAILABLE_ATUM = FabricLoader.getInstance().getModContainer("atum").isPresent();
    public static boolean shouldAtumCancel(class_437 screen) {
        // Because && binds tighter than ||, this reads as !AVAILABLE_ATUM || (no race playing &&
        // no match playing && screen is not a RankedScreen). Example: with Atum installed, no race
        // and a match playing, the middle term fails and the result is false.
        return !AVAILABLE_ATUM || !PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false) && !PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false) && !(screen instanceof RankedScreen);
    }

    private static Runnable disableAtumWorker = null;
    public static void disableAtumResetting() {
        if (disableAtumWorker == null) {
            try {
                Class<?> atumClass = Class.forName("me.voidxwalker.autoreset.Atum");
                try {
                    Field isRunning = atumClass.getDeclaredField("isRunning");
                    isRunning.setAccessible(true);
                    // Field form: writing false to isRunning stops Atum. It is kept only when no
                    // stopRunning method exists.
                    disableAtumWorker = () -> {
                        try {
                            isRunning.setBoolean(null, false);
                        } catch (IllegalAccessException ignore) {}
                    };
                } catch (NoSuchFieldException | NoSuchFieldError ignore) {}
                // Runs after the field lookup and overwrites its worker, so stopRunning() is used
                // whenever both members exist.
                try {
                    Method stopRunning = atumClass.getDeclaredMethod("stopRunning");
                    stopRunning.setAccessible(true);
                    disableAtumWorker = () -> {
                        try {
                            stopRunning.invoke(null);
                        } catch (IllegalAccessException | InvocationTargetException ignore) {}
                    };
                } catch (NoSuchMethodException | NoSuchMethodError ignore) {}
            } catch (ClassNotFoundException ignore) {}
            if (disableAtumWorker == null) {
                disableAtumWorker = () -> {};
            }
        }
        disableAtumWorker.run();
    }

    /**
     * Set once the player approves and never cleared in this class, so the warning stays
     * suppressed for the rest of the session.
     */
    private static boolean APPROVED_ATUM_RESET = false;
    /**
     * Resolved the same way as disableAtumWorker. If nothing is found, it reports false, so the
     * warning is skipped when checkRunning is true.
     */
    private static Supplier<Boolean> atumRunningChecker = null;
    public static boolean submitAtumWarning(boolean checkRunning) {
        if (atumRunningChecker == null) {
            try {
                Class<?> atumClass = Class.forName("me.voidxwalker.autoreset.Atum");
                try {
                    Field isRunning = atumClass.getDeclaredField("isRunning");
                    isRunning.setAccessible(true);
                    atumRunningChecker = () -> {
                        try {
                            return isRunning.getBoolean(null);
                        } catch (IllegalAccessException ignore) {
                            return false;
                        }
                    };
                } catch (NoSuchFieldException | NoSuchFieldError ignore) {}
                try {
                    // As with disableAtumResetting, the method form found later replaces the field
                    // reader.
                    Method isRunning = atumClass.getDeclaredMethod("isRunning");
                    isRunning.setAccessible(true);
                    atumRunningChecker = () -> {
                        try {
                            return (Boolean) isRunning.invoke(null);
                        } catch (IllegalAccessException | InvocationTargetException ignore) {
                            return false;
                        }
                    };
                } catch (NoSuchMethodException | NoSuchMethodError ignore) {}
            } catch (ClassNotFoundException ignore) {}
            if (atumRunningChecker == null) {
                atumRunningChecker = () -> false;
            }
        }
        // The warning is needed only when Atum is installed, is running (or checkRunning is false)
        // and has not been approved. The WarningScreen.check result is returned unchanged.
        return WarningScreen.check(() -> AVAILABLE_ATUM && (!checkRunning || atumRunningChecker.get()) && !APPROVED_ATUM_RESET, approved -> {
            if (approved) {
                APPROVED_ATUM_RESET = true;
            } else {
                disableAtumResetting();
            }
            // Both answers end with method_1507(null) on the client instance, after the approval
            // flag or the disable call has taken effect.
            class_310.method_1551().method_1507(null);
        }, new class_2588("projectelo.warning.atum_modified"));
    }

}

/*
 * Bridges optional mods through reflection so the client can drive them without compile-time
 * dependencies. Each action looks up its target class, field or method by name on the first call
 * and wraps it in a cached lambda. When nothing matches, it caches a no-op, or a checker that
 * answers false, so later calls skip the lookup. Reflection failures are swallowed both during
 * lookup and when a worker runs. The standard-settings workers run only while
 * shouldResetStandardSettings holds, and submitAtumWarning keeps a session-wide approval flag that
 * decides whether its warning condition can still hold.
 */
package com.pelbebex.client.utils;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.screen.WarningScreen;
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

    // Fast Reset
    private static Consumer<Boolean> fastResetWorker = null;
    /**
     * Resolves the worker once. The saveOnQuit probe writes the inverse of the argument, so
     * activate=true stores false there, while the FAST_CLOSE probe stores the argument unchanged.
     * The second probe runs after the first and assigns without a null check, so it replaces the
     * first worker when both classes exist.
     */
    public static void setFastResetActivate(boolean activate) {
        if (fastResetWorker == null) {

            try {
                Class<?> oldFastReset = Class.forName("fast_reset.client.Client");
                Field oldFastResetField = oldFastReset.getDeclaredField("saveOnQuit");
                oldFastResetField.setAccessible(true);

                fastResetWorker = bool -> {
                    try {
                        oldFastResetField.setBoolean(null, !bool);
                    } catch (IllegalAccessException ignored) {}
                };
            } catch (ClassNotFoundException | NoSuchFieldException | NoSuchFieldError ignored) {}

            try {
                // Newer builds expose a thread-local flag instead; it takes precedence when present
                Class<?> newFastReset = Class.forName("fast_reset.client.FastReset");
                Field newFastResetField = newFastReset.getDeclaredField("FAST_CLOSE");
                // The static field is read with get(null) and cast; ThreadLocal.set then changes
                // the value only for the thread that calls setFastResetActivate.
                ThreadLocal<Boolean> booleanThread = (ThreadLocal<Boolean>) newFastResetField.get(null);

                fastResetWorker = booleanThread::set;
            } catch (ClassNotFoundException | NoSuchFieldException | NoSuchFieldError | IllegalAccessException ignored) {}

            // Caching a no-op when neither probe matched keeps later calls from repeating the
            // class lookups; the same pattern closes every resolver in this class.
            if (fastResetWorker == null) {
                fastResetWorker = bool -> {};
            }
        }
        fastResetWorker.accept(activate);
    }

    // WorldPreview
    private static Runnable worldPreviewWorker = null;
    /**
     * Prefers the freezePreview field, which is set to true. The inPreview field is set to false
     * only when freezePreview is missing, because the null check in the second probe keeps the
     * first worker. A missing WorldPreview class leaves the no-op.
     */
    public static void worldPreviewRenderCancel() {
        if (worldPreviewWorker == null) {

            try {
                Class<?> worldPreview = Class.forName("me.voidxwalker.worldpreview.WorldPreview");

                try {
                    Field killPreview = worldPreview.getDeclaredField("freezePreview");
                    killPreview.setAccessible(true);
                    worldPreviewWorker = () -> {
                        try {
                            killPreview.setBoolean(null, true);
                        } catch (IllegalAccessException ignored) {}
                    };
                } catch (NoSuchFieldException | NoSuchFieldError ignored) {}

                try {
                    Field killPreview = worldPreview.getDeclaredField("inPreview");
                    killPreview.setAccessible(true);
                    if (worldPreviewWorker == null) {
                        worldPreviewWorker = () -> {
                            try {
                                killPreview.setBoolean(null, false);
                            } catch (IllegalAccessException ignored) {}
                        };
                    }
                } catch (NoSuchFieldException | NoSuchFieldError ignored) {}

            } catch (ClassNotFoundException ignored) {}

            if (worldPreviewWorker == null) {
                worldPreviewWorker = () -> {};
            }
        }
        worldPreviewWorker.run();
    }

    // StandardSettings
    public static boolean shouldResetStandardSettings() {
        // All three must hold: an online match exists and is playing, the
        // ENABLE_STANDARD_SETTINGS_RESET option is on, and the local player is not spectating.
        // Short-circuiting means LOCAL_PLAYER is read only once the first two pass.
        return PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false)
                && SpeedRunOption.getOption(RankedOptions.ENABLE_STANDARD_SETTINGS_RESET)
                && !PelbeBexClient.LOCAL_PLAYER.isSpectator();
    }

    /**
     * The two standard-settings hooks are cached separately, so either one can fall back to a
     * no-op on its own.
     */
    private static Runnable standardSettingsInitWorker = null;
    private static Runnable standardSettingsTailWorker = null;
    /**
     * The lookup happens even when the reset conditions fail. The cached load call is invoked only
     * while shouldResetStandardSettings is true, and that check is re-evaluated on every call.
     */
    public static void standardSettingsInit() {
        if (standardSettingsInitWorker == null) {
            try {
                Class<?> oldStandardSettings = Class.forName("com.kingcontaria.standardsettings.StandardSettings");
                Method oldLoadMethod = oldStandardSettings.getDeclaredMethod("load");
                oldLoadMethod.setAccessible(true);

                standardSettingsInitWorker = () -> {
                    try {
                        oldLoadMethod.invoke(null);
                    } catch (IllegalAccessException | InvocationTargetException ignored) {}
                };
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchMethodError ignored) {}

            if (standardSettingsInitWorker == null) {
                standardSettingsInitWorker = () -> {};
            }
        }
        if (shouldResetStandardSettings()) {
            standardSettingsInitWorker.run();
        }
    }

    /**
     * Needs both changeSettingsOnJoin and changeOnWindowActivation; if either lookup fails, the
     * whole worker becomes a no-op.
     */
    public static void standardSettingsTail() {
        if (standardSettingsTailWorker == null) {
            try {
                Class<?> oldStandardSettings = Class.forName("com.kingcontaria.standardsettings.StandardSettings");

                Method changeSettingsOnJoin = oldStandardSettings.getDeclaredMethod("changeSettingsOnJoin");
                changeSettingsOnJoin.setAccessible(true);

                Field changeOnWindowActivation = oldStandardSettings.getDeclaredField("changeOnWindowActivation");
                changeOnWindowActivation.setAccessible(true);


                standardSettingsTailWorker = () -> {
                    try {
                        // The result of class_310.method_1551().method_1569() chooses between
                        // invoking changeSettingsOnJoin now and setting changeOnWindowActivation
                        // to true.
                        if (class_310.method_1551().method_1569()) {
                            changeSettingsOnJoin.invoke(null);
                        } else {
                            changeOnWindowActivation.setBoolean(null, true);
                        }
                    } catch (IllegalAccessException | InvocationTargetException ignored) {}
                };
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchMethodError | NoSuchFieldException | NoSuchFieldError ignored) {}

            if (standardSettingsTailWorker == null) {
                standardSettingsTailWorker = () -> {};
            }
        }
        if (shouldResetStandardSettings()) {
            standardSettingsTailWorker.run();
        }
    }

    // Atum
    private static final boolean AVAILABLE_ATUM = FabricLoader.getInstance().getModContainer("atum").isPresent();
    /**
     * AVAILABLE_ATUM is read once from FabricLoader at class initialization. The result is true
     * when Atum is absent, or when no playing online match exists and the screen is not a
     * RankedScreen. For example, Atum loaded with a match playing gives false for any screen, and
     * Atum loaded with no match but a RankedScreen also gives false.
     */
    public static boolean shouldAtumCancel(class_437 screen) {
        return !AVAILABLE_ATUM || !(PelbeBexClient.getOnlineMatch().map(match -> match.getStatus().isPlaying()).orElse(false) || screen instanceof RankedScreen);
    }

    private static Runnable disableAtumWorker = null;

    /**
     * Inside the Atum class, the stopRunning method is probed second and assigned without a null
     * check, so it replaces the isRunning field writer when both exist.
     */
    public static void disableAtumResetting() {
        if (disableAtumWorker == null) {

            try {
                Class<?> atumClass = Class.forName("me.voidxwalker.autoreset.Atum");

                try {
                    Field isRunning = atumClass.getDeclaredField("isRunning");
                    isRunning.setAccessible(true);
                    disableAtumWorker = () -> {
                        try {
                            isRunning.setBoolean(null, false);
                        } catch (IllegalAccessException ignored) {}
                    };
                } catch (NoSuchFieldException | NoSuchFieldError ignored) {}

                try {
                    Method stopRunning = atumClass.getDeclaredMethod("stopRunning");
                    stopRunning.setAccessible(true);
                    disableAtumWorker = () -> {
                        try {
                            stopRunning.invoke(null);
                        } catch (IllegalAccessException | InvocationTargetException ignored) {}
                    };
                } catch (NoSuchMethodException | NoSuchMethodError ignored) {}

            } catch (ClassNotFoundException ignored) {}

            if (disableAtumWorker == null) {
                disableAtumWorker = () -> {};
            }
        }
        disableAtumWorker.run();
    }

    /**
     * Set when the user approves the Atum warning and never cleared in this class, so the warning
     * condition stays false for the rest of the session.
     */
    private static boolean APPROVED_ATUM_RESET = false;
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
                        } catch (IllegalAccessException ex) {
                            return false;
                        }
                    };
                } catch (NoSuchFieldException | NoSuchFieldError ignored) {}

                // The isRunning() method takes precedence over a field of the same name, because
                // this assignment comes second. Access or invocation failures report false.
                try {
                    Method isRunning = atumClass.getDeclaredMethod("isRunning");
                    isRunning.setAccessible(true);
                    atumRunningChecker = () -> {
                        try {
                            return (boolean) isRunning.invoke(null);
                        } catch (IllegalAccessException | InvocationTargetException ex) {
                            return false;
                        }
                    };
                } catch (NoSuchMethodException | NoSuchMethodError ignored) {}

            } catch (ClassNotFoundException ignored) {}

            if (atumRunningChecker == null) {
                atumRunningChecker = () -> false;
            }
        }

        // The condition is passed as a supplier and requires three things: Atum loaded, no earlier
        // approval, and Atum reporting running when checkRunning is true. With checkRunning false,
        // the running state is ignored. The callback either records approval or disables Atum
        // resetting, then always passes null to class_310.method_1551().method_1507.
        return WarningScreen.check(() -> AVAILABLE_ATUM && (!checkRunning || atumRunningChecker.get()) && !APPROVED_ATUM_RESET, (approved) -> {
            if (approved) {
                APPROVED_ATUM_RESET = true;
            } else {
                disableAtumResetting();
            }
            //noinspection ConstantConditions
            class_310.method_1551().method_1507(null);
        }, new class_2588("projectelo.warning.atum_modified"));
    }
}

/*
 * Bridges to optional speedrun mods, reaching some by reflection and others through their APIs.
 * Fast reset and world preview hooks are resolved on first call into a cached action, which falls
 * back to a no-op when the target class or field is missing, so later calls skip the lookup.
 * Standard settings calls do nothing unless speedrunapi 2.0 or newer is loaded and its toggle is
 * on. Atum helpers combine the AVAILABLE_ATUM flag, the current race and match state, and an
 * approval flag set from a warning screen.
 */
package com.pelbebex.client.compatible;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.WarningScreen;
import com.pelbebex.client.info.race.WeeklyRace;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import me.contaria.speedrunapi.config.SpeedrunConfigAPI;
import me.contaria.speedrunapi.config.SpeedrunConfigContainer;
import me.contaria.standardsettings.StandardSettings;
import me.voidxwalker.autoreset.Atum;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.VersionParsingException;
import net.fabricmc.loader.api.metadata.version.VersionPredicate;
import net.minecraft.class_2588;
import net.minecraft.class_310;

public class CompatibleWorker {

    // Fast Reset

    private static Consumer<Boolean> fastResetWorker = null;

    /**
     * fastResetWorker stays null until the first call here, then holds the action for whichever
     * fast_reset class was found, or a no-op.
     */
    public static void setFastResetActivate(boolean activate) {
        if (fastResetWorker == null) {
            try {
                // Older variant: the static saveOnQuit field receives the inverse of activate, so
                // activating sets it to false.
                Class<?> oldFastReset = Class.forName("fast_reset.client.Client");
                Field oldFastResetField = oldFastReset.getDeclaredField("saveOnQuit");
                oldFastResetField.setAccessible(true);
                fastResetWorker = enabled -> {
                    try {
                        oldFastResetField.setBoolean(null, !enabled);
                    } catch (IllegalAccessException ignored) {
                    }
                };
            } catch (ClassNotFoundException | NoSuchFieldException | NoSuchFieldError ignored) {
            }

            try {
                // Tried second, so when both classes exist this worker replaces the older one; it
                // sets a ThreadLocal, which affects only the calling thread.
                Class<?> newFastReset = Class.forName("fast_reset.client.FastReset");
                Field newFastResetField = newFastReset.getDeclaredField("FAST_CLOSE");
                ThreadLocal<Boolean> booleanThread = (ThreadLocal<Boolean>) newFastResetField.get(null);
                fastResetWorker = booleanThread::set;
            } catch (ClassNotFoundException | NoSuchFieldException | NoSuchFieldError | IllegalAccessException ignored) {
            }

            // Caching a no-op when both lookups fail keeps the reflection from being retried on
            // every call.
            if (fastResetWorker == null) {
                fastResetWorker = enabled -> {};
            }
        }

        fastResetWorker.accept(activate);
    }

    // World Preview

    private static Runnable worldPreviewWorker = null;

    public static void worldPreviewRenderCancel() {
        if (worldPreviewWorker == null) {
            try {
                // freezePreview set to true is preferred; inPreview set to false is used only when
                // freezePreview is absent, which is why the second branch checks for null.
                Class<?> worldPreview = Class.forName("me.voidxwalker.worldpreview.WorldPreview");

                try {
                    Field killPreview = worldPreview.getDeclaredField("freezePreview");
                    killPreview.setAccessible(true);
                    worldPreviewWorker = () -> {
                        try {
                            killPreview.setBoolean(null, true);
                        } catch (IllegalAccessException ignored) {
                        }
                    };
                } catch (NoSuchFieldException | NoSuchFieldError ignored) {
                }

                try {
                    Field killPreview = worldPreview.getDeclaredField("inPreview");
                    killPreview.setAccessible(true);
                    if (worldPreviewWorker == null) {
                        worldPreviewWorker = () -> {
                            try {
                                killPreview.setBoolean(null, false);
                            } catch (IllegalAccessException ignored) {
                            }
                        };
                    }
                } catch (NoSuchFieldException | NoSuchFieldError ignored) {
                }
            } catch (ClassNotFoundException ignored) {
            }

            // Also reached when the class itself is missing, so later calls run the cached no-op
            // instead of searching again.
            if (worldPreviewWorker == null) {
                worldPreviewWorker = () -> {};
            }
        }

        worldPreviewWorker.run();
    }

    // Standard Settings

    private static boolean checkSpeedrunAPI() {
        // Loader metadata is read on every call; a missing mod or parse failure gives false, so
        // 2.0 passes and 1.9 does not.
        return FabricLoader.getInstance().getModContainer("speedrunapi").map(mod -> {
            try {
                return VersionPredicate.parse(">=2.0").test(mod.getMetadata().getVersion());
            } catch (VersionParsingException e) {
                return false;
            }
        }).orElse(false);
    }

    public static boolean shouldResetStandardSettings() {
        if (!checkSpeedrunAPI()) {
            return false;
        }
        // An absent option gives false; a stored value is cast to Boolean.
        return (Boolean) SpeedrunConfigAPI.getConfigValueOptionally("standardsettings", "toggleStandardSettings").orElse(false);
    }

    public static void setResetStandardSettings(boolean value) {
        if (!checkSpeedrunAPI()) {
            return;
        }

        // The value is set first, then saved by reflection; any failure there is printed and
        // swallowed, leaving the new value in memory but not saved.
        SpeedrunConfigAPI.setConfigValueOptionally("standardsettings", "toggleStandardSettings", value);

        // Persist the change through the non-public getConfig method
        try {
            Class<?> clazz = Class.forName("me.contaria.speedrunapi.config.SpeedrunConfigAPI");
            Method method = clazz.getDeclaredMethod("getConfig", String.class);
            method.setAccessible(true);
            SpeedrunConfigContainer<?> container = (SpeedrunConfigContainer<?>) method.invoke(null, "standardsettings");
            container.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void standardSettingsInit() {
        if (!shouldResetStandardSettings()) {
            return;
        }

        StandardSettings.createCache();
        StandardSettings.reset();
    }

    public static void standardSettingsTail(String worldName) {
        if (!shouldResetStandardSettings()) {
            return;
        }

        StandardSettings.saveToWorldFile(worldName);

        // When method_1569 returns true the join handler runs at once; otherwise it is deferred by
        // the pending flag, with autoF3EscPending copied from the config at this moment.
        if (class_310.method_1551().method_1569()) {
            StandardSettings.onWorldJoin();
        } else {
            StandardSettings.onWorldJoinPending = true;
            StandardSettings.autoF3EscPending = StandardSettings.config.autoF3Esc;
        }
    }

    // Atum

    public static final boolean AVAILABLE_ATUM = FabricLoader.getInstance().getModContainer("atum").isPresent();

    public static boolean shouldAtumCancel() {
        // True while a weekly race is being played or any online match exists; having no current
        // race counts as not playing.
        return PelbeBexClient.getCurrentRace().map(WeeklyRace::isPlaying).orElse(false)
                || PelbeBexClient.getOnlineMatch().isPresent();
    }

    public static void disableAtumResetting() {
        // The guard keeps Atum.stopRunning from being called when atum is not loaded.
        if (AVAILABLE_ATUM) {
            Atum.stopRunning();
        }
    }

    /**
     * Set only once the user confirms and never cleared in this class, so after approval the
     * warning condition below stays false while the class is loaded.
     */
    public static boolean APPROVED_ATUM_RESET = false;

    public static boolean submitAtumWarning() {
        // The condition holds only while atum is loaded and not yet approved; confirming records
        // approval and schedules an Atum reset, declining stops Atum and passes null to
        // method_1507.
        return WarningScreen.check(() -> AVAILABLE_ATUM && !APPROVED_ATUM_RESET, confirmed -> {
            if (confirmed) {
                APPROVED_ATUM_RESET = true;
                Atum.scheduleReset();
            } else {
                disableAtumResetting();
                class_310.method_1551().method_1507(null);
            }
        }, new class_2588("projectelo.warning.atum_modified"));
    }

    public static void initAtumProvider() {
    }

}

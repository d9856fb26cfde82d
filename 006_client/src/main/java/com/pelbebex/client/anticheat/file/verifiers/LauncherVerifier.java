/*
 * Decides during pre-launch whether the game was started by an accepted launcher, and throws to
 * stop the launch when no accepted clue is found. preLaunch gathers three clues: the class of the
 * outermost stack frame, the nearest ancestor process not named after a Java executable, and the
 * minecraft.launcher.brand system property. It passes them to findVerifiedSignal, which checks
 * them in a fixed order and names the first one that matches. The other verifier hooks do nothing,
 * and the file comparison and hashing methods always return empty.
 */
package com.pelbebex.client.anticheat.file.verifiers;

import com.google.common.collect.Sets;
import com.pelbebex.client.PelbeBexClient;
import oshi.SystemInfo;
import oshi.software.os.OSProcess;
import oshi.software.os.OperatingSystem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.Set;

public class LauncherVerifier extends FileVerifier<String> {

    /**
     * Matched against the class of the outermost frame of the thread that calls preLaunch.
     */
    private static final Set<String> ALLOWED_ENTRY_CLASSES = Sets.newHashSet(
            "org.multimc.EntryPoint",
            "org.prismlauncher.EntryPoint",
            "com.moulberry.pandora.LaunchWrapper",
            "com.modrinth.theseus.MinecraftLaunch"
    );

    /**
     * Compared with the brand property after lowercasing, so the property's case does not matter.
     */
    private static final Set<String> ALLOWED_BRANDS = Sets.newHashSet(
            "atlauncher",
            "minecraft-launcher",
            "pandoralauncher",
            "prismlauncher",
            "theseus"
    );

    /**
     * Compared exactly and case-sensitively, unlike the Java executable names that
     * findParentProcessName skips in any case.
     */
    private static final Set<String> ALLOWED_PROCESS_NAMES = Sets.newHashSet(
            "Minecraft",
            "MinecraftLauncher",
            "Modrinth App",
            "modrinth-app",
            "waywall",
            ".waywall-wrappe"
    );

    private static final OperatingSystem os = new SystemInfo().getOperatingSystem();

    public LauncherVerifier() throws IOException, IllegalStateException {
        super(null);
    }

    /**
     * Walks up the process tree from current and skips ancestors named java, javaw, java.exe or
     * javaw.exe in any case, returning the first other name; e.g. game java -> javaw ->
     * MinecraftLauncher gives MinecraftLauncher. Returns null if a parent lookup fails, or if a
     * process with parent ID zero or less is reached before any non-Java name appears.
     */
    private static String findParentProcessName(OSProcess current) {
        while (current != null && current.getParentProcessID() > 0) {
            OSProcess parent = os.getProcess(current.getParentProcessID());

            if (parent == null) break;

            String name = parent.getName();

            if (!name.equalsIgnoreCase("java.exe") && !name.equalsIgnoreCase("javaw.exe") && !name.equalsIgnoreCase("java") && !name.equalsIgnoreCase("javaw")) {
                return name;
            }

            current = parent;
        }
        return null;
    }

    /**
     * Returns a label for the first accepted clue, checked in the order entry class, brand,
     * instance layout, parent process, or null when none matches; a null entry class, brand or
     * process name simply fails its check.
     */
    private static String findVerifiedSignal(String entryClass, String parentProcessName, String brand) {
        if (ALLOWED_ENTRY_CLASSES.contains(entryClass)) {
            return "entry";
        }

        if (brand != null && ALLOWED_BRANDS.contains(brand.toLowerCase())) {
            return "brand";
        }

        // The instance check needs two things: INST_MC_DIR must resolve to the same canonical path
        // as the working directory, and a meta/org.mcsr.mods entry must exist three levels above
        // it. An IOException while resolving paths only skips this check.
        String mcDir = System.getenv("INST_MC_DIR");

        if (mcDir != null && !mcDir.isEmpty()) {
            try {
                if (new File(mcDir).getCanonicalFile().equals(new File("").getCanonicalFile())
                        && Paths.get("", "..", "..", "..", "meta", "org.mcsr.mods").toFile().exists()) {
                    return "mcsr-instance";
                }
            } catch (IOException ignored) {
            }
        }

        if (parentProcessName != null && ALLOWED_PROCESS_NAMES.contains(parentProcessName)) {
            return "process";
        }

        return null;
    }

    @Override
    public void preLaunch() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // The last element is the outermost frame; an empty trace leaves the entry class null.
        String entryClass = stack.length == 0 ? null : stack[stack.length - 1].getClassName();

        String parentProcessName = findParentProcessName(os.getProcess(os.getProcessId()));
        String brand = System.getProperty("minecraft.launcher.brand");
        String matched = findVerifiedSignal(entryClass, parentProcessName, brand);

        PelbeBexClient.LOGGER.info("Launcher check: entry={}, process={}, brand={}, matched={}", entryClass, parentProcessName, brand, matched);

        // Any non-null label lets the launch continue.
        if (matched != null) return;

        // A parent name means the launcher was identified but is not accepted; without one it
        // could not be identified, so the message shows the entry class instead and asks for a bug
        // report.
        RuntimeException exception = new RuntimeException(
                parentProcessName == null ?
                        "Unknown launcher(" + entryClass + ") was detected, please submit a bug report" :
                        "Illegal launcher(" + parentProcessName + ") was detected"
        );

        // Clearing the frames leaves only the message in the thrown exception's output.
        exception.setStackTrace(new StackTraceElement[0]);
        throw exception;
    }

    @Override
    public void preMixin() {
    }

    @Override
    public void preClient() {
    }

    @Override
    public Optional<RejectionReason> compareFiles(String file, Set<VerifiableFile> verifiableFile) {
        return Optional.empty();
    }

    @Override
    public Optional<String> fileToHash(String file, String algorithm) {
        return Optional.empty();
    }
}

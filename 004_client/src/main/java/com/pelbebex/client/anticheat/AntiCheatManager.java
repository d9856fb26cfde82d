/*
 * Runs the file verifiers through three launch phases: preMixin when the manager is built, then
 * preLaunch and preClient when the client calls them.
 */
package com.pelbebex.client.anticheat;

import com.google.common.collect.Lists;
import com.pelbebex.client.anticheat.file.verifiers.FileVerifier;
import com.pelbebex.client.anticheat.file.verifiers.LauncherVerifier;
import com.pelbebex.client.anticheat.file.verifiers.ModVerifier;

import java.io.IOException;
import java.util.List;

/**
 * Holds the anti-cheat verifiers and runs each launch phase on all of them, in order. A verifier
 * that refuses throws, which stops the game from starting.
 */
public class AntiCheatManager {
    /**
     * Shipped inside the mod jar.
     */
    private static final String MOD_WHITELIST_PATH = "/pelbebex/mod_whitelist.json";

    /**
     * The list order is fixed, so the launcher verifier runs before the mod verifier in every
     * phase.
     */
    private final List<FileVerifier<?>> verifiers;

    /**
     * @throws IOException when the mod whitelist data cannot be read
     */
    public AntiCheatManager() throws IOException {
        this.verifiers = Lists.newArrayList(new LauncherVerifier(), new ModVerifier(MOD_WHITELIST_PATH));
        // The manager is made in the client's static start, the earliest point the mod runs.
        this.verifiers.forEach(FileVerifier::preMixin);
    }

    /**
     * Each phase runs every verifier in list order, and the first one that throws stops the rest.
     */
    public void preLaunch() {
        this.verifiers.forEach(FileVerifier::preLaunch);
    }

    public void preClient() {
        this.verifiers.forEach(FileVerifier::preClient);
    }
}

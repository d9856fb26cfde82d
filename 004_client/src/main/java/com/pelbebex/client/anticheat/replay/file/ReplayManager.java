/*
 * Gets replay files and starts their playback. downloadReplayFile resolves a target file, reuses a
 * cached copy when there is one, and otherwise downloads it and trims the cache. convertReplayFile
 * reads a file and checks its signed key against the configured public key. playReplayProcessor
 * builds the processor off the client thread and then opens the replay's world on the client
 * thread. REPLAY_LOAD_THREAD is the shared state: a loader whose thread is no longer in that field
 * drops its result.
 */
package com.pelbebex.client.anticheat.replay.file;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.AntiCheatConfig;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.gui.screen.match.NoticeMessageScreen;
import com.pelbebex.client.info.race.WeeklyRace;
import com.pelbebex.client.info.race.WeeklyRaceRecord;
import com.pelbebex.client.world.WorldCreatorBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;
import java.util.Comparator;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Downloads replays from the replay address, keeps the last few in replay-cached/, checks that a
 * replay carries a key signed by the server and starts its playback.
 */
public class ReplayManager {

    /**
     * The thread that loads the replay being started; cleared when the replay is left.
     */
    public static Thread REPLAY_LOAD_THREAD = null;

    /**
     * Allows only letters, digits, underscore and hyphen, 1 to 64 of them, so a name can hold no
     * path separator or dot and name.rpd stays inside its folder.
     */
    private static final Pattern VALID_REPLAY_NAME = Pattern.compile("[A-Za-z0-9_\\-]{1,64}");

    public static boolean isValidReplayName(String name) {
        return name != null && VALID_REPLAY_NAME.matcher(name).matches();
    }

    /**
     * The replay of a match, saved as name.rpd: in replay-cached/ when cache is set (the oldest cached
     * replays beyond REPLAY_CACHE_COUNT are deleted), else in replays/ for the player to keep.
     * Null when the download fails.
     */
    public static File downloadReplayFile(int matchId, String name, boolean cache) {
        if (!isValidReplayName(name)) return null;
        Path folder = cache ? PelbeBexClient.REPLAY_CACHE_PATH : PelbeBexClient.GLOBAL_PATH.resolve("replays");
        File target = folder.resolve(name + ".rpd").toFile();
        // Only the cache is reused; a replay saved to replays/ is downloaded again every time.
        if (cache && target.isFile()) return target;
        File file = download(PelbeBexClient.REPLAY_CDN_URL + matchId, target);
        if (file != null && cache) trimCache();
        return file;
    }

    /**
     * The replay of a race record (the ghost), cached like match replays.
     */
    public static File downloadReplayFile(WeeklyRace race, WeeklyRaceRecord record) {
        // This name is not checked against the pattern; it is built from the race id and the
        // player's UUID string.
        String name = "race_" + race.getID() + "_" + record.getPlayer().getUUIDString();
        File target = PelbeBexClient.REPLAY_CACHE_PATH.resolve(name + ".rpd").toFile();
        if (target.isFile()) return target;
        // The race address adds race/, the race id and the player's UUID to the replay address.
        File file = download(PelbeBexClient.REPLAY_CDN_URL + "race/" + race.getID() + "/" + record.getPlayer().getUUIDString(), target);
        if (file != null) trimCache();
        return file;
    }

    /**
     * Reads a replay file and refuses it unless its key is signed with the replay key of the server.
     */
    public static ReplayRecordFile convertReplayFile(File file) throws IOException {
        ReplayRecordFile replay = ReplayRecordFile.read(file);
        if (!isSignedKey(replay.getSignedKey(), AntiCheatConfig.REPLAY_PUBLIC_KEY)) {
            throw new IOException("The replay is not signed");
        }
        return replay;
    }

    /**
     * A signed key is "key.signature", both Base64: the signature is SHA256withRSA over the key bytes.
     */
    private static boolean isSignedKey(String signedKey, PublicKey publicKey) {
        // No dot, or a dot at the start, leaves no key part, so the check fails at once.
        int dot = signedKey == null ? -1 : signedKey.indexOf('.');
        if (dot <= 0) return false;
        try {
            // Bad Base64 throws IllegalArgumentException, which is caught below as a failed check.
            byte[] key = Base64.getDecoder().decode(signedKey.substring(0, dot).getBytes(StandardCharsets.US_ASCII));
            byte[] signature = Base64.getDecoder().decode(signedKey.substring(dot + 1).getBytes(StandardCharsets.US_ASCII));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(publicKey);
            verifier.update(key);
            return verifier.verify(signature);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return false;
        }
    }

    /**
     * Loads the replay on REPLAY_LOAD_THREAD, makes it the current replay and opens the run's world
     * from the seeds the file names, as a spectator, on the client thread; the world's server then
     * steps the replay. When the replay can't be read or its world can't be opened, back to
     * {@code screen}.
     */
    public static void playReplayProcessor(class_437 screen, ReplayRecordFile replay) {
        class_310 client = class_310.method_1551();
        REPLAY_LOAD_THREAD = new Thread(() -> {
            Thread loader = Thread.currentThread();
            ReplayProcessor processor;
            try {
                // The processor is built on the loader thread, which keeps the client thread free.
                processor = replay.getProcessor();
            } catch (RuntimeException e) {
                client.execute(() -> {
                    // A failure is shown only if this loader is still the current one.
                    if (REPLAY_LOAD_THREAD == loader) failed(screen, e);
                });
                return;
            }
            client.execute(() -> {
                // A replay left while it was loading is not started.
                if (REPLAY_LOAD_THREAD != loader) return;
                try {
                    // Seeds 0 and 1 go to the builder, 2 is the End seed and 3 the RNG seed. An
                    // array of fewer than four throws ArrayIndexOutOfBoundsException, which the
                    // catch below also handles.
                    long[] seeds = replay.getSeeds();
                    if (seeds == null) throw new IllegalStateException("The replay names no world");
                    // The replay is made current and active before the world opens, and
                    // setBeforeLeave deactivates it when the world is left.
                    PelbeBexClient.CURRENT_REPLAY = processor;
                    processor.setActive(true);
                    new WorldCreatorBuilder(seeds[0], seeds[1]).setTheEndSeed(seeds[2]).setRNGSeed(seeds[3])
                            .setBeforeLeave(() -> processor.setActive(false))
                            .spectate().build().start();
                } catch (RuntimeException e) {
                    failed(screen, e);
                }
            });
        }, "Replay Loader");
        REPLAY_LOAD_THREAD.start();
    }

    /**
     * Always reached on the client thread, since both callers get here through client.execute.
     */
    private static void failed(class_437 screen, RuntimeException e) {
        PelbeBexClient.LOGGER.error("Failed to play the replay", e);
        PelbeBexClient.exitReplay();
        class_310.method_1551().method_1507(new NoticeMessageScreen(screen, "projectelo.text.loading_replay_failed"));
    }

    private static File download(String address, File target) {
        try {
            Files.createDirectories(target.toPath().getParent());
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            // Allows 10 seconds to connect and 30 seconds between reads, so a stalled server can't
            // hang the caller forever.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // Any status other than 200 counts as a failed download, and nothing is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            // Data goes to a .part file first and is moved over the target only when complete. An
            // interrupted download therefore never leaves a half-written file under the name the
            // cache check looks for.
            File temp = new File(target.getPath() + ".part");
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target;
        } catch (IOException e) {
            PelbeBexClient.LOGGER.error("Failed to download replay {}", address, e);
            return null;
        }
    }

    private static void trimCache() {
        try (Stream<Path> files = Files.list(PelbeBexClient.REPLAY_CACHE_PATH)) {
            // Sorts newest first by modification time and deletes every file after the first
            // REPLAY_CACHE_COUNT. With a count of 5 and 7 files, the two oldest go; .part files
            // are not counted.
            files.filter(path -> path.toString().endsWith(".rpd"))
                    .sorted(Comparator.comparingLong((Path path) -> path.toFile().lastModified()).reversed())
                    .skip(AntiCheatConfig.REPLAY_CACHE_COUNT)
                    .forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            PelbeBexClient.LOGGER.error("Failed to trim the replay cache", e);
        }
    }
}

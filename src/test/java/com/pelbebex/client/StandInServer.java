/*
 * Starts node on the script as a child process with the given environment entries. Every output
 * line is copied to the test's console and into a shared buffer, and the first line containing
 * "listening" marks the server ready. The buffer keeps growing for the process's lifetime, so
 * waitForLog searches all output so far. close stops the process.
 */
package com.pelbebex.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the game server's stand-in (stubs/server/server.js, needs its npm packages installed) on the
 * port the development switch points at, for one test. Settings are given as "NAME=value".
 */
public final class StandInServer implements AutoCloseable {

    private final Process process;
    /**
     * A StringBuffer is used because the reader thread appends while the test thread searches it.
     */
    private final StringBuffer output;

    private StandInServer(Process process, StringBuffer output) {
        this.process = process;
        this.output = output;
    }

    public static StandInServer start(String... settings) throws Exception {
        ProcessBuilder builder = new ProcessBuilder("node", "stubs/server/server.js").redirectErrorStream(true);
        for (String setting : settings) {
            // The split is at the first '=', so "A=b=c" sets A to "b=c". Every setting must
            // contain an '='.
            int split = setting.indexOf('=');
            builder.environment().put(setting.substring(0, split), setting.substring(split + 1));
        }
        Process process = builder.start();

        // Ready once it says it listens; its output goes on to the test's output.
        CompletableFuture<Boolean> listening = new CompletableFuture<>();
        StringBuffer output = new StringBuffer();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    System.out.println("[stand-in server] " + line);
                    output.append(line).append('\n');
                    if (line.contains("listening")) listening.complete(true);
                }
            } catch (IOException ignored) {
            }
            // If the future already completed with true, this has no effect. If output ends before
            // a listening line, it reports false at once instead of after the full timeout.
            listening.complete(false);
        }, "stand-in server output");
        // As a daemon thread, the reader never keeps the JVM alive.
        reader.setDaemon(true);
        reader.start();

        // Waits up to 15 seconds. A timeout throws TimeoutException from get instead of reaching
        // this message.
        if (!listening.get(15, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new IllegalStateException("The stand-in server did not start (is port 80 free and `npm ci` run in stubs/server?):\n" + output);
        }
        return new StandInServer(process, output);
    }

    /** Waits until the stand-in has logged the text (what it received, say). */
    public void waitForLog(String text, long millis) throws InterruptedException {
        StandInConnection.waitFor(() -> this.output.indexOf(text) >= 0, millis);
    }

    @Override
    public void close() throws Exception {
        this.process.destroy();
        // destroy asks the process to end. Only if it is still running after 10 seconds is it
        // killed forcibly and awaited.
        if (!this.process.waitFor(10, TimeUnit.SECONDS)) this.process.destroyForcibly().waitFor();
    }
}

/*
 * Every draw goes through next(), which reads and advances the AtomicLong field, and setSeed keeps
 * that field in step with Random's own state, so saving and restoring the field is enough to
 * resume a stream.
 */
package com.pelbebex.client.standardrng;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A Random whose 48-bit state is a public field, so a stream can be saved with the world and put
 * back exactly where it stopped. It steps the same linear congruential generator that
 * java.util.Random documents, so a seed gives the same numbers as a plain Random with that seed.
 */
public class AccessibleRandom extends Random {
    private static final long MULTIPLIER = 0x5DEECE66DL;
    private static final long ADDEND = 0xBL;
    /**
     * Keeps only the low 48 bits of the state.
     */
    private static final long MASK = (1L << 48) - 1;

    /**
     * The current scrambled state. Reading it and setting it back later resumes the stream at the
     * same draw.
     */
    public final AtomicLong seed;

    public AccessibleRandom(long seed) {
        super(seed);
        // Set after super(seed), because setSeed skips the field while it is still null during
        // Random's constructor.
        this.seed = new AtomicLong(initialScramble(seed));
    }

    /**
     * Turns a user seed into the generator state the first draw starts from.
     */
    public static long initialScramble(long seed) {
        // Example: seed 0 gives a state equal to MULTIPLIER, since MULTIPLIER fits in 48 bits.
        return (seed ^ MULTIPLIER) & MASK;
    }

    @Override
    public synchronized void setSeed(long seed) {
        // Random's own constructor calls this before the field above is assigned; the constructor
        // sets the state itself right after. super.setSeed also drops a cached nextGaussian value.
        super.setSeed(seed);
        if (this.seed != null) {
            this.seed.set(initialScramble(seed));
        }
    }

    @Override
    protected int next(int bits) {
        long oldSeed;
        long nextSeed;
        do {
            oldSeed = this.seed.get();
            // The compare-and-set loop retries when another thread advanced the state in between,
            // so concurrent draws each consume their own step.
            nextSeed = (oldSeed * MULTIPLIER + ADDEND) & MASK;
        } while (!this.seed.compareAndSet(oldSeed, nextSeed));
        // Returns the top bits of the 48-bit state. Example: bits = 32 takes state bits 47 down to
        // 16.
        return (int) (nextSeed >>> (48 - bits));
    }
}

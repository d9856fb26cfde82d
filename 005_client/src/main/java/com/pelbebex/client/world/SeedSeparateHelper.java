package com.pelbebex.client.world;

/**
 * Get and set access to three independent long seeds: nether, end and RNG.
 */
public interface SeedSeparateHelper {
    long ss$getNetherSeed();

    void ss$setNetherSeed(long seed);

    long ss$getTheEndSeed();

    void ss$setTheEndSeed(long seed);
    long ss$getRNGSeed();

    void ss$setRNGSeed(long seed);}

/*
 * Builds class_1954 ticks on four threads at once and reads each one's private field_9318 through
 * PrivateState.read into a concurrent set. 80000 distinct values means no id was handed out twice.
 */
package com.pelbebex.client.vanillafix.mixin.crash;

import static com.pelbebex.client.PrivateState.read;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2246;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class MixinScheduledTickTest {

    /** Fire scheduled by several worlds' threads at once: no two ticks share an id. */
    @Test
    void ticksScheduledOnManyThreadsHaveDistinctIds() throws Exception {
        // A concurrent key set lets the four threads add without locking; any repeated id would
        // leave the set smaller than 80000.
        Set<Long> ids = ConcurrentHashMap.newKeySet();
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 20000; i++) {
                    // Each thread loops over the same positions, so distinct ids cannot come from
                    // the positions themselves.
                    ids.add(read(new net.minecraft.class_1954<>(new class_2338(i, 64, 0), class_2246.field_10036), "field_9318"));
                }
            });
            threads[t].start();
        }
        // Every thread is joined before counting, so all the adds have happened.
        for (Thread thread : threads) thread.join();
        assertEquals(4 * 20000, ids.size());
    }
}

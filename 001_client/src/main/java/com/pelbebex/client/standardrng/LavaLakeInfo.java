/*
 * Places up to count lava lakes around a center position, deterministically from a world seed, and
 * tracks where they went. The constructor derives a population seed from the seed and the center's
 * x/z, then shuffles four horizontal directions with the same random. generate walks those
 * directions, scanning chunk-sized steps for a spot that passes distance, height and biome checks
 * before running class_3031.field_13573 with RNGConstant.LAVA_FEATURE_CONFIG. checkGenerated later
 * looks for the lava block near each placed spot and reruns the feature with the same per-spot
 * seed where none is found.
 */
package com.pelbebex.client.standardrng;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_2397;
import net.minecraft.class_2680;
import net.minecraft.class_2794;
import net.minecraft.class_2902;
import net.minecraft.class_2919;
import net.minecraft.class_3031;
import net.minecraft.class_3614;
import net.minecraft.class_5138;
import net.minecraft.class_5281;

public class LavaLakeInfo {

    /**
     * The index of a direction in this fixed list, not its shuffled position, seeds that
     * direction's random in generate.
     */
    private static final List<class_2382> DIRECTIONS;
    /**
     * A candidate within this method_19771 distance of any earlier placement is rejected.
     */
    private static final double MINIMUM_DISTANCE_BETWEEN_POOLS;
    /**
     * When a candidate falls outside this distance from the flattened center, that side of the
     * scan is switched off.
     */
    private static final double MAXIMUM_DISTANCE_BLOCKS;
    static {
        DIRECTIONS = Lists.newArrayList(new class_2382(0, 0, -1), new class_2382(0, 0, 1), new class_2382(-1, 0, 0), new class_2382(1, 0, 0));
        MINIMUM_DISTANCE_BETWEEN_POOLS = 40.0D;
        MAXIMUM_DISTANCE_BLOCKS = 300.0D;
    }

    private final class_2338 centerPos;
    /**
     * Adding minus y puts the center at y = 0, so method_19771 checks against flattened targets
     * compare only x and z.
     */
    private final class_2338 centerFlatPos;
    private final int range;
    private final int lakeRadius;
    private final int count;

    private final long seed;
    private final long populationSeed;

    private final List<class_2382> localDirections;
    /**
     * Flattened (y = 0) positions of placed lakes, used both as spacing references and as the
     * positions checkGenerated verifies.
     */
    private final List<class_2338> placedList = Lists.newCopyOnWriteArrayList();
    private final List<class_2338> confirmList = Lists.newCopyOnWriteArrayList();

    public LavaLakeInfo(class_2338 centerPos, int range, int lakeRadius, int count, long worldSeed) {

        this.centerPos = centerPos;
        this.centerFlatPos = this.centerPos.method_10069(0, -this.centerPos.method_10264(), 0);
        this.range = range;
        this.lakeRadius = lakeRadius;
        this.count = count;

        class_2919 random = new class_2919();
        this.seed = worldSeed;
        // The shuffle below draws from this same random after it is seeded, so the direction order
        // is fixed for a given seed and center.
        this.populationSeed = random.method_12661(worldSeed, getCenterPos().method_10263(), getCenterPos().method_10260());

        this.localDirections = Lists.newArrayList(DIRECTIONS);
        Collections.shuffle(this.localDirections, random);
    }

    public class_2338 getCenterPos() {
        return centerPos;
    }

    public int getCount() {
        return count;
    }

    public int getLakeRadius() {
        return lakeRadius;
    }

    public int getRange() {
        return range;
    }

    public void generate(class_5281 world, class_5138 structureAccessor, class_2794 chunkGenerator) {
        int directionOffset = 0;
        Integer centerY = null;
        // Runs until count lakes are placed or no directions remain. directionOffset never changes
        // because every finished direction is removed from localDirections, so index 0 always
        // holds the next untried one.
        while (this.placedList.size() < this.getCount() && directionOffset < this.localDirections.size()) {
            class_2382 direction = this.localDirections.get(directionOffset);
            class_2919 random = new class_2919();
            // Seeding by the direction's unshuffled index, with 30 as the third argument, gives
            // each direction the same rolls whatever the shuffle order.
            random.method_12664(this.populationSeed, DIRECTIONS.indexOf(direction), 30);
            int modifierX = direction.method_10263();
            int modifierZ = direction.method_10260();
            // With range 20 and lakeRadius 8, distance is 20 to 27 along the direction and offset
            // is -20 to 19 sideways. Direction (1,0,0) therefore adds distance to x and offset to
            // z, and y rises by 100.
            int distance = this.getRange() + random.nextInt(this.getLakeRadius());
            int offset = random.nextInt(this.getRange() * 2)-this.getRange();
            // True when the direction runs along z. Chunk steps then move x, sideways to the
            // direction, and distanceOffset moves z, along it.
            boolean xOffset = direction.method_10260() != 0;
            class_2338 lakeOffsetPos = this.getCenterPos().method_10069(distance * modifierX + offset * modifierZ, 100, distance * modifierZ + offset * modifierX);
            int chunkOffset = 0;
            int distanceOffset = 0;
            boolean[] offsetChecker = {true, true};
            while (true) {

                // Zero and negative steps share flag 0 and positive steps use flag 1, so each side
                // shuts off separately. The flags are fresh for each direction.
                int offsetIndex = chunkOffset <= 0 ? 0 : 1;

                class_2338 targetPos = lakeOffsetPos.method_10069((xOffset ? chunkOffset : distanceOffset) * 16, 0, (!xOffset ? chunkOffset : distanceOffset) * 16);
                class_2338 targetFlatPos = targetPos.method_10069(0, -targetPos.method_10264(), 0);

                if (offsetChecker[offsetIndex] && !this.centerFlatPos.method_19771(targetFlatPos, MAXIMUM_DISTANCE_BLOCKS)) {
                    offsetChecker[offsetIndex] = false;
                }

                boolean shouldGenerate = offsetChecker[offsetIndex];

                if (shouldGenerate) {
                    for (class_2338 blockPos : this.placedList) {
                        if (blockPos.method_19771(targetFlatPos, MINIMUM_DISTANCE_BETWEEN_POOLS)) {
                            shouldGenerate = false;
                            break;
                        }
                    }
                }

                if (shouldGenerate) {
                    int poolY = this.getSafeYHeight(world, targetPos.method_10263(), targetPos.method_10260());
                    int poolMaxY = 0;
                    // Checks fifteen diagonal columns, i from 1 to 15. If the highest of them is
                    // more than 6 above poolY, the spot is rejected below.
                    for (int i = 1; i < 16; ++i) {
                        poolMaxY = Math.max(poolMaxY, this.getSafeYHeight(world, targetPos.method_10263() + i, targetPos.method_10260() + i));
                    }
                    // Computed once per generate call, from the class_2902.class_2903.field_13203
                    // heightmap at the center.
                    if (centerY == null) {
                        centerY = world.method_8624(class_2902.class_2903.field_13203, this.centerPos.method_10263(), this.centerPos.method_10260());
                    }
                    class_2919 lakeRandom = new class_2919();
                    lakeRandom.method_12661(this.populationSeed, targetPos.method_10263(), targetPos.method_10260());
                    // This biome category shuts off the whole current side, not just this
                    // candidate.
                    if (world.method_23753(targetPos).method_8688() == class_1959.class_1961.field_9367) {
                        offsetChecker[offsetIndex] = false;
                    } else if ((centerY > poolY || poolY - centerY < 10) && poolMaxY - poolY <= 6 && class_3031.field_13573.method_13151(world, structureAccessor, chunkGenerator, lakeRandom, targetPos, RNGConstant.LAVA_FEATURE_CONFIG)) {
                        // The flat position is stored; checkGenerated adds the 100 back.
                        this.placedList.add(targetFlatPos);
                        this.localDirections.remove(directionOffset);
                        break;
                    }
                }

                // Step order: 0,1,-1,2,-2,3,-3,4,-4,5,-5. Then -5 is retried with distanceOffset
                // -1 and again with 1, after which the scan continues 6,-6 through 16,-16 at
                // distanceOffset 1. It ends when 17 has been tried, dropping the direction.
                if (chunkOffset > 0) {
                    if (chunkOffset > 16) {
                        this.localDirections.remove(directionOffset);
                        break;
                    }
                    chunkOffset = -chunkOffset;
                } else if (chunkOffset < -4) {
                    if (distanceOffset == 0) {
                        distanceOffset = -1;
                    } else if (distanceOffset == -1) {
                        distanceOffset = 1;
                    } else {
                        chunkOffset = Math.abs(chunkOffset) + 1;
                    }
                } else {
                    chunkOffset = Math.abs(chunkOffset) + 1;
                }
            }
        }
    }

    public void checkGenerated(class_5281 worldAccess, class_5138 structureAccessor, class_2794 chunkGenerator) {
        // Equal sizes mean every placed lake is already confirmed.
        if (this.placedList.size() == this.confirmList.size()) return;
        for (class_2338 blockPos : this.placedList) {
            if (!this.confirmList.contains(blockPos)) {
                boolean hasLava = false;
                // blockPos has y = 0, so poolY + y below gives absolute heights. The scan covers a
                // 16x16 area over the nine layers poolY-8 to poolY.
                int poolY = worldAccess.method_8624(class_2902.class_2903.field_13203, blockPos.method_10263(), blockPos.method_10260());
                loop:
                for (int x = 0; x < 16; ++x) {
                    for (int y = -8; y <= 0; ++y) {
                        for (int z = 0; z < 16; ++z) {
                            class_2680 test = worldAccess.method_8320(blockPos.method_10069(x, poolY + y, z));
                            if (test.method_26204() == class_2246.field_10164) {
                                hasLava = true;
                                break loop;
                            }
                        }
                    }
                }
                if (hasLava) {
                    this.confirmList.add(blockPos);
                } else {
                    // no lava found yet, generate the lake again
                    class_2919 lakeRandom = new class_2919();
                    // The same seed and x/z as in generate, plus the 100 restoring the original
                    // targetPos y, reproduce the original feature call.
                    lakeRandom.method_12661(this.populationSeed, blockPos.method_10263(), blockPos.method_10260());
                    class_3031.field_13573.method_13151(worldAccess, structureAccessor, chunkGenerator, lakeRandom, blockPos.method_10069(0, 100, 0), RNGConstant.LAVA_FEATURE_CONFIG);
                }
            }
        }
    }

    /**
     * Walks down from method_24853() and returns the first y whose material passes method_15801(),
     * whose block is not a class_2397 and whose material is not class_3614.field_15932. If no y
     * qualifies, it returns -1.
     */
    private int getSafeYHeight(class_5281 world, int x, int z) {
        int y = world.method_24853();
        while (y >= 0) {
            class_2680 blockState = world.method_8320(new class_2338(x, y, z));
            if (blockState.method_26207().method_15801() && !(blockState.method_26204() instanceof class_2397) && blockState.method_26207() != class_3614.field_15932) break;
            --y;
        }
        return y;
    }

    /**
     * The constructor rebuilds populationSeed and the direction order identically from the same
     * seed and center. Only placedList is copied, so confirmList starts empty and checkGenerated
     * rechecks every lake, while the copied placements count toward count.
     */
    public LavaLakeInfo copyForReset() {
        LavaLakeInfo newLake = new LavaLakeInfo(this.getCenterPos(), this.getRange(), this.getLakeRadius(), this.getCount(), this.seed);
        newLake.placedList.addAll(this.placedList);
        return newLake;
    }
}

/*
 * Accumulates per-world counters for a run in one class_18 saved under "extra_stats": pearl uses,
 * healing, food gained, blocks placed and mined, and pearl travel distance. fromServer fetches or
 * creates the single stored instance from the server's method_30002 world, so every caller updates
 * the same counters. Each add method changes one field and then calls method_80, which marks the
 * change for saving. method_77 and method_75 map each field to a tag key of the same name.
 */
package com.pelbebex.client.world;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class ExtraStatsState extends class_18 {
    /**
     * The key here matches the constructor's name, and ExtraStatsState::new runs only when no
     * instance is stored yet.
     */
    public static ExtraStatsState fromServer(MinecraftServer server) {
        class_3218 serverWorld = server.method_30002();
        return serverWorld.method_17983().method_17924(ExtraStatsState::new, "extra_stats");
    }

    private float regeneratedHealths = 0;
    private float damagesByPearl = 0;
    private int pearlUsed = 0;
    private int gainFoodPoints = 0;
    private float gainFoodSaturation = 0;
    private int placedBlocks = 0;
    private int minedBlocks = 0;
    private int pearlTravelDistance = 0;

    public ExtraStatsState() {
        super("extra_stats");
    }

    public float getRegeneratedHealths() {
        return regeneratedHealths;
    }

    /**
     * There is no sign check, so a negative argument lowers the total, and float sums lose
     * precision as totals grow large.
     */
    public void addRegeneratedHealths(float health) {
        regeneratedHealths += health;
        this.method_80();
    }

    public float getDamagesByPearl() {
        return damagesByPearl;
    }

    public void addDamagesByPearl(float damage) {
        damagesByPearl += damage;
        this.method_80();
    }

    public int getPearlUsed() {
        return pearlUsed;
    }

    /**
     * Counts one per call, and the int wraps to a negative value past Integer.MAX_VALUE.
     */
    public void addPearlUsed() {
        pearlUsed += 1;
        this.method_80();
    }

    public int getGainFoodPoints() {
        return gainFoodPoints;
    }

    public void addGainFoodPoints(int point) {
        gainFoodPoints += point;
        this.method_80();
    }

    public float getGainFoodSaturation() {
        return gainFoodSaturation;
    }

    public void addGainFoodSaturation(float saturation) {
        gainFoodSaturation += saturation;
        this.method_80();
    }

    public int getPlacedBlocks() {
        return placedBlocks;
    }

    public void addPlacedBlocks() {
        placedBlocks += 1;
        this.method_80();
    }

    public int getMinedBlocks() {
        return minedBlocks;
    }

    public void addMinedBlocks() {
        minedBlocks += 1;
        this.method_80();
    }
    
    public int getPearlTravelDistance() {
        return this.pearlTravelDistance;
    }

    public void addPearlTravelDistance(int pearlTravelDistance) {
        this.pearlTravelDistance += pearlTravelDistance;
        this.method_80();
    }

    @Override
    public void method_77(class_2487 tag) {
        // Keys missing from an older save read as 0, so a newly added counter starts from zero.
        regeneratedHealths = tag.method_10583("regeneratedHealths");
        damagesByPearl = tag.method_10583("damagesByPearl");
        pearlUsed = tag.method_10550("pearlUsed");
        gainFoodPoints = tag.method_10550("gainFoodPoints");
        gainFoodSaturation = tag.method_10583("gainFoodSaturation");
        placedBlocks = tag.method_10550("placedBlocks");
        minedBlocks = tag.method_10550("minedBlocks");
        pearlTravelDistance = tag.method_10550("pearlTravelDistance");
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        // Key names here must match the ones read in method_77 exactly.
        tag.method_10548("regeneratedHealths", regeneratedHealths);
        tag.method_10548("damagesByPearl", damagesByPearl);
        tag.method_10569("pearlUsed", pearlUsed);
        tag.method_10569("gainFoodPoints", gainFoodPoints);
        tag.method_10548("gainFoodSaturation", gainFoodSaturation);
        tag.method_10569("placedBlocks", placedBlocks);
        tag.method_10569("minedBlocks", minedBlocks);
        tag.method_10569("pearlTravelDistance", pearlTravelDistance);
        return tag;
    }
}

/*
 * Collects per-run totals for a replay summary: play time, deaths, mob kills, ordered splits, time
 * and distance per WorldTypes dimension, pearl use, screen time, and tallies of food and potion
 * stacks. The counters and maps are package-private and have no setters, so only code in this
 * package fills them, and the public getters read them. Food and potion stacks are merged by a
 * registry key and come back sorted by count, highest first.
 */
package com.pelbebex.client.anticheat.replay.playback;

import com.pelbebex.client.anticheat.replay.format.WorldTypes;
import com.pelbebex.client.info.match.MatchSplit;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_1844;
import net.minecraft.class_2378;

import org.jetbrains.annotations.Nullable;

public final class ReplayGeneral {

	int playTime;
	int deaths;
	int timeSinceDeath;
	int mobKills;

	public static final class Split {
		private final MatchSplit from;
		@Nullable
		private final MatchSplit to;
		private final int ticks;

		Split(MatchSplit from, @Nullable MatchSplit to, int ticks) {
			this.from = from;
			this.to = to;
			this.ticks = ticks;
		}

		public MatchSplit getFrom() {
			return from;
		}

		@Nullable
		public MatchSplit getTo() {
			return to;
		}

		public int getTicks() {
			return ticks;
		}
	}

	final List<Split> splits = new ArrayList<>();

	final Map<WorldTypes, Integer> dimensionTime = new EnumMap<>(WorldTypes.class);
	final Map<WorldTypes, Double> dimensionDistance = new EnumMap<>(WorldTypes.class);
	double pearlDistance;
	int pearlsThrown;

	/**
	 * Keyed by the item and potion registry ids. Each value is a stack whose count is the tally
	 * for that key, and insertion order settles ties.
	 */
	private final Map<String, class_1799> foods = new LinkedHashMap<>();
	private final Map<String, class_1799> potions = new LinkedHashMap<>();

	/**
	 * Screen type to ticks open; LinkedHashMap keeps the order the types were first opened in.
	 */
	final Map<Integer, Integer> screenTime = new LinkedHashMap<>();

	ReplayGeneral() {
	}

	void addFood(class_1799 stack) {
		add(foods, stack);
	}

	void addPotion(class_1799 stack) {
		add(potions, stack);
	}

	/**
	 * The key joins the two class_2378 registry ids with a slash, so stacks that share both ids
	 * merge. The first stack for a key is stored as a method_7972 result set to 1 with
	 * method_7939, and later ones only add 1 to it. Example: three adds with one key leave a
	 * single entry at count 3.
	 */
	private static void add(Map<String, class_1799> totals, class_1799 stack) {
		String key = class_2378.field_11142.method_10221(stack.method_7909()) + "/"
				+ class_2378.field_11143.method_10221(class_1844.method_8063(stack));
		class_1799 total = totals.get(key);
		if (total == null) {
			class_1799 copy = stack.method_7972();
			copy.method_7939(1);
			totals.put(key, copy);
		} else {
			total.method_7933(1);
		}
	}

	private static List<class_1799> sorted(Map<String, class_1799> totals) {
		List<class_1799> list = new ArrayList<>(totals.values());
		// Sorts descending by method_7947. List.sort is stable, so equal counts keep the order in
		// which they were first added.
		list.sort((first, second) -> second.method_7947() - first.method_7947());
		return list;
	}

	public int getPlayTime() {
		return playTime;
	}

	public int getDeaths() {
		return deaths;
	}

	public int getTimeSinceDeath() {
		return timeSinceDeath;
	}

	public int getMobKills() {
		return mobKills;
	}

	public List<Split> getSplits() {
		return splits;
	}

	public int getDimensionTime(WorldTypes world) {
		return dimensionTime.getOrDefault(world, 0);
	}

	public double getDimensionDistance(WorldTypes world) {
		return dimensionDistance.getOrDefault(world, 0.0);
	}

	/**
	 * Adds up the distance of every dimension, and returns 0.0 when none was recorded.
	 */
	public double getDistance() {
		double total = 0.0;
		for (double distance : dimensionDistance.values()) {
			total += distance;
		}
		return total;
	}

	public double getPearlDistance() {
		return pearlDistance;
	}

	public int getPearlsThrown() {
		return pearlsThrown;
	}

	public List<class_1799> getFoods() {
		return sorted(foods);
	}

	public List<class_1799> getPotions() {
		return sorted(potions);
	}

	/**
	 * Screen type and the ticks it was open, in the order first opened; a new list on every call.
	 */
	public List<Map.Entry<Integer, Integer>> getScreenTime() {
		return new ArrayList<>(screenTime.entrySet());
	}

}

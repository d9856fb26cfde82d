/*
 * Stores on/off match settings as bits in two EasyBitFlag words, which gives room for 64 flags.
 * setFlag and isEnableFlag address a bit from a Type's ordinal, while setFlagValue and
 * getFlagValue move whole words in and out, as MatchOption does when reading two integers from a
 * payload. Type also carries display data: a visibility condition, a sort weight and an
 * experimental marker.
 */
package com.pelbebex.client.info.match.online;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.utils.EasyBitFlag;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

public class MatchFlag {

    private final List<EasyBitFlag> list = Lists.newArrayList(
            new EasyBitFlag(0),
            new EasyBitFlag(0)
    );

    /**
     * The ordinal fixes the bit: word ordinal/32, bit ordinal%32. There are 35 constants, so
     * READY_TOGGLE (ordinal 33) is word 1, bit 1. Inserting or reordering constants shifts later
     * bits and changes how stored integers are read.
     */
    public enum Type {
        FILTERED_SEED,
        REDUCE_WAITING_TIME,
        SHOW_ADVANCEMENT,
        SHOW_FIRST_ADVANCEMENT_ONLY,
        RESET_MESSAGE,
        IGT_MODE,
        MODIFIED_PORTAL_BEHAVIORS,
        CLEAN_SPAWN,
        GENERATE_ARTIFICIAL_LAVA_POOLS,
        DISABLE_MINING_FATIGUE,
        MODIFY_PIGLIN_BARTER,
        NO_MONSTER_SPAWN_IN_BASTION,
        STANDARDIZED_PERCH,
        /**
         * Removing this constant would shift every later ordinal and bit; its condition returns
         * false, so isShown never reports it.
         */
        DEPRECATED_LOWER_DRAGON_FIRST_NODE(() -> false, 0), // deprecated
        IMMEDIATELY_DRAGON_PERCH,
        DISABLE_F3_SCREEN,
        DISABLE_COPY_LOCATION,
        DISABLE_F3_DEBUGS,
        DISABLE_FORFEIT,
        DISABLE_RESET,
        ICARUS,
        HALF_HEART,
        HARDCORE,
        DISABLE_MODIFIED_LOOT_TABLES,
        DISABLE_LIVE_MATCH_GUI(() -> PelbeBexClient.LOCAL_PLAYER.isSpectator(), 100),
        PIGLIN_BRUTE_MODE(ClientUtils::isAprilFirst, -1),
        BEGINNER_MODE(99),
        OPTIMIZED_LIVE_REPLAY(() -> PelbeBexClient.LOCAL_PLAYER.isSpectator(), 101),
        DISABLE_PUBLIC_REPLAY(101),
        DISPLAY_SEED_TYPE(98),
        ALLOW_USE_COMMANDS(97),
        FORCE_REJOIN_DISCONNECTION(101),
        REPLACE_ZOMBIE_SPAWNER,
        READY_TOGGLE(100),
        STANDARDIZED_WOODLIGHTS(() -> true, 100, true);

        private final Supplier<Boolean> shownCondition;
        private final int orders;
        private final boolean experimental;

        /**
         * Returns a new list sorted by descending weight. List.sort is stable, so ties keep
         * declaration order: weight-101 constants come first, weight-0 ones follow in enum order,
         * and PIGLIN_BRUTE_MODE at -1 is last.
         */
        public static List<Type> sortedValues() {
            List<Type> values = Lists.newArrayList(values());
            values.sort(Comparator.comparingInt(v -> -v.orders));
            return values;
        }

        /**
         * Defaults are shown, weight 0 and not experimental.
         */
        Type() {
            this(() -> true, 0);
        }

        Type(int orders) {
            this(() -> true, orders);
        }

        Type(Supplier<Boolean> shownCondition, int orders) {
            this(shownCondition, orders, false);
        }

        Type(Supplier<Boolean> shownCondition, int orders, boolean experimental) {
            this.shownCondition = shownCondition;
            this.orders = orders;
            this.experimental = experimental;
        }

        /**
         * Evaluates the condition on every call, so the answer can change, for example with the
         * local player's spectator state.
         */
        public boolean isShown() {
            return this.shownCondition.get();
        }

        public boolean isExperimental() {
            return this.experimental;
        }
    }

    public static MatchFlag empty() {
        return new MatchFlag();
    }

    public MatchFlag(int... values) {
        this.setFlagValue(values);
    }

    /**
     * Value i goes to word i; absent values leave their words unchanged, and a third value throws.
     */
    public void setFlagValue(int... flagValues) {
        for (int i = 0; i < flagValues.length; i++) {
            this.list.get(i).setFlagValue(flagValues[i]);
        }
    }

    public int getFlagValue(int order) {
        return this.list.get(order).getFlagValue();
    }

    public void setFlag(Type type, boolean include) {
        this.list.get(type.ordinal() / 32).updateValue(type.ordinal() % 32, include);
    }

    public boolean isEnableFlag(Type type) {
        return this.list.get(type.ordinal()/32).includeValue(type.ordinal() % 32);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MatchFlag)) return false;

        MatchFlag other = (MatchFlag) obj;

        if (((MatchFlag) obj).list.size() != this.list.size()) return false;

        for (int i = 0; i < this.list.size(); i++) {
            if (!this.list.get(i).equals(other.list.get(i))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.list);
    }

}

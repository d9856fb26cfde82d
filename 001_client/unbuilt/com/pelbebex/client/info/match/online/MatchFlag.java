/*
 * Stores a match's on/off options as bits packed into two EasyBitFlag words, with each Type
 * constant naming a bit by its ordinal. MatchOption loads the raw words from a socket payload
 * through setFlagValue, and getFlagValue reads them back. Single options are switched and tested
 * through setFlag and isEnableFlag. Each Type also carries a display order and a condition that
 * decides whether the option is shown.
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

    /**
     * The list always holds two words, which gives room for 64 Type ordinals.
     */
    private final List<EasyBitFlag> list;

    public static MatchFlag empty() {
        return new MatchFlag();
    }

    public MatchFlag(int... values) {
        list = Lists.newArrayList(
                new EasyBitFlag(0),
                new EasyBitFlag(0)
        );
        // Called with no arguments, both words stay 0, which is what empty() relies on.
        this.setFlagValue(values);
    }

    public void setFlagValue(int... values) {
        // Words are filled from index 0 upward, and fewer values leave the later words unchanged.
        // Passing more than two values throws IndexOutOfBoundsException from the list.
        for (int i = 0; i < values.length; i++) {
            list.get(i).setFlagValue(values[i]);
        }
    }

    public int getFlagValue(int index) {
        return list.get(index).getFlagValue();
    }

    // Flags are stored as 32 bits per EasyBitFlag entry, indexed by the type's ordinal
    public void setFlag(Type type, boolean enable) {
        // For example, REPLACE_ZOMBIE_SPAWNER has ordinal 32 and lands in word 1, bit 0, while
        // FILTERED_SEED (ordinal 0) is word 0, bit 0.
        list.get(type.ordinal() / 32).updateValue(type.ordinal() % 32, enable);
    }

    public boolean isEnableFlag(Type type) {
        return list.get(type.ordinal() / 32).includeValue(type.ordinal() % 32);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MatchFlag) {
            MatchFlag matchFlag = (MatchFlag) o;
            // Compares the two lists word by word, in order.
            if (((MatchFlag) o).list.size() != this.list.size()) return false;
            for (int i = 0; i < this.list.size(); i++) {
                if (!this.list.get(i).equals(matchFlag.list.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(list);
    }

    /**
     * Declaration order is the bit layout shared with the stored words. Inserting or reordering
     * constants shifts every later bit and changes what existing values mean.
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
         * Its condition always returns false, so isShown never reports it, but it still occupies
         * ordinal 13.
         */
        DEPRECATED_LOWER_DRAGON_FIRST_NODE(() -> false, 0),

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

        /**
         * Shown only while the local player is a spectator.
         */
        DISABLE_LIVE_MATCH_GUI(() -> PelbeBexClient.LOCAL_PLAYER.isSpectator(), 100),

        /**
         * Shown only on April first, and its order of -1 sorts it after every order-0 entry.
         */
        PIGLIN_BRUTE_MODE(ClientUtils::isAprilFirst, -1),

        BEGINNER_MODE(99),

        OPTIMIZED_LIVE_REPLAY(() -> PelbeBexClient.LOCAL_PLAYER.isSpectator(), 101),

        DISABLE_PUBLIC_REPLAY(101),

        DISPLAY_SEED_TYPE(98),

        ALLOW_USE_COMMANDS(97),

        FORCE_REJOIN_DISCONNECTION(101),

        REPLACE_ZOMBIE_SPAWNER,

        READY_TOGGLE(100)

        ;

        private final Supplier<Boolean> shownCondition;

        /**
         * Sort key for sortedValues, where a higher value comes earlier; constructors that omit it
         * use 0.
         */
        private final int orders;

        // Highest orders first
        public static List<Type> sortedValues() {
            List<Type> values = Lists.newArrayList(Type.values());
            // Negating the key gives a descending sort. List.sort is stable, so ties keep
            // declaration order: OPTIMIZED_LIVE_REPLAY, DISABLE_PUBLIC_REPLAY and
            // FORCE_REJOIN_DISCONNECTION (all 101) come first, in that order.
            values.sort(Comparator.comparingInt(v -> -v.orders));
            return values;
        }

        Type() {
            this(() -> true, 0);
        }

        Type(int orders) {
            this(() -> true, orders);
        }

        Type(Supplier<Boolean> shownCondition, int orders) {
            this.shownCondition = shownCondition;
            this.orders = orders;
        }

        public boolean isShown() {
            // The supplier runs on every call, so the answer follows the player's current state.
            return this.shownCondition.get();
        }
    }

}

/*
 * Compact, comparable snapshot of one item stack. The static pack methods reduce a class_1799 to
 * small ints: durability as a 0–255 fraction, a variant registry id, a crossbow state, and entries
 * packed as id<<8|value. toStack rebuilds a class_1799 from those ints. For field_8766 items the
 * entries array holds stew effects, and for any other item it holds enchantments. equals and
 * hashCode cover only the packed ints, so two slots packed from alike stacks compare equal whether
 * or not either has been built.
 */
package com.pelbebex.client.anticheat.replay.playback.state;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_1291;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1830;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3532;

public final class ReplayItemSlot {
    /**
     * Doubles as the byte ceiling: durability, enchantment levels, stew seconds and entry ids are
     * all clamped or filtered to 0..255.
     */
    public static final int FULL_DURABILITY = 0xFF;
    public static final int MAX_ENTRIES = 63;
    public static final String STEW_EFFECTS_KEY = "Effects";

    public static final int CROSSBOW_EMPTY = 0;
    public static final int CROSSBOW_CHARGED = 1;
    public static final int CROSSBOW_FIREWORK = 2;

    private final int itemId;
    private final int count;
    private final int durability;
    private final int variant;
    /**
     * Each entry is id<<8|value. The constructor keeps the caller's array as given.
     */
    private final int[] enchantments;
    private final int crossbow;

    /**
     * Built lazily by toStack and reused afterwards. It is left out of equals and hashCode.
     */
    private class_1799 stack;

    public ReplayItemSlot(int itemId, int count, int durability, int variant, int[] enchantments, int crossbow) {
        this.itemId = itemId;
        this.count = count;
        this.durability = durability;
        this.variant = variant;
        this.enchantments = enchantments;
        this.crossbow = crossbow;
    }

    /**
     * method_7781 false gives EMPTY. Otherwise the result is FIREWORK when method_7772 finds
     * field_8639, else CHARGED.
     */
    public static int packCrossbow(class_1799 stack) {
        if (!class_1764.method_7781(stack)) return CROSSBOW_EMPTY;
        return class_1764.method_7772(stack, class_1802.field_8639) ? CROSSBOW_FIREWORK : CROSSBOW_CHARGED;
    }

    private static int[] packStewEffects(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        // 9 = list tag, 10 = compound tag
        if (nbt == null || !nbt.method_10573(STEW_EFFECTS_KEY, 9)) return new int[0];
        class_2499 effects = nbt.method_10554(STEW_EFFECTS_KEY, 10);
        // Only the first MAX_ENTRIES effects are kept, and any further ones are ignored.
        int[] packed = new int[Math.min(effects.size(), MAX_ENTRIES)];
        for (int i = 0; i < packed.length; i++) {
            class_2487 effect = effects.method_10602(i);
            // Converts ticks to seconds and clamps to one byte. For example, 170 ticks gives 8.5,
            // which rounds to 9, while 6000 ticks gives 300, which clamps to 255.
            int seconds = class_3532.method_15340(Math.round(effect.method_10550("EffectDuration") / 20.0F), 0, FULL_DURABILITY);
            // Id 3 lasting 9 seconds packs to 3<<8|9 = 777. Only the low 8 bits of the id survive.
            packed[i] = (effect.method_10571("EffectId") & 0xFF) << 8 | seconds;
        }
        return packed;
    }

    /**
     * Inverse of packStewEffects, with seconds multiplied back by 20, so time below one second
     * lost in packing stays lost. Ids that method_5569 resolves to null are skipped.
     */
    private void applyStewEffects(class_1799 stack) {
        for (int packed : enchantments) {
            class_1291 effect = class_1291.method_5569(packed >> 8 & 0xFF);
            if (effect != null) {
                class_1830.method_8021(stack, effect, (packed & 0xFF) * 20);
            }
        }
    }

    /**
     * Does nothing for EMPTY or for items that are not class_1764. Otherwise it marks the stack
     * charged and writes a one-entry "ChargedProjectiles" list holding field_8639 or field_8107.
     */
    public static void applyCrossbow(class_1799 stack, int crossbow) {
        if (crossbow == CROSSBOW_EMPTY || !(stack.method_7909() instanceof class_1764)) return;
        class_1764.method_7782(stack, true);
        class_1799 projectile = new class_1799(crossbow == CROSSBOW_FIREWORK ? class_1802.field_8639 : class_1802.field_8107);
        class_2499 projectiles = new class_2499();
        class_2487 projectileTag = new class_2487();
        projectile.method_7953(projectileTag);
        projectiles.add(projectileTag);
        stack.method_7948().method_10566("ChargedProjectiles", projectiles);
    }

    /**
     * Stew items return effect entries. Any other item returns one entry per enchantment, in the
     * map's iteration order.
     */
    public static int[] packEntries(class_1799 stack) {
        if (stack.method_7909() == class_1802.field_8766) {
            return packStewEffects(stack);
        }
        Map<class_1887, Integer> enchantments = class_1890.method_8222(stack);
        int[] packed = new int[Math.min(enchantments.size(), MAX_ENTRIES)];
        int index = 0;
        for (Map.Entry<class_1887, Integer> entry : enchantments.entrySet()) {
            if (index == packed.length) break;
            int id = class_2378.field_11160.method_10249(entry.getKey());
            // Ids outside 0..255 cannot fit the high byte and are skipped, and levels are clamped
            // to 0..255. For example, id 16 at level 5 packs to 16<<8|5 = 4101.
            if (id < 0 || id > FULL_DURABILITY) continue;
            packed[index++] = id << 8 | Math.max(0, Math.min(FULL_DURABILITY, entry.getValue()));
        }
        // Trims the array when ids were skipped, so equals never compares trailing zero entries.
        return index == packed.length ? packed : Arrays.copyOf(packed, index);
    }

    public static int packVariant(class_1799 stack) {
        return class_2378.field_11143.method_10249(class_1844.method_8063(stack));
    }

    public static int packDurability(class_1799 stack) {
        // Items that cannot take damage, or that report a max of zero or less, count as full.
        if (!stack.method_7963() || stack.method_7936() <= 0) return FULL_DURABILITY;
        // With max 250 and damage 50, remaining is 0.8, which becomes round(204.0) = 204.
        float remaining = (float) (stack.method_7936() - stack.method_7919()) / (float) stack.method_7936();
        return class_3532.method_15340(Math.round(remaining * FULL_DURABILITY), 0, FULL_DURABILITY);
    }

    /**
     * The first call builds the stack and caches it, and later calls return that same instance.
     * Later changes to it are therefore visible to every later caller.
     */
    public class_1799 toStack() {
        if (stack != null) return stack;
        class_1792 item = class_2378.field_11142.method_10200(itemId);
        class_1799 built = new class_1799(item, count);
        // A variant of 0 is never applied. A registry miss returning null is also skipped.
        if (variant > 0) {
            class_1842 potion = class_2378.field_11143.method_10200(variant);
            if (potion != null) {
                class_1844.method_8061(built, potion);
            }
        }
        if (built.method_7909() == class_1802.field_8766) {
            applyStewEffects(built);
        } else if (this.enchantments.length > 0) {
            Map<class_1887, Integer> enchantments = new LinkedHashMap<>();
            for (int packed : this.enchantments) {
                class_1887 enchantment = class_2378.field_11160.method_10200(packed >> 8 & 0xFF);
                if (enchantment != null) {
                    enchantments.put(enchantment, packed & 0xFF);
                }
            }
            class_1890.method_8214(enchantments, built);
        }
        // Runs after enchantments so both end up on the built stack.
        applyCrossbow(built, crossbow);
        if (durability < FULL_DURABILITY && built.method_7963() && built.method_7936() > 0) {
            // Inverse of packDurability. With max 250 and durability 204, the damage is 250*51/255
            // = 50. The int product is computed before the float division.
            int damage = Math.round(built.method_7936() * (FULL_DURABILITY - durability) / (float) FULL_DURABILITY);
            built.method_7974(Math.min(damage, built.method_7936()));
        }
        this.stack = built;
        return built;
    }

    /**
     * Compares the packed fields and the entry arrays by content. The cached stack is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReplayItemSlot)) return false;
        ReplayItemSlot that = (ReplayItemSlot) o;
        return itemId == that.itemId && count == that.count && durability == that.durability && variant == that.variant && crossbow == that.crossbow && Arrays.equals(enchantments, that.enchantments);
    }

    @Override
    public int hashCode() {
        return Objects.hash(itemId, count, durability, variant, crossbow, Arrays.hashCode(enchantments));
    }
}

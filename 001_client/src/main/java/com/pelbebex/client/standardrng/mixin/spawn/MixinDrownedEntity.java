/*
 * Adjusts class_1551 equipment and drops. In an online match whose run category is ANY,
 * method_5964 stops at its first method_5673 call. With the MODIFIED_LOOT_TABLES rule on, the 0.9
 * literal in method_5964 becomes 0.8, and class_1802.field_8547 items are dropped by rolls on the
 * world's WorldRNGState streams instead of by the inherited drop logic. Each hook reads the rule
 * from the entity's own world on every call, so toggling it takes effect on the next call.
 */
package com.pelbebex.client.standardrng.mixin.spawn;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.standardrng.AccessibleRandom;
import com.pelbebex.client.standardrng.WorldRNGState;
import com.redlimerl.speedrunigt.timer.category.RunCategories;

import net.minecraft.class_1266;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1551;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1890;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1551.class)
public class MixinDrownedEntity extends class_1642 {

    public MixinDrownedEntity(class_1299<? extends class_1642> entityType, class_1937 world) {
        super(entityType, world);
    }

    /**
     * Cancelling at ordinal 0 ends method_5964 before its first method_5673 call, so neither that
     * call nor anything after it runs; with no online match, orElse(false) leaves the method
     * untouched.
     */
    @Inject(method = "method_5964(Lnet/minecraft/class_1266;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1551;method_5673(Lnet/minecraft/class_1304;Lnet/minecraft/class_1799;)V", ordinal = 0), cancellable = true)
    public void onEquipTrident(class_1266 localDifficulty, CallbackInfo ci) {
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getCategory() == RunCategories.ANY).orElse(false)) {
            ci.cancel();
        }
    }

    /**
     * Every 0.9 double literal in method_5964 is swapped, not just one, and only while the rule is
     * on.
     */
    @ModifyConstant(method = "method_5964(Lnet/minecraft/class_1266;)V", constant = @Constant(doubleValue = 0.9))
    public double buffTridentEquip(double constant) {
        if (this.method_5770().method_8450().method_8355(RankedGameRules.MODIFIED_LOOT_TABLES)) return 0.8;
        return constant;
    }

    @Override
    protected void method_6099(class_1282 source, int lootingMultiplier, boolean allowDrops) {
        if (this.method_5770().method_8450().method_8355(RankedGameRules.MODIFIED_LOOT_TABLES)) {
            for (class_1304 equipmentSlot : class_1304.values()) {
                class_1799 itemStack = this.method_6118(equipmentSlot);
                if (this.method_5682() != null && !itemStack.method_7960() && !class_1890.method_8221(itemStack) && allowDrops && itemStack.method_7909() == class_1802.field_8547) {
                    // Trident drop chance and durability come from the world's standardized RNG
                    if (WorldRNGState.fromServer(this.method_5682()).getRandom(WorldRNGState.Type.TRIDENT_DROP).nextInt(6 - lootingMultiplier) == 0) {
                        AccessibleRandom damageRandom = WorldRNGState.fromServer(this.method_5682()).getRandom(WorldRNGState.Type.TRIDENT_DURATION);
                        // Two draws come from the TRIDENT_DURATION stream, inner first. With
                        // method_7936() = 250, the inner nextInt(247) gives k in 0..246 and the
                        // outer nextInt(k + 1) gives 0..k, so method_7974 receives 250 minus that,
                        // between 4 and 250.
                        itemStack.method_7974(itemStack.method_7936() - damageRandom.nextInt(1 + damageRandom.nextInt(Math.max(itemStack.method_7936() - 3, 1))));
                        this.method_5775(itemStack);
                    }

                    // The slot is emptied whether or not the roll hit, so super.method_6099 below
                    // finds field_8037 there and never sees this stack in the slot again.
                    this.method_5673(equipmentSlot, class_1799.field_8037);
                }
            }
        }

        super.method_6099(source, lootingMultiplier, allowDrops);
    }
}

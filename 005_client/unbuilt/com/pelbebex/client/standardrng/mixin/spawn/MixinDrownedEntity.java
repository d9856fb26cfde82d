/*
 * Mixin into class_1551 that changes how the class_1802.field_8547 item is equipped and dropped.
 * In initEquipment, the first equipStack call is cancelled during an online match in the ANY
 * category, and the 0.9 chance constant becomes 0.8 when MODIFIED_LOOT_TABLES is on. With that
 * rule on, method_6099 rolls that item's drop and durability from the TRIDENT_DROP and
 * TRIDENT_DURATION streams of WorldRNGState. It then empties the slot before the inherited drop
 * logic runs.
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

    @Inject(method = "initEquipment", at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/mob/DrownedEntity;equipStack(Lnet/minecraft/entity/EquipmentSlot;Lnet/minecraft/item/ItemStack;)V", ordinal = 0), cancellable = true)
    public void onEquipTrident(class_1266 difficulty, CallbackInfo ci) {
        // With no online match the Optional is empty and orElse(false) leaves initEquipment alone.
        // Cancelling just before the first equipStack returns from initEquipment, so that call and
        // everything after it are skipped.
        if (PelbeBexClient.getOnlineMatch().map(match -> match.getOption().getCategory() == RunCategories.ANY).orElse(false))
            ci.cancel();
    }

    @ModifyConstant(method = "initEquipment", constant = @Constant(doubleValue = 0.9D))
    public double buffTridentEquip(double constant) {
        // The replacement applies to every 0.9 double literal in initEquipment, and only while the
        // game rule is on.
        return method_5770().method_8450().method_8355(RankedGameRules.MODIFIED_LOOT_TABLES) ? 0.8 : constant;
    }

    @Override
    protected void method_6099(class_1282 source, int lootingMultiplier, boolean allowDrops) {

        if (method_5770().method_8450().method_8355(RankedGameRules.MODIFIED_LOOT_TABLES)) {
            for (class_1304 equipmentSlot : class_1304.values()) {
                class_1799 itemStack = this.method_6118(equipmentSlot);
                // Only a non-empty stack that fails class_1890.method_8221, has drops allowed,
                // sits on an entity with a server and holds item field_8547 takes this path. Other
                // slots are left for super.
                if (method_5682() != null && !itemStack.method_7960()
                        && !class_1890.method_8221(itemStack) && allowDrops
                        && itemStack.method_7909() == class_1802.field_8547) {

                    // nextInt(6 - lootingMultiplier) gives a 1 in (6 - looting) chance: looting 0
                    // gives 1/6, and looting 2 gives 1/4. The bound stays positive only while
                    // lootingMultiplier is below 6.
                    if (WorldRNGState.fromServer(method_5682()).getRandom(WorldRNGState.Type.TRIDENT_DROP).nextInt(6 - lootingMultiplier) == 0) {
                        AccessibleRandom damageRandom = WorldRNGState.fromServer(method_5682()).getRandom(WorldRNGState.Type.TRIDENT_DURATION);
                        // Damage becomes max - r, where r = nextInt(1 + nextInt(max(max - 3, 1))).
                        // With method_7936() returning 250, the inner bound is 247, so r lies in
                        // 0..246 and damage in 4..250.
                        itemStack.method_7974(itemStack.method_7936() - damageRandom.nextInt(1 + damageRandom.nextInt(Math.max(itemStack.method_7936() - 3, 1))));
                        this.method_5775(itemStack);
                    }
                    // The slot is emptied whether or not the roll succeeded, so it holds nothing
                    // by the time super.method_6099 runs.
                    this.method_5673(equipmentSlot, class_1799.field_8037);
                }
            }
        }
        // Runs in every case, so all other drops still come from the inherited logic.
        super.method_6099(source, lootingMultiplier, allowDrops);
    }
}

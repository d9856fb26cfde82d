/*
 * Replaces class_3988.method_19170 entirely. It picks entries of the pool array, asks each chosen
 * factory for a class_1914, and adds the non-null results to the class_1916. The Random is the
 * server's TRADE stream when method_5682 returns a server, and otherwise the entity's own
 * field_5974. That same Random feeds both the index picks and the factories. The handler cancels
 * the original method, so only this logic runs.
 */
package com.pelbebex.client.standardrng.mixin;

import com.google.common.collect.Sets;
import com.pelbebex.client.standardrng.WorldRNGState;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_1937;
import net.minecraft.class_3853;
import net.minecraft.class_3988;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3988.class)
public abstract class MixinAbstractTraderEntity extends class_1296 {
    protected MixinAbstractTraderEntity(class_1299<? extends class_1296> entityType, class_1937 world) {
        super((class_1299<? extends class_1296>) entityType, world);
    }

    @Inject(method = "method_19170", at = @At("HEAD"), cancellable = true)
    public void onRefill(class_1916 recipeList, class_3853.class_1652[] pool, int count, CallbackInfo ci)
    {
        Random targetRandom = this.field_5974;
        if (method_5682() != null)
        {
            targetRandom = WorldRNGState.fromServer(method_5682()).getRandom(WorldRNGState.Type.TRADE);
        }

        HashSet<Integer> set = Sets.newHashSet();
        // With more pool entries than count, indices are drawn until count distinct ones are
        // collected, and the set absorbs repeats. For example, with pool length 5 and count 2,
        // nextInt(5) is drawn until two different values appear. Otherwise every index is taken.
        if (pool.length > count)
        {
            while(set.size() < count) {
                set.add(targetRandom.nextInt(pool.length));
            }
        }
        else
        {
            for(int i = 0; i < pool.length; ++i)
            {
                set.add(i);
            }
        }
        // Offers are built in HashSet iteration order, not in the order the indices were drawn.
        Iterator<Integer> iterator = set.iterator();

        while(iterator.hasNext())
        {
            Integer integer = iterator.next();
            class_3853.class_1652 factory = pool[integer];
            class_1914 tradeOffer = factory.method_7246(this, targetRandom);
            // A factory may return null, and that slot then adds nothing, so the list can end up
            // with fewer than count new offers.
            if (tradeOffer != null)
            {
                recipeList.add(tradeOffer);
            }
        }
        ci.cancel();
    }
}

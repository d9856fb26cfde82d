/*
 * Adds two hooks on class_1309. modifyBuilder intercepts the class_47.class_48 builder in
 * method_16077 and gives it either a Random from the server's WorldRNGState, chosen by the
 * entity's type, or a fixed seed for one class_1545 case. onFoodEffects replaces the nextFloat
 * result in method_18865 with one from the FOOD_RANDOM stream. Both hooks leave the original
 * values in place when method_5682 returns null. modifyBuilder always returns the same builder
 * object it received, so the caller keeps using it.
 */
package com.pelbebex.client.standardrng.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.standardrng.WorldRNGState;

import java.util.Random;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1428;
import net.minecraft.class_1430;
import net.minecraft.class_1452;
import net.minecraft.class_1472;
import net.minecraft.class_1545;
import net.minecraft.class_1560;
import net.minecraft.class_1571;
import net.minecraft.class_1606;
import net.minecraft.class_1613;
import net.minecraft.class_1639;
import net.minecraft.class_1657;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.class_47;
import net.minecraft.class_4760;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_1309.class)
public abstract class MixinLivingEntity extends class_1297 {

    /**
     * Read only in the class_1639 branch, and only when causedPlayer is true, to get the looting
     * level.
     */
    @Shadow @Nullable protected class_1657 field_6258;

    /**
     * Supplies the stream key for entities that match none of the listed types.
     */
    @Shadow public abstract class_2960 method_5989();

    public MixinLivingEntity(class_1299<?> type, class_1937 world) {super(type, world);}

    /**
     * At LOAD, this fires on each read of the builder variable in method_16077, not just once.
     * Each firing calls getRandom and method_311 (or method_304) again.
     */
    @ModifyVariable(
            method = "method_16077",
            at = @At("LOAD")
    )
    protected class_47.class_48 modifyBuilder(class_47.class_48 builder, @Local(argsOnly = true) boolean causedPlayer)
    {
        MinecraftServer server = method_5682();
        // Without a server there is no WorldRNGState, so the builder passes through unchanged.
        if (server == null) return builder;

        WorldRNGState rngState = WorldRNGState.fromServer(server);
        class_1309 livingEntity = (class_1309) (Object) this;

        // Only the first player in method_14571 is consulted. With no players the condition fails,
        // and a class_1545 continues down the chain, ending at the method_5989 key unless a later
        // type matches.
        if (livingEntity instanceof class_1545 && !server.method_3760().method_14571().isEmpty())
        {
            int killBlaze = ((class_3222) server.method_3760().method_14571().get(0)).method_14248().method_15024(class_3468.field_15403, class_1299.field_6099);
            // Counts strictly between 20 and 32, that is 21 through 31, set the fixed seed 1L
            // through method_304. Counts such as 20 or 32 use the BLAZE stream instead.
            if (killBlaze > 20 && killBlaze < 32)
                builder.method_304(1L);
            else
                builder.method_311(rngState.getRandom(WorldRNGState.Type.BLAZE));
        }

        else if (livingEntity instanceof class_1560)
            builder.method_311(rngState.getRandom(WorldRNGState.Type.ENDERMAN));
        else if (livingEntity instanceof class_4760)
            builder.method_311(rngState.getRandom(WorldRNGState.Type.HOGLIN));
        else if (livingEntity instanceof class_1428)
            builder.method_311(rngState.getRandom(WorldRNGState.Type.CHICKEN));
        else if (livingEntity instanceof class_1472)
            builder.method_311(rngState.getRandom(WorldRNGState.Type.SHEEP));
        else if (livingEntity instanceof class_1430)
            builder.method_311(rngState.getRandom(WorldRNGState.Type.COW));
        else if (livingEntity instanceof class_1452)
            builder.method_311(rngState.getRandom(WorldRNGState.Type.PIG));
        else if (livingEntity instanceof class_1613)
            builder.method_311(rngState.getRandom(WorldRNGState.Type.SKELETON));
        else if (livingEntity instanceof class_1606)
            builder.method_311(rngState.getRandom(WorldRNGState.Type.SHULKER));
        else if (livingEntity instanceof class_1639)
        {
            // looting stays 0 when the kill was not caused by a player or field_6258 is null. Any
            // value other than 1, 2 or 3, including values above 3, maps to WITHER_SKELETON_L0.
            int looting = 0;
            if (causedPlayer && field_6258 != null) looting = class_1890.method_8226(field_6258);
            if (looting == 1)
                builder.method_311(rngState.getRandom(WorldRNGState.Type.WITHER_SKELETON_L1));
            else if (looting == 2)
                builder.method_311(rngState.getRandom(WorldRNGState.Type.WITHER_SKELETON_L2));
            else if (looting == 3)
                builder.method_311(rngState.getRandom(WorldRNGState.Type.WITHER_SKELETON_L3));
            else
                builder.method_311(rngState.getRandom(WorldRNGState.Type.WITHER_SKELETON_L0));
        }

        else if (livingEntity instanceof class_1571)
            builder.method_311(rngState.getRandom(WorldRNGState.Type.GHAST));
        else
            builder.method_311(rngState.getRandom(this.method_5989()));

        // Returning the argument keeps the loaded value the same object, now carrying the chosen
        // Random or seed.
        return builder;
    }

    @Redirect(
            method = "method_18865",
            at = @At(
                    value = "INVOKE",
                    target = "Ljava/util/Random;nextFloat()F"
            )
    )
    public float onFoodEffects(Random instance)
    {
        // The original nextFloat is always drawn first, so the entity's Random advances as before
        // even when its value is discarded. That value is returned only when there is no server.
        float original = instance.nextFloat();
        MinecraftServer server = method_5682();
        if (server == null) return original;

        WorldRNGState rngState = WorldRNGState.fromServer(server);
        return rngState.getRandom(WorldRNGState.Type.FOOD_RANDOM).nextFloat();
    }

}

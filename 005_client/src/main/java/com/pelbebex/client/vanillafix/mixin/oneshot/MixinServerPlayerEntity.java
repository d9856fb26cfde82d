/*
 * Overrides method_18796 in the mixed-in player type. When the FIX_ONE_SHOT_VELOCITY game rule is
 * on, the DISABLE_ONESHOT_FIX option is off and
 * VanillaFixConstants.shouldCheckVelocityInUnloadedChunk flags the movement, it first calls
 * delayToMaximumTick and then hands super the vector from maximumLoadedPosVelocity instead of the
 * given one. In every other case the movement reaches super unchanged.
 */
package com.pelbebex.client.vanillafix.mixin.oneshot;

import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.vanillafix.VanillaFixConstants;
import com.mojang.authlib.GameProfile;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(class_3222.class)
public abstract class MixinServerPlayerEntity extends class_1657 {

    /**
     * Shadowed so the mixin can pass the target's class_3218 world to every VanillaFixConstants
     * call below.
     */
    @Shadow public abstract class_3218 method_14220();

    public MixinServerPlayerEntity(class_1937 world, class_2338 pos, GameProfile gameProfile) {
        super(world, pos, gameProfile);
    }

    @Override
    protected class_243 method_18796(class_243 movement, class_1313 type) {
        // The three tests short-circuit left to right, so the option lookup and the chunk check
        // run only when the game rule is on.
        if (this.field_6002.method_8450().method_8355(RankedGameRules.FIX_ONE_SHOT_VELOCITY) && !SpeedRunOption.getOption(RankedOptions.DISABLE_ONESHOT_FIX)
                && VanillaFixConstants.shouldCheckVelocityInUnloadedChunk(this.method_14220(), movement)) {

            // Runs before the replacement vector is computed and before super receives it, with
            // the same world.
            VanillaFixConstants.delayToMaximumTick(this.method_14220());

            // Only the movement argument is replaced; the current method_19538 position feeds the
            // computation, and type is forwarded as is.
            return super.method_18796(VanillaFixConstants.maximumLoadedPosVelocity(
                    this.method_14220(), this.method_19538(), movement), type);
        } else {
            return super.method_18796(movement, type);
        }
    }
}

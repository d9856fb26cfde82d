/*
 * Adds a nullable replay-owner slot to fishing bobbers, read and written through the
 * ReplayFishingBobber getter and setter.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.anticheat.replay.extension.ReplayFishingBobber;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import net.minecraft.class_1536;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_1536.class)
public abstract class MixinFishingBobberReplay implements ReplayFishingBobber {

    /**
     * Starts as null and stays null until the setter is called, so the getter can return null for
     * any bobber.
     */
    @Unique
    private ReplayPlayerEntity replayOwner;

    @Override
    @Nullable
    public ReplayPlayerEntity ranked$getReplayOwner() {
        return this.replayOwner;
    }

    @Override
    public void ranked$setReplayOwner(@Nullable ReplayPlayerEntity owner) {
        // Passing null clears the owner, and nothing else happens on set.
        this.replayOwner = owner;
    }
}

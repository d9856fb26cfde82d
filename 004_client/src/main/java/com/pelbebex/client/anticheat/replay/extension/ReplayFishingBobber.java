/*
 * Declares a getter and a setter for an owner of type ReplayPlayerEntity.
 */
package com.pelbebex.client.anticheat.replay.extension;

import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;

import org.jetbrains.annotations.Nullable;

public interface ReplayFishingBobber {
    /**
     * Both the getter and the setter allow null, so callers must check.
     */
    @Nullable
    ReplayPlayerEntity ranked$getReplayOwner();

    void ranked$setReplayOwner(@Nullable ReplayPlayerEntity player);
}

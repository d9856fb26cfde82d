/*
 * Gives every entity a replay id, which is its method_5628 value until another id is adopted;
 * after that, the adopted id is returned instead.
 */
package com.pelbebex.client.anticheat.replay.mixin.record;

import com.pelbebex.client.anticheat.replay.extension.ReplayEntityIdentity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(net.minecraft.class_1297.class)
public abstract class MixinEntity implements ReplayEntityIdentity {

    @Shadow public abstract int method_5628();

    /**
     * Null until the entity adopts the id an earlier instance with its method_5667 key was recorded
     * under (MixinItemEntity); until then the replay knows it by method_5628.
     */
    @Unique private Integer adoptedReplayEntityId = null;

    @Override
    public int ranked$getReplayEntityId() {
        return this.adoptedReplayEntityId == null ? this.method_5628() : this.adoptedReplayEntityId;
    }

    @Override
    public void ranked$adoptReplayEntityId(int id) {
        // A later call overwrites the adopted id, and nothing shown sets it back to null.
        this.adoptedReplayEntityId = id;
    }
}

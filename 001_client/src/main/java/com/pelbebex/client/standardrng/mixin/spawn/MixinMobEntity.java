/*
 * Lets every class_1308 carry a link to the WorldSpawnState.SpawnPick that produced it.
 * ranked$initMarker attaches the entity and adds it to the pick's entity list, each tick may fire
 * the pick, and removal can hand an unfired pick back to the world state. An entity never given a
 * pick keeps targetPick null and skips all of this.
 */
package com.pelbebex.client.standardrng.mixin.spawn;

import com.pelbebex.client.standardrng.WorldSpawnState;
import com.pelbebex.client.standardrng.interfaces.SpawnPickMarker;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1308.class)
public abstract class MixinMobEntity extends class_1309 implements SpawnPickMarker {

    @Unique
    private WorldSpawnState.SpawnPick targetPick;

    protected MixinMobEntity(class_1299<? extends class_1309> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Shadow public abstract @Nullable class_1309 method_5968();

    @Override
    public void ranked$initMarker(WorldSpawnState.SpawnPick pick) {
        this.targetPick = pick;
        this.targetPick.getEntities().add(this);
    }

    @Override
    public class_1308 ranked$getEntity() {
        // The cast goes through Object because the mixin class is not statically a class_1308
        // subtype, so a direct cast would not compile.
        return (class_1308) (Object) this;
    }

    @Inject(method = "method_5670()V", at = @At("RETURN"))
    public void onTick(CallbackInfo ci) {
        // This runs at the end of every method_5670 while method_5968() is a class_1657 or the
        // type is class_1299.field_6050, so trigger() may be called many times for one pick.
        if (this.targetPick != null && (this.method_5968() instanceof class_1657 || this.method_5864() == class_1299.field_6050)) {
            this.targetPick.trigger();
        }
    }

    @Override
    public void method_5650() {
        super.method_5650();
        // If every entity of an untriggered pick is removed, the pick is returned for reuse
        if (this.targetPick != null && !this.targetPick.hasTriggered() && !this.field_6002.field_9236) {
            // The loop also visits this entity, since ranked$initMarker added it; the pick goes
            // back only when every listed entity has field_5988 set, and the cast of field_6002 is
            // reached only when field_9236 is false.
            boolean overrideAdd = true;
            for (SpawnPickMarker entity : this.targetPick.getEntities()) {
                if (!entity.ranked$getEntity().field_5988) {
                    overrideAdd = false;
                    break;
                }
            }
            if (overrideAdd) {
                WorldSpawnState.fromWorld((class_3218) this.field_6002).addOldSpawnPick(this.targetPick);
            }
        }
    }
}

/*
 * During a replay, ordinary spawn requests on the server world are swallowed while still reporting
 * success. The replay adds entities itself through ranked$spawnEntityInReplay, which goes straight
 * to the internal add and skips any UUID that is already loaded. The class also overrides
 * method_8392 to delegate to super.method_8497.
 */
package com.pelbebex.client.anticheat.replay.mixin.world;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.extension.WorldEntityAddable;

import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2791;
import net.minecraft.class_2874;
import net.minecraft.class_3218;
import net.minecraft.class_3695;
import net.minecraft.class_5269;
import net.minecraft.class_5321;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The priority is set above the default of 1000.
 */
@Mixin(value = class_3218.class, priority = 1005)
public abstract class MixinServerWorld extends class_1937 implements WorldEntityAddable {

    protected MixinServerWorld(class_5269 mutableWorldProperties, class_5321<class_1937> registryKey, class_5321<class_2874> registryKey2, class_2874 dimensionType, Supplier<class_3695> profiler, boolean isClient, boolean debugWorld, long seed) {
        super(mutableWorldProperties, registryKey, registryKey2, dimensionType, profiler, isClient, debugWorld, seed);
    }

    @Shadow @Final private Map<UUID, class_1297> field_13960; // entitiesByUuid
    @Shadow protected abstract boolean method_14175(class_1297 entity); // addEntityServer

    /**
     * Returning true tells callers the spawn succeeded even though nothing is added, so
     * spawn-driven code keeps running without placing extra entities into the replay.
     */
    @Inject(method = "method_8649", at = @At("HEAD"), cancellable = true)
    public void spawnEntity(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        if (ReplayProcessor.isReplaying()) {
            cir.setReturnValue(true);
            cir.cancel();
        }
    }

    @Override
    public void ranked$spawnEntityInReplay(class_1297 entity) {
        // This prevents a second entity with the same UUID from being added when the recording
        // spawns something that is already present.
        if (this.field_13960.containsKey(entity.method_5667())) return; // entity with this uuid is already loaded

        // This calls the shadowed method directly, so it does not pass through the method_8649
        // injection above that would drop it during replay.
        this.method_14175(entity);
    }

    @Override
    public class_2791 method_8392(int x, int z) {
        return super.method_8497(x, z);
    }

}

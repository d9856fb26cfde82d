/*
 * Injects at the start of class_4970.method_9560 and replaces the Random on the class_47.class_48
 * builder with one from the server's WorldRNGState. The block returned by method_26160 picks the
 * stream. Instances of class_2375, class_2311 and class_2397, and the two blocks
 * class_2246.field_10171 and field_10545, each get a named WorldRNGState.Type. Every other block
 * gets a stream keyed by its method_26162 value. Because this runs at HEAD, the rest of
 * method_9560 sees the builder already carrying that Random.
 */
package com.pelbebex.client.standardrng.mixin;

import com.pelbebex.client.standardrng.WorldRNGState;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2311;
import net.minecraft.class_2375;
import net.minecraft.class_2397;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_47;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4970.class)
public abstract class MixinAbstractBlock {

    /**
     * Shadowed so the handler can read the target's own block (method_26160) and its class_2960
     * key (method_26162) for the fallback stream.
     */
    @Shadow
    protected abstract class_2248 method_26160();

    @Shadow
    public abstract class_2960 method_26162();

    @Inject(method = "method_9560", at = @At("HEAD"))
    private void onGetDroppedStacks(class_2680 state, class_47.class_48 builder, CallbackInfoReturnable<List<class_1799>> cir) {
        // The checks run in order, so a block that passes an instanceof test never reaches the
        // identity comparisons below. On every branch the server is reached as
        // builder.method_313().method_8503().
        if (method_26160() instanceof class_2375)
            builder.method_311(WorldRNGState.fromServer(builder.method_313().method_8503()).getRandom(WorldRNGState.Type.FLINT));
        else if (method_26160() instanceof class_2311)
            builder.method_311(WorldRNGState.fromServer(builder.method_313().method_8503()).getRandom(WorldRNGState.Type.DEAD_BUSH));
        else if (method_26160() instanceof class_2397)
            builder.method_311(WorldRNGState.fromServer(builder.method_313().method_8503()).getRandom(WorldRNGState.Type.LEAVES));
        else if (method_26160() == class_2246.field_10171)
            builder.method_311(WorldRNGState.fromServer(builder.method_313().method_8503()).getRandom(WorldRNGState.Type.GLOWSTONES_DROP));
        else if (method_26160() == class_2246.field_10545)
            builder.method_311(WorldRNGState.fromServer(builder.method_313().method_8503()).getRandom(WorldRNGState.Type.MELONS_DROP));
        else
            builder.method_311(WorldRNGState.fromServer(builder.method_313().method_8503()).getRandom(this.method_26162()));
    }

}

/*
 * After class_1672.method_7478 finishes, overwrites the shadowed field_7621 flag using a throw
 * counter kept in the server's WorldRNGState. Every call bumps the counter first. The second
 * counted call forces the flag true, and every other call sets it from a draw on the EYE stream.
 */
package com.pelbebex.client.standardrng.mixin;

import com.pelbebex.client.standardrng.WorldRNGState;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1672;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1672.class)
public abstract class MixinEyeOfEnderEntity extends class_1297 {

    @Shadow private boolean field_7621;

    public MixinEyeOfEnderEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    @Inject(method = "method_7478", at = @At("TAIL"))
    private void onMoveTowards(class_2338 pos, CallbackInfo ci) {
        WorldRNGState rngState = WorldRNGState.fromServer(((class_3218) this.field_6002).method_8503());
        rngState.addEyeThrows();
        // Only an exact count of 2 is forced, so the first and the third onward still roll. The
        // early return skips the EYE draw, leaving that stream unadvanced for that call.
        if(rngState.getEyeThrows() == 2)
        {
            this.field_7621 = true;
            return;
        }
        // nextInt(5) yields 0 to 4, and values 1 to 4 set the flag, so the flag is true 4 times in
        // 5.
        this.field_7621 = rngState.getRandom(WorldRNGState.Type.EYE).nextInt(5) > 0;
    }
}

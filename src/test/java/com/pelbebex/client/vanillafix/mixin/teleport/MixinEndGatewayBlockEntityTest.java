package com.pelbebex.client.vanillafix.mixin.teleport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;

import net.minecraft.class_1922;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The end gateway's exit search: the game stand-in's search (method_11410) is a plain body that
 * finds no exit, so the handler is called as its injection at the search's return would call it.
 */
class MixinEndGatewayBlockEntityTest {

    private static class_2338 exitAfterTheFix(class_2338 entry, class_2338 found) throws Exception {
        Method handler = MixinEndGatewayBlockEntity.class.getDeclaredMethod("onExitPortal", class_1922.class, class_2338.class, int.class, boolean.class, CallbackInfoReturnable.class);
        handler.setAccessible(true);
        CallbackInfoReturnable<class_2338> cir = new CallbackInfoReturnable<>("method_11410", true, found);
        handler.invoke(null, null, entry, 16, false, cir);
        return cir.getReturnValue();
    }

    @Test
    void anExitEqualToTheEntryMovesTwoBlocksUpAndOthersStay() throws Exception {
        assertEquals(new class_2338(0, 72, 0), exitAfterTheFix(new class_2338(0, 70, 0), new class_2338(0, 70, 0)));
        assertEquals(new class_2338(5, 70, 9), exitAfterTheFix(new class_2338(0, 70, 0), new class_2338(5, 70, 9)));
    }
}

/*
 * Calls class_2643.method_11410 on an empty class_3218, then again after placing one block. With
 * nothing placed, the result is two blocks above the entry; with the block placed, its position
 * comes back unchanged.
 */
package com.pelbebex.client.vanillafix.mixin.teleport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2643;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

/** The end gateway's exit search, with the fix injected at its return. */
class MixinEndGatewayBlockEntityTest {

    @Test
    void anExitEqualToTheEntryMovesTwoBlocksUpAndOthersStay() {
        class_3218 world = new class_3218();
        // Nothing to stand on: the search gives the entry back, which the fix moves up.
        assertEquals(new class_2338(0, 72, 0), class_2643.method_11410(world, new class_2338(0, 70, 0), 16, false));
        // A block within the radius of 16 gives the search a result other than the entry, which
        // must come back as found.
        world.method_8501(new class_2338(5, 70, 9), class_2246.field_10034.method_9564());
        assertEquals(new class_2338(5, 70, 9), class_2643.method_11410(world, new class_2338(0, 70, 0), 16, false));
    }
}

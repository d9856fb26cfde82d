/*
 * Turns on RankedGameRules.FIX_ONE_SHOT_VELOCITY in the End of a fresh world, then moves an arrow
 * and a player 1000 blocks along x in one step. Both must stop at the last column of the loaded
 * chunks. RankedEarlyRiser runs first, the game rules are registered next, and only then is the
 * world started; it is stopped in finally.
 */
package com.pelbebex.client.vanillafix;

import com.mojang.authlib.GameProfile;
import com.pelbebex.client.RankedEarlyRiser;
import com.pelbebex.client.config.RankedGameRules;
import com.pelbebex.client.world.WorldCreator;
import com.pelbebex.client.world.WorldCreatorBuilder;

import java.util.UUID;

import net.minecraft.class_1665;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class OneShotVelocityTest {

    /** A player (or an arrow) flung far in the End's dragon fight stops at the edge of the chunks held around the players. */
    @Test
    void flungPlayerOrArrowStopsAtTheLoadedChunksEdge() {
        new RankedEarlyRiser().run();
        RankedGameRules.init();
        new WorldCreatorBuilder(5L, 6L).build().start();
        try {
            class_3218 end = class_310.method_1551().method_1576().method_3847(class_1937.field_25181);
            // The rule must be on before either move, since both checks depend on it.
            end.method_8450().method_20746(RankedGameRules.FIX_ONE_SHOT_VELOCITY).method_20758(true, null);
            class_3222 player = new class_3222(end.method_8503(), end, new GameProfile(UUID.randomUUID(), "Runner"), new class_3225(end));
            // The player is added to the End before any move, so the chunks around it are held.
            end.method_18771(player);
            player.method_23327(0.5, 64, 0.5);
            // The view distance of 10 holds chunks -9 to 9: the last block column is x 159.
            // An arrow shot as far in one tick stops at that edge, as the player does.
            class_1665 arrow = new class_1665() {{ this.field_6002 = end; }};
            arrow.method_23327(0.5, 64, 0.5);
            arrow.method_18799(new class_243(1000, 0, 0));
            arrow.method_5773();
            // Chunk 9 covers x 144 to 159, so a start at 0.5 ends at 159.5 instead of 1000.5.
            assertEquals(159.5, arrow.method_23317(), 1e-6);
            // The player is moved by the same 1000 blocks in a single call and must stop at the
            // same column.
            player.method_5784(null, new class_243(1000, 0, 0));
            assertEquals(159.5, player.method_23317(), 1e-6);
        } finally {
            WorldCreator.getInstance().stopWorld();
        }
    }
}

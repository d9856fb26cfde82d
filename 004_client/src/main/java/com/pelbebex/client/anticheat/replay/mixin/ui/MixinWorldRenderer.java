/*
 * Adds calls into method_22710 and method_3259 so that ghost boats, path trails, the dragon
 * overlay and xray outlines draw within the world pass. Cloud movement follows the replay's tick
 * count, and fog distance goes through PlayerCamera, while a replay stops ticking. The outline
 * pass is forced on when the xray has outlines, and both breaking-progress maps can be cleared at
 * once through BlockBreakingStack.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.extension.BlockBreakingStack;
import com.pelbebex.client.anticheat.replay.overlay.DragonOverlay;
import com.pelbebex.client.anticheat.replay.overlay.PathTrails;
import com.pelbebex.client.anticheat.replay.overlay.ReplayXray;
import com.pelbebex.client.anticheat.replay.render.GhostBoats;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.util.SortedSet;

import net.minecraft.class_1159;
import net.minecraft.class_3191;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4599;
import net.minecraft.class_757;
import net.minecraft.class_761;
import net.minecraft.class_765;
import net.minecraft.class_898;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks the replay overlays (ghost boats, path trails, dragon overlay, xray
 * outlines) into world rendering, and lets the replay clear all block
 * breaking progress.
 */
@Mixin(class_761.class)
public abstract class MixinWorldRenderer implements BlockBreakingStack {
    @Shadow @Final private class_898 field_4109;
    @Shadow @Final private Int2ObjectMap<class_3191> field_4058;
    @Shadow @Final private Long2ObjectMap<SortedSet<class_3191>> field_20950;
    @Shadow @Final private class_4599 field_20951;
    @Shadow private int field_4073;

    @Shadow protected abstract boolean method_3270();

    /**
     * While the replay stops normal ticking, clouds move with the replay's
     * tick count instead of the renderer's own tick counter.
     */
    @Redirect(method = "method_3259", at = @At(value = "FIELD", target = "Lnet/minecraft/class_761;field_4073:I", opcode = Opcodes.GETFIELD))
    private int moveCloudsWithReplayTime(class_761 renderer) {
        // With no processor, or when shouldStopTick is false, the renderer's own counter is used;
        // otherwise, e.g. at replay tick 600, the clouds are placed as if 600 ticks had passed.
        return PelbeBexClient.getReplayProcessor()
                .filter(ReplayProcessor::shouldStopTick)
                .map(ReplayProcessor::getCurrentTicks)
                .orElse(this.field_4073);
    }

    @Redirect(method = "method_22710", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_757;method_3193()F"))
    private float runnerFogDistance(class_757 gameRenderer) {
        // PlayerCamera.fogViewDistance receives the stock value and decides the distance that
        // method_22710 uses.
        return PlayerCamera.fogViewDistance(gameRenderer.method_3193());
    }

    // ghost boats are drawn right before particles
    @Inject(method = "method_22710", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_702;method_3049(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597$class_4598;Lnet/minecraft/class_765;Lnet/minecraft/class_4184;F)V"))
    private void renderReplayOverlays(class_4587 matrices, float tickDelta, long limitTime, boolean renderBlockOutline, class_4184 camera, class_757 gameRenderer, class_765 lightmapTextureManager, class_1159 matrix4f, CallbackInfo ci) {
        // Uses the shadowed field_4109 and the frame's tickDelta so the boats interpolate like
        // other rendered entities.
        GhostBoats.renderAfterWater(this.field_4109, matrices, camera, tickDelta);
    }

    @Inject(method = "method_22710", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1921;method_23583()Lnet/minecraft/class_1921;"))
    private void renderPathTrails(class_4587 matrices, float tickDelta, long limitTime, boolean renderBlockOutline, class_4184 camera, class_757 gameRenderer, class_765 lightmapTextureManager, class_1159 matrix4f, CallbackInfo ci) {
        // Path trails are drawn before the dragon overlay, both at the same point in method_22710.
        PathTrails.render(matrices, camera, tickDelta);
        DragonOverlay.render(matrices, camera, tickDelta);
    }

    // xray outlines go into the outline buffer when outlines can be drawn
    @Inject(method = "method_22710", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4618;method_23285()V"))
    private void renderXrayOutlines(class_4587 matrices, float tickDelta, long limitTime, boolean renderBlockOutline, class_4184 camera, class_757 gameRenderer, class_765 lightmapTextureManager, class_1159 matrix4f, CallbackInfo ci) {
        // Guarded by method_3270, the same check drawXrayOutlines uses, so outlines are pushed
        // only when the outline pass can run.
        if (this.method_3270()) {
            ReplayXray.renderOutlines(matrices, camera, this.field_20951.method_23003());
        }
    }

    /**
     * Also draws the outline pass when the xray has outlines to show.
     */
    @ModifyVariable(method = "method_22710", at = @At("LOAD"), index = 37)
    private boolean drawXrayOutlines(boolean outlines) {
        // Can only turn the value to true, never to false, so the pass also runs when the xray
        // alone has outlines.
        return outlines || this.method_3270() && ReplayXray.hasOutlines();
    }

    /**
     * Both breaking-progress maps are cleared together so that neither keeps entries the other has
     * dropped.
     */
    @Override
    public void ranked$clearAllBreakingInfo() {
        this.field_4058.clear();
        this.field_20950.clear();
    }
}

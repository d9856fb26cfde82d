/*
 * Lets class_350 discard its own background geometry when it is a RankedEntryListWidget whose
 * special background is active. In that case both buffer starts in method_25394 are sent to a
 * throwaway dummyBuffer. Vertex calls then follow whichever buffer is being built, and the final
 * draw ends the dummy instead of drawing. Around method_25311 it paints fills and a scissor box
 * whenever the captured buffer reports false from method_22893.
 */
package com.pelbebex.client.mixin.gui;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.pelbebex.client.gui.widget.RankedEntryListWidget;
import com.pelbebex.client.utils.RenderUtils;

import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_293;
import net.minecraft.class_332;
import net.minecraft.class_350;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_350.class)
public class MixinEntryListWidget {

    @Shadow protected int field_19088;

    @Shadow protected int field_19085;

    @Shadow protected int field_22742;

    @Shadow protected int field_22743;

    @Shadow protected int field_19086;
    /**
     * Scratch buffer that soaks up discarded vertices; a fresh one replaces it on each redirected
     * start, so nothing builds up across frames.
     */
    @Unique
    private class_287 dummyBuffer = new class_287(256);

    /**
     * In the special case the real buffer is left unstarted, and the hooks below use its
     * method_22893 result to decide where calls go.
     */
    @Unique
    private void onStartBufferDraw(class_287 instance, int drawMode, class_293 format, Operation<Void> original) {
        if ((Object) this instanceof RankedEntryListWidget && ((RankedEntryListWidget) (Object) this).isActiveSpecialBackground()) {
            dummyBuffer = new class_287(256);
            original.call(dummyBuffer, drawMode, format);
            return;
        }
        original.call(instance, drawMode, format);
    }

    @WrapOperation(method = "method_25394(Lnet/minecraft/class_4587;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_287;method_1328(ILnet/minecraft/class_293;)V", ordinal = 0))
    public void onDrawStart0(class_287 instance, int drawMode, class_293 format, Operation<Void> original) {
        this.onStartBufferDraw(instance, drawMode, format, original);
    }

    @WrapOperation(method = "method_25394(Lnet/minecraft/class_4587;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_287;method_1328(ILnet/minecraft/class_293;)V", ordinal = 1))
    public void onDrawStart1(class_287 instance, int drawMode, class_293 format, Operation<Void> original) {
        this.onStartBufferDraw(instance, drawMode, format, original);
    }

    /**
     * Sends each vertex to the real buffer only if it has been started, else to dummyBuffer, so
     * vertices after a redirected start are swallowed.
     */
    @WrapOperation(method = "method_25394(Lnet/minecraft/class_4587;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_287;method_22912(DDD)Lnet/minecraft/class_4588;"))
    public class_4588 onDraw(class_287 instance, double x, double y, double z, Operation<class_4588> original) {
        return original.call(instance.method_22893() ? instance : dummyBuffer, x, y, z);
    }
    /**
     * Checks the tessellator's own buffer: if it was started the normal draw runs, otherwise the
     * dummy is ended so its start and end stay paired.
     */
    @WrapOperation(method = "method_25394(Lnet/minecraft/class_4587;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_289;method_1350()V"))
    public void onDrawEnd(class_289 instance, Operation<Void> original) {
        if (instance.method_1349().method_22893()) {
            original.call(instance);
        }
        else {
            this.dummyBuffer.method_1326();
        }
    }
    /**
     * Fills from 0 to field_19085 and from field_19086 to field_22743 across the list width, then
     * from field_19085 to field_22743 using a fresh class_4587 so the caller's transforms do not
     * apply, and clips the list to its rows. Example: field_19085 at 32 and field_19086 at 200
     * give a scissor height of 168.
     */
    @Inject(method = "method_25394(Lnet/minecraft/class_4587;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_350;method_25311(Lnet/minecraft/class_4587;IIIIF)V"))
    public void beforeRenderList(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci, @Local class_287 bufferBuilder) {
        if (!bufferBuilder.method_22893()) {
            class_332.method_25294(matrices, this.field_19088, 0, this.field_19088 + this.field_22742, this.field_19085, Integer.MIN_VALUE);
            class_332.method_25294(matrices, this.field_19088, this.field_19086, this.field_19088 + this.field_22742, this.field_22743, Integer.MIN_VALUE);
            class_332.method_25294(new class_4587(), this.field_19088, this.field_19085, this.field_19088 + this.field_22742, this.field_22743, 536870912);
            RenderUtils.enableScissor(this.field_19088, this.field_19085, this.field_22742, this.field_19086 - this.field_19085);
        }
    }
    /**
     * Closes the scissor opened before method_25311; it tests the same buffer flag, so the two
     * hooks stay paired only if that flag does not change during the list render.
     */
    @Inject(method = "method_25394(Lnet/minecraft/class_4587;IIF)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_350;method_25311(Lnet/minecraft/class_4587;IIIIF)V", shift = At.Shift.AFTER))
    public void afterRenderList(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci, @Local class_287 bufferBuilder) {
        if (!bufferBuilder.method_22893()) {
            RenderUtils.disableScissor();
        }
    }
}

/*
 * Replaces the body of method_23109 in class_870 whenever the shadowed client field_4624 passes
 * four checks. In that case it draws boxes from the StructureDebugState stored under
 * "structure_debug" on the server world for field_1687's method_27983 key. Each info whose main
 * box passes the method_19771 test (argument 500.0) against a camera-derived blockPos is drawn
 * with all-1.0 color values. Its child boxes are drawn with one of two color sets, chosen by each
 * pair's Boolean. The call is cancelled only after every box is submitted, so any early exit
 * leaves the original rendering in place.
 */
package com.pelbebex.client.mixin.debug;

import com.pelbebex.client.world.StructureDebugState;

import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3341;
import net.minecraft.class_3545;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_761;
import net.minecraft.class_870;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_870.class)
public class MixinStructureDebugRenderer {

	@Shadow
	@Final
	private class_310 field_4624;
	
	@Inject(method = "method_23109(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;DDD)V", at = @At("HEAD"), cancellable = true)
	public void onRender(class_4587 matrices, class_4597 vertexConsumers, double cameraX, double cameraY, double cameraZ, CallbackInfo ci) {
		// If any check fails, the method falls through without cancel, and the original
		// method_23109 body runs as usual.
		if (this.field_4624.method_1542() && this.field_4624.method_1496() && this.field_4624.method_1576() != null && this.field_4624.field_1687 != null) {
			class_4184 camera = this.field_4624.field_1773.method_19418();
			class_3218 serverWorld = this.field_4624.method_1576().method_3847(this.field_4624.field_1687.method_27983());
			if (serverWorld == null) {
	        	 // Returning here skips ci.cancel(), so the original method still runs when no
	        	 // server world is found.
	        	 return;
	        }
			class_2338 blockPos = new class_2338(camera.method_19326().field_1352, 0.0, camera.method_19326().field_1350);
	        class_4588 vertexConsumer = vertexConsumers.getBuffer(class_1921.method_23594());
	        StructureDebugState state = serverWorld.method_17983().method_20786(StructureDebugState::new, "structure_debug");
	        if (state == null) {
	        	// As above, a null state skips the cancel and lets the original rendering proceed.
	        	return;
	        }
	        for (StructureDebugState.Info info : state.getAllInfos()) {
	        	class_3341 blockBox = info.getMainBox();
	            // Children are drawn only inside this test, so a child box near the camera is not
	            // shown when its main box fails the test.
	            if (blockPos.method_19771(blockBox.method_22874(), 500.0D)) {
	               class_761.method_22981(matrices, vertexConsumer, (double)blockBox.field_14381 - cameraX, (double)blockBox.field_14380 - cameraY, (double)blockBox.field_14379 - cameraZ, (double)(blockBox.field_14378 + 1) - cameraX, (double)(blockBox.field_14377 + 1) - cameraY, (double)(blockBox.field_14376 + 1) - cameraZ, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F);
	               for (class_3545<class_3341, Boolean> child : info.getChildBoxes()) {
	            	   class_3341 childBox = child.method_15442();
	            	   // method_15441 reads the pair's Boolean: true passes 0, 1, 0 as the first
	            	   // three color arguments and false passes 0, 0, 1, while the fourth stays
	            	   // 1.0.
	            	   if (child.method_15441()) {
	            		   class_761.method_22981(matrices, vertexConsumer, (double)childBox.field_14381 - cameraX, (double)childBox.field_14380 - cameraY, (double)childBox.field_14379 - cameraZ, (double)(childBox.field_14378 + 1) - cameraX, (double)(childBox.field_14377 + 1) - cameraY, (double)(childBox.field_14376 + 1) - cameraZ, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F);
	            	   } else {
	            		   class_761.method_22981(matrices, vertexConsumer, (double)childBox.field_14381 - cameraX, (double)childBox.field_14380 - cameraY, (double)childBox.field_14379 - cameraZ, (double)(childBox.field_14378 + 1) - cameraX, (double)(childBox.field_14377 + 1) - cameraY, (double)(childBox.field_14376 + 1) - cameraZ, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F);
	            	   }
	               }
	            }
	         }
	         // Cancelling after all boxes are submitted stops the original method_23109 body from
	         // running for this call.
	         ci.cancel();
		}
	}
	
}

/*
 * Adds two members to class_863. The first is a callback at the tail of method_23099 that pushes
 * and then pops matrix state. The second is a unique method that reads the boxes in
 * WorldPiglinPathState for a server world and hands each box that is near enough to
 * class_761.method_22981 with a color derived from a seeded class_2919. That method only works
 * when the client checks pass and method_1576().method_3847 finds a class_3218 for field_1687's
 * method_27983 key.
 */
package com.pelbebex.client.mixin.debug;

import com.pelbebex.client.standardrng.pathing.WorldPiglinPathState;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2919;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3341;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_761;
import net.minecraft.class_863;
import net.minecraft.class_870;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_863.class)
public class MixinDebugRenderer {
	
	@Shadow @Final public class_870 field_4539;

	@Inject(at = @At("TAIL"), method = "method_23099(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597$class_4598;DDD)V")
	public void onRender(class_4587 matrices, class_4597.class_4598 vertexConsumers, double cameraX, double cameraY, double cameraZ, CallbackInfo info) {
		// Each push is matched by a pop in reverse order, so the RenderSystem and class_4587
		// stacks have the same depth on exit as on entry.
		RenderSystem.pushMatrix();
		matrices.method_22903();
		matrices.method_22909();
        RenderSystem.popMatrix();
	}
	
	@Unique
	public void renderPiglinPathBlock(class_4587 matrices, class_4597.class_4598 vertexConsumers, double cameraX, double cameraY, double cameraZ) {
		class_310 client = class_310.method_1551();
		if (client.method_1542() && client.method_1496() && client.method_1576() != null && client.field_1687 != null) {
	         class_4184 camera = client.field_1773.method_19418();
	         // The second coordinate is fixed at 0.0, so only the camera position's field_1352 and
	         // field_1350 values affect blockPos and the distance test below.
	         class_2338 blockPos = new class_2338(camera.method_19326().field_1352, 0.0D, camera.method_19326().field_1350);
	         class_3218 serverWorld = client.method_1576().method_3847(client.field_1687.method_27983());
	         // A missing world ends the method before any buffer is requested, so nothing is
	         // drawn.
	         if (serverWorld == null) {
	        	 return;
	         }
	         class_4588 vertexConsumer = vertexConsumers.getBuffer(class_1921.method_23594());
	         
	         // The counter i advances only for boxes that pass the test below, so it is the box's
	         // rank among the drawn boxes, not its index in the list.
	         int i = 0;
	         for (class_3341 blockBox : WorldPiglinPathState.fromWorld(serverWorld).getPiglinPathBlocks()) {
	            if (blockPos.method_19771(blockBox.method_22874(), 500.0D)) {
	               // A new class_2919 is seeded for each box from i and the box's field_14381 and
	               // field_14379. The r, g and b values are therefore the same for the same rank
	               // and position on every frame, rather than changing between frames.
	               class_2919 chunkRandom = new class_2919();
	               chunkRandom.method_12661(i++, blockBox.field_14381, blockBox.field_14379);
	               float r = chunkRandom.nextFloat();
	               float g = chunkRandom.nextFloat();
	               float b = chunkRandom.nextFloat();
	               // Coordinates are made camera-relative, and the second corner adds 1 to
	               // field_14378, field_14377 and field_14376; for example, field_14378 = 12 with
	               // cameraX = 2.0 gives 11.0 where field_14381 = 10 gives 8.0.
	               class_761.method_22981(matrices, vertexConsumer, blockBox.field_14381 - cameraX, blockBox.field_14380 - cameraY, blockBox.field_14379 - cameraZ, blockBox.field_14378 + 1 - cameraX, blockBox.field_14377 + 1 - cameraY, blockBox.field_14376 + 1 - cameraZ, r, g, b, 1.0F, r, g, b);
	            }
	         }
		}
	}
	
}

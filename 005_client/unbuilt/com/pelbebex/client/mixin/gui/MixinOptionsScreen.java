/*
 * Adds a small icon button to the options screen that opens ModOptionCategoryScreen. The button is
 * visible only while the socket is connected and a local player is known. onInit creates the
 * button and sets its field_22764 flag. The render hook draws the icon over the button whenever
 * that flag is set, pulsing its tint while hovered, and rankedButtonOver holds the hover start
 * time.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.ModOptionCategoryScreen;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.socket.SocketInstance;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_429.class)
public class MixinOptionsScreen extends class_437 {
	@Unique private class_4185 rankedButton;
	/**
	 * Zero means not hovered; it is reset whenever the cursor leaves, so the pulse restarts from
	 * full brightness.
	 */
	@Unique private long rankedButtonOver = 0;

	protected MixinOptionsScreen(class_2561 title) {
		super(title);
	}

	@Inject(method = "init", at = @At("TAIL"))
	private void onInit(CallbackInfo ci) {
		rankedButton = new class_4185(this.field_22789 / 2 - 180, this.field_22790 / 6 - 12, 20, 20, new class_2585(""), (buttonWidget) -> {
			// The double cast through Object is needed because the mixin class is not a class_429
			// at compile time.
			if (this.field_22787 != null)
				this.field_22787.method_1507(new ModOptionCategoryScreen((class_429) (Object) this));
		});
		// Visibility is decided only here, so a connection made later shows the button only after
		// the screen is initialized again.
		rankedButton.field_22764 = SocketInstance.getInstance().isConnected() && PelbeBexClient.LOCAL_PLAYER != null;
		this.method_25411(rankedButton);
	}

	@Inject(method = "render", at = @At("TAIL"))
	private void renderEnderPearl(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		if (this.field_22787 != null && rankedButton.field_22764) {
			RenderSystem.pushMatrix();
			RenderSystem.enableBlend();
			RenderSystem.enableAlphaTest();

			if (rankedButton.method_25405(mouseX, mouseY)) {
				if (rankedButtonOver == 0) {
					rankedButtonOver = System.currentTimeMillis();
				}

				// time rises from 0 to 1 over the first second of hover and falls back to 0 by the
				// second, then repeats; for example, 1500 ms gives 0.5. The tint therefore runs
				// from 1.0 down to 0.4.
				float time = 1f - Math.abs((System.currentTimeMillis() - rankedButtonOver) % 2000 - 1000) / 1000f;
				RenderSystem.color3f(1.f - 0.6f * time, 1.f - 0.6f * time, 1.f - 0.6f * time);
			} else {
				rankedButtonOver = 0;
			}

			this.field_22787.method_1531().method_22813(RankedMainScreen.ICON_TEXTURE);
			// Draws the 23 by 20 icon one pixel left of the button's x, so it overhangs the
			// 20-wide button.
			method_25293(matrices, rankedButton.field_22760 - 1, rankedButton.field_22761, 23, 20, 0, 0, 23, 20, 23, 20);

			RenderSystem.disableAlphaTest();
			RenderSystem.disableBlend();
			RenderSystem.popMatrix();
		}
	}
}

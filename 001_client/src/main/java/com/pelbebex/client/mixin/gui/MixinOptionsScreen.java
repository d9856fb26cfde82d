/*
 * Adds an icon button to class_429 that opens RankedOptionsScreen with this screen as its parent.
 * The button is created with an empty label at the end of method_25426. The TAIL render hook draws
 * the mod icon over it and pulses the icon's brightness while the mouse hovers. The button is
 * visible only when the socket is connected and a local player exists.
 */
package com.pelbebex.client.mixin.gui;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.RankedMainScreen;
import com.pelbebex.client.gui.screen.RankedOptionsScreen;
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
	 * Timestamp in milliseconds of when the current hover began. A value of 0 means not hovering,
	 * so the pulse restarts from full brightness on the next hover.
	 */
	@Unique private long rankedButtonOver = 0;

	protected MixinOptionsScreen(class_2561 title) {
		super(title);
	}

	@Inject(method = "method_25426()V", at = @At("TAIL"))
	private void onInit(CallbackInfo ci) {
		rankedButton = method_25411(new class_4185(this.field_22789 / 2 - 180, this.field_22790 / 6 - 12, 20, 20, new class_2585(""), (buttonWidget) -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new RankedOptionsScreen(this));
            }
        }));
		// Visibility is set only when method_25426 runs, so a change in connection shows up the
		// next time the screen is initialized.
		rankedButton.field_22764 = SocketInstance.getInstance().isConnected() && PelbeBexClient.LOCAL_PLAYER != null;
	}

	@Inject(method = "method_25394(Lnet/minecraft/class_4587;IIF)V", at = @At("TAIL"))
	private void renderEnderPearl(class_4587 matrices, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		if (this.field_22787 == null) return;
		if (!rankedButton.field_22764) return;
		RenderSystem.pushMatrix();
		RenderSystem.enableBlend();
		RenderSystem.enableAlphaTest();
		if (rankedButton.method_25405(mouseX, mouseY)) {
			if (rankedButtonOver == 0) rankedButtonOver = System.currentTimeMillis();
			// A triangle wave with a 2000 ms period: time rises from 0 to 1 over the first second
			// and falls back over the next. Example: at 500 ms, 1 - |500-1000|/1000 = 0.5, so each
			// channel becomes 1 - 0.6*0.5 = 0.7. The darkest value is 0.4, reached at 1000 ms.
			float time = 1 - Math.abs((System.currentTimeMillis() - rankedButtonOver) % 2000 - 1000) / 1000f;
			RenderSystem.color3f(1 - 0.6f * time, 1 - 0.6f * time, 1 - 0.6f * time);
		} else {
			rankedButtonOver = 0;
		}
		this.field_22787.method_1531().method_22813(RankedMainScreen.ICON_TEXTURE);
		// Draws the 23x20 icon one pixel left of the 20x20 button, so it covers the button's face.
		method_25293(matrices, rankedButton.field_22760 - 1, rankedButton.field_22761, 23, 20, 0.0f, 0.0f, 23, 20, 23, 20);
		RenderSystem.disableAlphaTest();
		RenderSystem.disableBlend();
		RenderSystem.popMatrix();
	}
}

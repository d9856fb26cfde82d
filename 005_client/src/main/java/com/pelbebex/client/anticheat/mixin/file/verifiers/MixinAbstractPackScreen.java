/*
 * Intercepts onClose of the mixed-in screen to check the enabled resource packs against a
 * rejection rule and, on the class_519 subclass, to ask for confirmation through WarningScreen
 * before closing. Candidates are the client's pack profiles whose display name matches an entry
 * streamed by field_25468.method_29643(). Profiles whose method_29483 equals
 * class_5352.field_25348 are left out, as are packs that are class_3268 instances. The
 * confirmation callback either reopens this screen or clears field_25471 and opens field_25469.
 */
package com.pelbebex.client.anticheat.mixin.file.verifiers;

import com.pelbebex.client.anticheat.file.verifiers.FileVerifier;
import com.pelbebex.client.gui.screen.WarningScreen;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_3262;
import net.minecraft.class_3268;
import net.minecraft.class_3288;
import net.minecraft.class_437;
import net.minecraft.class_519;
import net.minecraft.class_5352;
import net.minecraft.class_5369;
import net.minecraft.class_5375;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_5375.class)
public class MixinAbstractPackScreen extends class_437 {
	@Shadow @Final private class_5369<?> field_25468;
	@Shadow @Final private class_437 field_25469;
	@Shadow private boolean field_25471;

	protected MixinAbstractPackScreen(class_2561 title) {
		super(title);
	}

	@Inject(method = "onClose", at = @At("HEAD"), cancellable = true)
	public void restrictResourcePacks(CallbackInfo ci) {
		assert this.field_22787 != null;
		// Profiles match by the string of their display name, not by identity, so any profile
		// whose name equals an entry's text counts. Each match becomes its pack through
		// method_14458 before the class_3268 filter runs.
		List<class_3262> illegalPacks = this.field_22787.method_1520().method_14441()
				.stream().filter(clientResourcePackProfile ->
						clientResourcePackProfile.method_29483() != class_5352.field_25348 &&
								this.field_25468
										.method_29643()
										.map(class_5369.class_5371::method_29650)
										.anyMatch(text -> text.getString().equals(clientResourcePackProfile.method_14457().getString()))
				)
				.map(class_3288::method_14458)
				.filter(resourcePack -> !(resourcePack instanceof class_3268))
				.collect(Collectors.toList());
		String illegalNames;
		if (!illegalPacks.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			builder.append("Incompatible Resource Pack set found: ");
			// Each pack adds one bracketed rejection message and a trailing space, so two packs
			// give "[msg1] [msg2] ".
			illegalPacks.forEach(resourcePack -> builder.append("[")
					.append(FileVerifier.RejectionReason.ID.getRejectionMessage(resourcePack.method_14409(), "Resource Pack"))
					.append("] "));
			builder.replace(builder.length() - 1, builder.length() - 1, "}");
			illegalNames = builder.toString();
		} else {
			// An empty string makes the supplier passed to WarningScreen.check return false,
			// because that supplier tests illegalNames.isEmpty().
			illegalNames = "";
		}
		// Only class_519 instances reach WarningScreen.check. For any other subclass the &&
		// short-circuits and onClose runs unchanged.
		if ((Object) this instanceof class_519 && WarningScreen
				.check(() -> !illegalNames.isEmpty(), confirmed -> {
					if (confirmed) class_310.method_1551().method_1507(this);
					else {  // Cancelled
						this.field_25471 = false;
						class_310.method_1551().method_1507(this.field_25469);
					}
				}, new class_2588("projectelo.warning.resource_pack").method_27693(illegalNames))) {
			// Cancelling at HEAD skips the original close, and the callback above picks the next
			// screen.
			ci.cancel();
		}
	}
}

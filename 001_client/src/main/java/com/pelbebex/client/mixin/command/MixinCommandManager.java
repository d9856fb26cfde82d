/*
 * Registers MatchSpectateCommand on the shadowed dispatcher field_9832 at the tail of every
 * class_2170 constructor, whatever class_5364 value is passed. Running at TAIL means the rest of
 * the constructor has finished, so the final dispatcher field is already assigned.
 */
package com.pelbebex.client.mixin.command;

import com.pelbebex.client.command.MatchSpectateCommand;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_2170;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2170.class)
public class MixinCommandManager {

	@Shadow
	@Final
	private CommandDispatcher<class_2168> field_9832;
	
	@Inject(method = "<init>(Lnet/minecraft/class_2170$class_5364;)V", at = @At("TAIL"))
	private void addNewCommands(class_2170.class_5364 environment, CallbackInfo info) {
		MatchSpectateCommand.register(this.field_9832);
	}

}

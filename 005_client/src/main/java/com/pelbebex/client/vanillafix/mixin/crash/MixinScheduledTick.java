/*
 * Mixes into class_1954 so that each constructed instance takes field_9318 from a static
 * AtomicLong. The value the constructor computed for that field is discarded.
 */
package com.pelbebex.client.vanillafix.mixin.crash;

import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.class_1954;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_1954.class)
public class MixinScheduledTick {
	/**
	 * Shared by every instance on every thread; incrementAndGet makes the first id 1 and never
	 * repeats an id until the long wraps.
	 */
	@Unique
	private static final AtomicLong atomicIdCounter;

	/**
	 * Mutable and Final together let the redirect assign this otherwise final field.
	 */
	@Mutable
	@Shadow
	@Final
	private long field_9318;

	static {
		atomicIdCounter = new AtomicLong();
	}

	// Replaces the shared non-atomic id counter with an atomic one
	@Redirect(method = "<init>(Lnet/minecraft/class_2338;Ljava/lang/Object;JLnet/minecraft/class_1953;)V",
			at = @At(
					value = "FIELD",
					opcode = Opcodes.PUTFIELD,
					target = "Lnet/minecraft/class_1954;field_9318:J")
	)
	private void atomicIdCounter(class_1954<?> scheduledTick, long value) {
		this.field_9318 = atomicIdCounter.incrementAndGet();
	}
}

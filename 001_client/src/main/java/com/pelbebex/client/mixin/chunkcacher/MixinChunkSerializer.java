/*
 * Adjusts two methods of class_2852 so that extra heightmap entries are written and then read
 * back. On write, the compound that method_12410 returns gains entries for field_13194 and
 * field_13195, but only for class_2839 chunks. On read, the EnumSet that method_12395 would get
 * from method_12160 is replaced with every class_2902.class_2903 constant. As a result, entries
 * for all types are considered, including the two added on write.
 */
package com.pelbebex.client.mixin.chunkcacher;

import java.util.EnumSet;

import net.minecraft.class_2487;
import net.minecraft.class_2501;
import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_2839;
import net.minecraft.class_2852;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_2852.class)
public class MixinChunkSerializer {
    
	// Also writes the worldgen heightmaps of proto chunks into the heightmaps tag
	@ModifyVariable(method = "method_12410(Lnet/minecraft/class_3218;Lnet/minecraft/class_2791;)Lnet/minecraft/class_2487;", at = @At("RETURN"), ordinal = 2)
    private static class_2487 serializeHeightmaps2(class_2487 nbtCompound, class_3218 world, class_2791 chunk) {
    	// Any chunk that is not a class_2839 instance leaves the compound exactly as method_12410
    	// built it.
    	if (chunk instanceof class_2839) {
	        // Each entry is keyed by the type's method_12605 string and holds a new class_2501
	        // built from that chunk heightmap's method_12598 result.
	        nbtCompound.method_10566(class_2902.class_2903.field_13194.method_12605(), new class_2501(chunk.method_12032(class_2902.class_2903.field_13194).method_12598()));
	        nbtCompound.method_10566(class_2902.class_2903.field_13195.method_12605(), new class_2501(chunk.method_12032(class_2902.class_2903.field_13195).method_12598()));
    	}
        return nbtCompound;
    }
    
    @Redirect(method = "method_12395(Lnet/minecraft/class_3218;Lnet/minecraft/class_3485;Lnet/minecraft/class_4153;Lnet/minecraft/class_1923;Lnet/minecraft/class_2487;)Lnet/minecraft/class_2839;", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_2806;method_12160()Ljava/util/EnumSet;"))
    private static EnumSet<class_2902.class_2903> deserializeHeightmaps(class_2806 status) {
        // A new full set is built on each call, so the result never depends on the status
        // argument.
        return EnumSet.allOf(class_2902.class_2903.class);
    }

}

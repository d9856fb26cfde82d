/*
 * Lets outside code call class_309's method_1468 with a key code, and read or overwrite its
 * boolean field_1679 through a getter and setter on that one field.
 */
package com.pelbebex.client.anticheat.replay.mixin.accessor;

import net.minecraft.class_309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_309.class)
public interface KeyboardAccessor {

    @Invoker("method_1468")
    boolean invokeProcessF3(int key);

    @Accessor("field_1679")
    boolean getSwitchF3State();

    @Accessor("field_1679")
    void setSwitchF3State(boolean switchF3State);
}

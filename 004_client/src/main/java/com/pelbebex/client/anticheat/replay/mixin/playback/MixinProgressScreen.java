package com.pelbebex.client.anticheat.replay.mixin.playback;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import net.minecraft.class_2561;
import net.minecraft.class_435;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_435.class)
public abstract class MixinProgressScreen extends class_437 {

    /**
     * Needed only to compile against the class_437 superclass; Mixin does not copy this
     * constructor into the target class.
     */
    protected MixinProgressScreen(class_2561 title) {
        super(title);
    }
    // Don't pause the game on this screen while a replay is running
    public boolean method_25421() {
        return !ReplayProcessor.isReplaying();
    }
}

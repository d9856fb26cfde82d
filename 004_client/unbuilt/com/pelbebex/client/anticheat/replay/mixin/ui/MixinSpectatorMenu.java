/*
 * After class_531 is constructed, replaces its root group field_3258 with a
 * RootSplitTeleportCommandGroup built from the RunSplitState stored under "run_splits". This only
 * happens when every check passes: class_310 has a non-null server, method_3806 is true,
 * method_16043 is false, method_1542 is true, both lists from method_3845 are empty, and
 * method_14574 returns exactly 1. Otherwise the group set by the constructor stays.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.gui.widget.spectator.RootSplitTeleportCommandGroup;
import com.pelbebex.client.world.RunSplitState;

import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_535;
import net.minecraft.class_536;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_531.class)
public class MixinSpectatorMenu {

    @Shadow
    private class_535 field_3258;

    /**
     * @reason make the spectator menu root command a special root command that contains teleport to players command
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    public void redirectInitCommandGroup(class_536 closeCallback, CallbackInfo ci) {
        class_1132 server = class_310.method_1551().method_1576();
        if (server != null && server.method_3806() && !server.method_16043()
            && class_310.method_1551().method_1542()) {
            if (!server.method_3845().method_1159().isEmpty() || !server.method_3845().method_1151().isEmpty()) return;
            // A count of 0 or 2 returns here as well, leaving the default group.
            if (server.method_3760().method_14574() != 1) return;
            RunSplitState splitState = server.method_30002().method_17983().method_20786(RunSplitState::new, "run_splits");
            // A null state also leaves field_3258 untouched.
            if (splitState != null) {
                this.field_3258 = new RootSplitTeleportCommandGroup(splitState);
            }
        }
    }

}

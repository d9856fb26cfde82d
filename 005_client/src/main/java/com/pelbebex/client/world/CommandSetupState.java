/*
 * Holds one persisted flag, commandSetup, in a class_18 named "command_setup", read by method_77
 * and written by method_75 under the tag key "setup".
 */
package com.pelbebex.client.world;

import net.minecraft.class_18;
import net.minecraft.class_2487;

public class CommandSetupState extends class_18 {
    private boolean commandSetup = false;

    public CommandSetupState() {
        super("command_setup");
    }

    public boolean isCommandSetup() {
        return this.commandSetup;
    }

    public void setCommandSetup(boolean isCommandSetup) {
        this.commandSetup = isCommandSetup;
    }

    @Override
    public void method_77(class_2487 tag) {
        // An absent "setup" key reads as false, which matches the field's default.
        this.commandSetup = tag.method_10577("setup");
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        tag.method_10556("setup", this.commandSetup);
        return tag;
    }
}

/*
 * Keeps one persisted flag, isGenerated, in a class_18 named "custom_generated", loaded by
 * method_77 and saved by method_75 under the key "generated".
 */
package com.pelbebex.client.world;

import net.minecraft.class_18;
import net.minecraft.class_2487;

public class GenerationState extends class_18 {
    private boolean isGenerated = false;

    public GenerationState() {
        super("custom_generated");
    }

    public boolean isGenerated() {
        return this.isGenerated;
    }

    public void setGenerated(boolean isGenerated) {
        // Only assigns the field, and nothing here calls method_80.
        this.isGenerated = isGenerated;
    }

    @Override
    public void method_77(class_2487 tag) {
        this.isGenerated = tag.method_10577("generated");
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        tag.method_10556("generated", this.isGenerated);
        return tag;
    }
}

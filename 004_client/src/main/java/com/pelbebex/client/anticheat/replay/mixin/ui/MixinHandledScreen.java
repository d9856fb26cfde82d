/*
 * Adds a loot toggle button to handled screens set up during a replay and keeps it in step with
 * ReplayContainers. The button is created at the end of method_25426 and refreshed there and at
 * the end of every method_25393 call. This is how its visibility, activity and label track
 * ReplayContainers without any other listener.
 */
package com.pelbebex.client.anticheat.replay.mixin.ui;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.anticheat.replay.world.ReplayContainers;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_465.class)
public abstract class MixinHandledScreen extends class_437 {

    /**
     * The button starts LOOT_TOGGLE_GAP to the right of field_2776 + field_2792. With 100 and 176
     * it sits at x 280, top-aligned with field_2800.
     */
    @Unique private static final int LOOT_TOGGLE_WIDTH = 70;
    @Unique private static final int LOOT_TOGGLE_HEIGHT = 20;
    @Unique private static final int LOOT_TOGGLE_GAP = 4;

    @Shadow protected int field_2776;
    @Shadow protected int field_2800;
    @Shadow protected int field_2792;

    /**
     * This stays null for screens set up outside a replay, which makes refreshLootToggle do
     * nothing for them.
     */
    @Unique private class_4185 lootToggle;

    protected MixinHandledScreen(class_2561 title) {
        super(title);
    }

    // Adds a button beside the container to switch a recorded container
    // between its looted and unlooted state.
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void addLootToggle(CallbackInfo ci) {
        if (!ReplayProcessor.isReplaying()) return;
        this.lootToggle = this.method_25411(new class_4185(
                this.field_2776 + this.field_2792 + LOOT_TOGGLE_GAP, this.field_2800,
                LOOT_TOGGLE_WIDTH, LOOT_TOGGLE_HEIGHT,
                lootToggleText(),
                button -> {
                    // The toggle runs first and the relabel second, so the text shows the new
                    // state at once rather than on the next refresh.
                    ReplayContainers.toggleLooted();
                    button.method_25355(lootToggleText());
                }
        ));
        // Refreshing here hides the button at once when no recorded container is being viewed,
        // before the first method_25393 call.
        refreshLootToggle();
    }

    @Inject(method = "method_25393", at = @At("TAIL"))
    private void updateLootToggle(CallbackInfo ci) {
        refreshLootToggle();
    }

    @Unique
    private void refreshLootToggle() {
        if (this.lootToggle == null) return;
        // Visibility follows isViewingRecorded, activity follows the lock, and the label is
        // rebuilt on every refresh.
        this.lootToggle.field_22764 = ReplayContainers.isViewingRecorded();
        this.lootToggle.field_22763 = !ReplayContainers.isToggleLocked();
        this.lootToggle.method_25355(lootToggleText());
    }

    @Unique
    private static class_2561 lootToggleText() {
        return new class_2588(ReplayContainers.isLooted()
                ? "projectelo.text.container_looted"
                : "projectelo.text.container_unlooted");
    }
}

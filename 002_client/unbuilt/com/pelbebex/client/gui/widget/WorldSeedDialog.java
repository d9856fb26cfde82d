/*
 * Holds an overworld seed and a nether seed, edited through two text fields that init attaches to
 * a parent screen. Every change to the overworld field is copied into the parent's
 * field_24588.field_24594 field. updateSeed turns the two strings into SeedSeparator.SEED. init
 * must run before rendering, ticking, setVisible or setOverworldSeed, because all of them use the
 * fields or parent that it assigns.
 */
package com.pelbebex.client.gui.widget;

import com.pelbebex.client.standardrng.SeedSeparator;
import com.pelbebex.client.utils.ClientUtils;

import java.util.Random;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_327;
import net.minecraft.class_342;
import net.minecraft.class_4068;
import net.minecraft.class_4587;
import net.minecraft.class_4893;
import net.minecraft.class_525;

public class WorldSeedDialog implements class_4893, class_4068 {
    private class_525 parent;
    private class_327 textRenderer;
    private class_342 overworldSeedField;
    private class_342 netherSeedField;

    private String netherSeed;
    private String overworldSeed;

    public WorldSeedDialog(String overworldSeed, String netherSeed) {
        this.overworldSeed = overworldSeed;
        this.netherSeed = netherSeed;
    }
    public WorldSeedDialog(String overworldSeed) {
        // With only an overworld seed, the nether seed starts blank, so updateSeed clears
        // SeedSeparator.SEED until a nether seed is entered.
        this(overworldSeed, "");
    }

    public void init(class_525 parent, class_327 textRenderer) {
        this.textRenderer = textRenderer;
        this.parent = parent;
        int parentWidth = this.parent.field_22789;
        this.overworldSeedField = new class_342(this.textRenderer, parentWidth / 2 - 100, 60, 200, 20, new class_2588("selectWorld.enterSeed"));
        this.overworldSeedField.method_1852(getOverworldSeed());
        // The listener ignores its argument and reads the field's text again before storing it.
        this.overworldSeedField.method_1863(seed -> this.setOverworldSeed(this.overworldSeedField.method_1882()));
        this.parent.method_25429(this.overworldSeedField);
        this.netherSeedField = new class_342(this.textRenderer, parentWidth / 2 - 100, 110, 200, 20, new class_2588("selectWorld.enterSeed"));
        this.netherSeedField.method_1852(getNetherSeed());
        this.netherSeedField.method_1863(seed -> this.setNetherSeed(this.netherSeedField.method_1882()));
        this.parent.method_25429(this.netherSeedField);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.overworldSeedField.method_25394(matrices, mouseX, mouseY, delta);
        this.netherSeedField.method_25394(matrices, mouseX, mouseY, delta);
        this.textRenderer.method_27517(matrices, class_2561.method_30163("Overworld Seed"), parent.field_22789 / 2.0F - 100.0F, 47.0F, -6250336);
        this.textRenderer.method_27517(matrices, class_2561.method_30163("Nether Seed"), parent.field_22789 / 2.0F - 100.0F, 97.0F, -6250336);
        // The labels at 47 and 97 sit just above the fields at 60 and 110, and this description
        // sits below the nether field.
        this.textRenderer.method_27517(matrices, new class_2588("projectelo.text.insert_seed_nether.description"), parent.field_22789 / 2.0F - 100.0F, 135.0F, -6250336);
    }

    @Override
    public void method_25393() {
        this.overworldSeedField.method_1865();
        this.netherSeedField.method_1865();
    }

    public void setVisible(boolean visible) {
        this.overworldSeedField.method_1862(visible);
        this.netherSeedField.method_1862(visible);
    }

    public String getNetherSeed() {
        return netherSeed;
    }

    public String getOverworldSeed() {
        return overworldSeed;
    }

    public void setNetherSeed(String netherSeed) {
        this.netherSeed = netherSeed;
    }

    public void setOverworldSeed(String overworldSeed) {
        this.overworldSeed = overworldSeed;
        // parent is only set by init, so this setter needs init to have run first.
        this.parent.field_24588.field_24594.method_1852(this.overworldSeed);
    }

    public void updateOverworldSeedField(class_342 fieldWidget) {
        this.overworldSeedField.method_1852(fieldWidget.method_1882());
    }

    public void updateSeed() {
        // A separate seed array is set only when the nether seed isn't blank. A blank overworld
        // seed then gets a random long. For example, overworld "" and nether "abc" give {random,
        // getSeedFromString("abc")}.
        if (!netherSeed.trim().isEmpty()) {
            SeedSeparator.SEED = new long[]{
                overworldSeed.trim().isEmpty() ? new Random().nextLong() : ClientUtils.getSeedFromString(overworldSeed),
                ClientUtils.getSeedFromString(netherSeed)
            };
        }
        else {
            // A blank nether seed leaves an empty array, whatever the overworld seed is.
            SeedSeparator.SEED = new long[]{};
        }
    }
}

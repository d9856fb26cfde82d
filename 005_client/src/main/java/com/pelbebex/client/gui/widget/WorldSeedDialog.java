/*
 * Holds four seed strings (overworld, nether, end, RNG) and mirrors them in four input fields that
 * init builds and registers on a parent screen. Typing in a field runs its callback, which writes
 * the text back to the matching string; the overworld callback also copies it into the parent's
 * own seed field. initFromGeneratorOptions fills the strings from generator options,
 * updateSeedFields pushes the strings into the fields, and updateSeed writes the nether, end and
 * RNG strings back into generator options as numbers. init must run before render, tick,
 * setVisible, updateSeedFields or updateFromOverworldSeedField, since the fields are null until
 * then.
 */
package com.pelbebex.client.gui.widget;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.utils.ClientUtils;
import com.pelbebex.client.world.SeedSeparateHelper;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_342;
import net.minecraft.class_4068;
import net.minecraft.class_4587;
import net.minecraft.class_4893;
import net.minecraft.class_525;
import net.minecraft.class_5285;

/**
 * Drawn through method_25394 and ticked through method_25393; the parent screen calls these, and
 * the dialog draws each field plus a label above it.
 */
public class WorldSeedDialog implements class_4893, class_4068 {
    private class_525 parent;
    private class_327 textRenderer;
    private class_342 overworldSeedField;
    private class_342 netherSeedField;
    private class_342 theEndSeedField;
    private class_342 rngSeedField;

    /**
     * The strings, not the fields, are what updateSeed reads; the nether, end and RNG strings must
     * not be null, because updateSeed calls trim on each.
     */
    private String netherSeed;
    private String overworldSeed;
    private String theEndSeed;
    private String rngSeed;

    public WorldSeedDialog(String overworldSeed, String netherSeed, String theEndSeed, String rngSeed) {
        this.overworldSeed = overworldSeed;
        this.netherSeed = netherSeed;
        this.theEndSeed = theEndSeed;
        this.rngSeed = rngSeed;
    }

    /**
     * The other three seeds start empty, which updateSeed turns into 0.
     */
    public WorldSeedDialog(String overworldSeed) {
        this(overworldSeed, "", "", "");
    }

    /**
     * The four fields share x = windowWidth / 2 - 100 and width 200, so they are centred: with a
     * width of 400 they span 100 to 300. Rows sit at y 50, 86, 122 and 158, 36 apart, leaving room
     * for the label drawn 12 above each. Calling init again builds new fields and registers them
     * again.
     */
    public void init(class_525 parent, class_327 textRenderer){
        this.textRenderer = textRenderer;
        this.parent = parent;

        int windowWidth = parent.field_22789;

        this.overworldSeedField = new class_342(this.textRenderer, windowWidth / 2 - 100, 50, 200, 5 + this.textRenderer.field_2000, RankedScreenTexts.ENTER_SEED.text()) {
            @Override
            public int method_1859() {
                return method_25368() + 3;
            }
        };
        // The text is filled in before the callback is attached, so this initial value is not
        // reported back through the callback.
        this.overworldSeedField.method_1852(getOverworldSeed());
        // The parent's field receives overworldSeed after setOverworldSeed has stored it, so both
        // hold the same string.
        this.overworldSeedField.method_1863(seed -> {
            setOverworldSeed(seed);
            // Keep the parent screen's own seed field in sync
            this.parent.field_24588.field_24594.method_1852(overworldSeed);
        });
        // The field is registered on the parent, while the dialog keeps its own reference so it
        // can draw, show, hide and refill it.
        parent.method_25429(this.overworldSeedField);

        this.netherSeedField = new class_342(this.textRenderer, windowWidth / 2  - 100, 86, 200, 5 + this.textRenderer.field_2000, RankedScreenTexts.ENTER_SEED.text()) {
            @Override
            public int method_1859() {
                return method_25368() + 3;
            }
        };
        this.netherSeedField.method_1852(getNetherSeed());
        this.netherSeedField.method_1863(this::setNetherSeed);
        parent.method_25429(this.netherSeedField);

        this.theEndSeedField = new class_342(this.textRenderer, windowWidth / 2  - 100, 122, 200, 5 + this.textRenderer.field_2000, RankedScreenTexts.ENTER_SEED.text()) {
            @Override
            public int method_1859() {
                return method_25368() + 3;
            }
        };
        this.theEndSeedField.method_1852(getTheEndSeed());
        this.theEndSeedField.method_1863(this::setTheEndSeed);
        parent.method_25429(this.theEndSeedField);

        this.rngSeedField = new class_342(this.textRenderer, windowWidth / 2  - 100, 158, 200, 5 + this.textRenderer.field_2000, RankedScreenTexts.ENTER_SEED.text()) {
            @Override
            public int method_1859() {
                return method_25368() + 3;
            }
        };
        this.rngSeedField.method_1852(getRNGSeed());
        this.rngSeedField.method_1863(this::setRNGSeed);
        parent.method_25429(this.rngSeedField);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        renderSeedField(matrices, mouseX, mouseY, delta, this.overworldSeedField, "Overworld");
        renderSeedField(matrices, mouseX, mouseY, delta, this.netherSeedField, "Nether");
        renderSeedField(matrices, mouseX, mouseY, delta, this.theEndSeedField, "The End");
        renderSeedField(matrices, mouseX, mouseY, delta, this.rngSeedField, "RNG");
    }

    private void renderSeedField(class_4587 matrices, int mouseX, int mouseY, float delta, class_342 fieldWidget, String seedType){
        fieldWidget.method_25394(matrices, mouseX, mouseY, delta);
        // The label is left-aligned with the field and 12 pixels above its top: the overworld
        // field at y 50 gets "Overworld Seed" at y 38.
        this.textRenderer.method_27517(matrices, class_2561.method_30163(seedType +" Seed"), fieldWidget.field_22760, fieldWidget.field_22761 - 12, -6250336);
    }

    @Override
    public void method_25393() {
        this.overworldSeedField.method_1865();
        this.netherSeedField.method_1865();
    }

    /**
     * Shows or hides all four fields together.
     */
    public void setVisible(boolean visible){
        this.overworldSeedField.method_1862(visible);
        this.netherSeedField.method_1862(visible);
        this.theEndSeedField.method_1862(visible);
        this.rngSeedField.method_1862(visible);
    }

    public String getNetherSeed(){
        return this.netherSeed;
    }

    public String getOverworldSeed() { return this.overworldSeed; }

    public String getTheEndSeed(){
        return this.theEndSeed;
    }

    public String getRNGSeed(){
        return this.rngSeed;
    }

    public void setNetherSeed(String netherSeed){
        this.netherSeed = netherSeed;
    }

    public void setOverworldSeed(String overworldSeed) { this.overworldSeed = overworldSeed; }

    public void setTheEndSeed(String theEndSeed){
        this.theEndSeed = theEndSeed;
    }

    public void setRNGSeed(String rngSeed){
        this.rngSeed = rngSeed;
    }

    /**
     * Refreshes the fields from the stored strings, for example after initFromGeneratorOptions,
     * which changes only the strings.
     */
    public void updateSeedFields(){
        overworldSeedField.method_1852(getOverworldSeed());
        netherSeedField.method_1852(getNetherSeed());
        theEndSeedField.method_1852(getTheEndSeed());
        rngSeedField.method_1852(getRNGSeed());
    }

    /**
     * Only the strings change here; call updateSeedFields for the fields to show them.
     * generatorOptions must implement SeedSeparateHelper, or the casts throw ClassCastException.
     */
    public void initFromGeneratorOptions(class_5285 generatorOptions){
        setOverworldSeed(String.valueOf(generatorOptions.method_28028()));
        setNetherSeed(String.valueOf(((SeedSeparateHelper) generatorOptions).ss$getNetherSeed()));
        setTheEndSeed(String.valueOf(((SeedSeparateHelper) generatorOptions).ss$getTheEndSeed()));
        setRNGSeed(String.valueOf(((SeedSeparateHelper) generatorOptions).ss$getRNGSeed()));
    }

    /**
     * Copies fieldWidget's method_1882 value into the overworld field, the reverse of the copy
     * done in the overworld callback.
     */
    public void updateFromOverworldSeedField(class_342 fieldWidget) {
        overworldSeedField.method_1852(fieldWidget.method_1882());
    }

    /**
     * Only the nether, end and RNG seeds are written; the overworld seed is left alone. A blank or
     * whitespace-only string such as "  " becomes 0L; any other string is converted by
     * ClientUtils.getSeedFromString.
     */
    public void updateSeed(class_5285 generatorOptions){
        ((SeedSeparateHelper) generatorOptions).ss$setNetherSeed(this.netherSeed.trim().isEmpty() ? 0L : ClientUtils.getSeedFromString(this.netherSeed));
        ((SeedSeparateHelper) generatorOptions).ss$setTheEndSeed(this.theEndSeed.trim().isEmpty() ? 0L : ClientUtils.getSeedFromString(this.theEndSeed));
        ((SeedSeparateHelper) generatorOptions).ss$setRNGSeed(this.rngSeed.trim().isEmpty() ? 0L : ClientUtils.getSeedFromString(this.rngSeed));
    }

    /**
     * An object implementing this hands out its WorldSeedDialog through ranked$get.
     */
    public interface Getter {
        WorldSeedDialog ranked$get();
    }
}

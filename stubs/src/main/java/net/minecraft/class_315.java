// Stand-in for the game class net.minecraft.client.options.GameOptions (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_315 {
    public net.minecraft.class_304 field_1822 = new net.minecraft.class_304("key.inventory", 69, "key.categories.inventory");
    public net.minecraft.class_304 field_1824 = new net.minecraft.class_304("key.togglePerspective", 294, "key.categories.misc");
    public double field_1826;
    public boolean field_1842;
    public net.minecraft.class_304 field_1844 = new net.minecraft.class_304("key.advancements", 76, "key.categories.misc");
    public int field_1850;
    public boolean field_1857;
    public boolean field_1866;
    public net.minecraft.class_304 field_1869 = new net.minecraft.class_304("key.drop", 81, "key.categories.inventory");
    public int field_1870;
    public boolean field_1880;
    public net.minecraft.class_304 field_1886 = new net.minecraft.class_304("key.attack", net.minecraft.class_3675.class_307.field_1672, 0, "key.categories.gameplay");
    public net.minecraft.class_4061 field_1895;
    public boolean field_25623;
    /**
     * Both arguments are ignored; the game reads options.txt from the given folder.
     */
    public class_315(net.minecraft.class_310 p0, java.io.File p1) {}
    /** Whether item tooltips are the advanced ones (F3+H). */
    public boolean advancedItemTooltips;
    /** The names of the enabled resource packs, in order. */
    public java.util.List<String> resourcePacks = new java.util.ArrayList<>(java.util.Collections.singletonList("vanilla"));
    /** Enables on the manager the packs of the options that it has. */
    public void method_1627(net.minecraft.class_3283 p0) {
        java.util.Set<String> packNames = new java.util.LinkedHashSet<>();
        for (String name : this.resourcePacks) {
            if (p0.method_14449(name) != null) packNames.add(name);
        }
        p0.method_14447(packNames);
    }
    /**
     * Every category is 0 here; the game returns the stored volume, 1.0 by default.
     */
    public float method_1630(net.minecraft.class_3419 p0) { return 0; }
    /**
     * This is always 0 and ignores the fallback; the game gives the fallback or a black of the set
     * text background opacity.
     */
    public int method_19344(int p0) { return 0; }
}

// Stand-in for the game class net.minecraft.client.gui.screen.world.MoreOptionsDialog (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// The "more world options" page of Create World: its seed field, and the generator options made with the seed typed there.
public class class_5292 implements net.minecraft.class_4068 {
    public net.minecraft.class_342 field_24594;
    private final net.minecraft.class_5285 generatorOptions;
    public class_5292(net.minecraft.class_5285 generatorOptions) { this.generatorOptions = generatorOptions; }
    /** Puts the seed field on the screen (keeping what was typed before). */
    public void init(net.minecraft.class_437 screen, net.minecraft.class_327 textRenderer) {
        String seed = this.field_24594 == null ? "" : this.field_24594.method_1882();
        this.field_24594 = screen.method_25429(new net.minecraft.class_342(textRenderer, screen.field_22789 / 2 - 100, 60, 200, 20, new net.minecraft.class_2588("selectWorld.enterSeed")));
        this.field_24594.method_1852(seed);
    }
    /** The options with the seed typed: a number as it is, other text by its hash; a blank field keeps the options' seed. */
    public net.minecraft.class_5285 generatorOptions(boolean hardcore) {
        String seed = this.field_24594.method_1882().trim();
        java.util.OptionalLong value = java.util.OptionalLong.empty();
        if (!seed.isEmpty()) {
            try {
                // A typed 0 stays seed 0 here; the game's dialog treats a zero like other text and
                // uses its hash.
                value = java.util.OptionalLong.of(Long.parseLong(seed));
            } catch (NumberFormatException e) {
                value = java.util.OptionalLong.of(seed.hashCode());
            }
        }
        return this.generatorOptions.method_28024(hardcore, value);
    }
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) { this.field_24594.method_25394(p0, p1, p2, p3); }
}

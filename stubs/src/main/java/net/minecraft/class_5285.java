// Stand-in for the game class net.minecraft.world.gen.GeneratorOptions (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5285 {
    /**
     * The options as the level file keeps them: the seed, the two switches and the dimensions (the game's codec, made
     * when the class loads; its name is not among those the mod uses).
     */
    public static final com.mojang.serialization.Codec<class_5285> CODEC = com.mojang.serialization.codecs.RecordCodecBuilder.create(instance -> instance.group(
            com.mojang.serialization.Codec.LONG.fieldOf("seed").forGetter(class_5285::method_28028),
            com.mojang.serialization.Codec.BOOL.fieldOf("generate_features").withDefault(true).forGetter(class_5285::method_28029),
            com.mojang.serialization.Codec.BOOL.fieldOf("bonus_chest").withDefault(false).forGetter(class_5285::method_28030),
            class_2370.method_29721(class_2378.field_25490, com.mojang.serialization.Lifecycle.stable(), class_5363.field_25411).fieldOf("dimensions").forGetter((class_5285 options) -> options.dimensions)
    ).apply(instance, (seed, generateFeatures, bonusChest, dimensions) -> new class_5285(seed, generateFeatures, bonusChest, dimensions)));
    public long field_24526;
    private boolean generateStructures;
    private boolean bonusChest;
    private net.minecraft.class_2370<net.minecraft.class_5363> dimensions;
    public class_5285(long p0, boolean p1, boolean p2, net.minecraft.class_2370 p3) {
        this.field_24526 = p0;
        this.generateStructures = p1;
        this.bonusChest = p2;
        this.dimensions = p3;
    }
    /** The options of a new world: a random seed, structures on, no bonus chest, no dimensions generated here. */
    public static net.minecraft.class_5285 method_28009() { return new class_5285(new java.util.Random().nextLong(), true, false, new class_2370<>()); }
    /** A copy with the seed given (or this one), and no bonus chest in hardcore. */
    public net.minecraft.class_5285 method_28024(boolean p0, java.util.OptionalLong p1) {
        // Copies each dimension unchanged here; when a seed is given, the game's also reseeds
        // every dimension's generator with it.
        class_2370<class_5363> dimensions = new class_2370<>();
        for (class_5363 entry : this.dimensions) {
            dimensions.method_10272(class_5321.method_29179(class_2378.field_25490, this.dimensions.method_10221(entry)), entry);
        }
        return new class_5285(p1.orElse(this.field_24526), this.generateStructures, this.bonusChest && !p0, dimensions);
    }
    public long method_28028() { return this.field_24526; }
    public boolean method_28029() { return this.generateStructures; }
    public boolean method_28030() { return this.bonusChest; }
    public net.minecraft.class_5285 method_28036() { return new class_5285(this.field_24526, this.generateStructures, true, this.dimensions); }
    public net.minecraft.class_5285 method_28037() { return new class_5285(this.field_24526, !this.generateStructures, this.bonusChest, this.dimensions); }
    public net.minecraft.class_5285 method_28038() { return new class_5285(this.field_24526, this.generateStructures, !this.bonusChest, this.dimensions); }
    public net.minecraft.class_2370 method_28609() { return this.dimensions; }
    public net.minecraft.class_5285 method_29573(net.minecraft.class_2370 p0) { return new class_5285(this.field_24526, this.generateStructures, this.bonusChest, p0); }
}

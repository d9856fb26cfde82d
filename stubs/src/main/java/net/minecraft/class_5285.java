// Stand-in for the game class net.minecraft.world.gen.GeneratorOptions (Minecraft 1.16.1, intermediary name): names and types only.
// In the game the mod's seed-separation mixin adds SeedSeparateHelper to this class; mixins are not
// applied to the stand-in, so it carries the interface and the three seeds itself.
package net.minecraft;

public class class_5285 implements com.pelbebex.client.world.SeedSeparateHelper {
    public long field_24526;
    private long netherSeed, theEndSeed, rngSeed;
    public class_5285() {}
    public class_5285(long p0, boolean p1, boolean p2, net.minecraft.class_2370 p3) { this.field_24526 = p0; }
    public static net.minecraft.class_5285 method_28009() { return new class_5285(); }
    public net.minecraft.class_5285 method_28024(boolean p0, java.util.OptionalLong p1) { return new class_5285(p1.orElse(this.field_24526), true, false, null); }
    public long method_28028() { return this.field_24526; }
    public long ss$getNetherSeed() { return this.netherSeed; }
    public void ss$setNetherSeed(long seed) { this.netherSeed = seed; }
    public long ss$getTheEndSeed() { return this.theEndSeed; }
    public void ss$setTheEndSeed(long seed) { this.theEndSeed = seed; }
    public long ss$getRNGSeed() { return this.rngSeed; }
    public void ss$setRNGSeed(long seed) { this.rngSeed = seed; }
    public boolean method_28029() { return false; }
    public boolean method_28030() { return false; }
    public net.minecraft.class_5285 method_28036() { return null; }
    public net.minecraft.class_5285 method_28037() { return null; }
    public net.minecraft.class_5285 method_28038() { return null; }
    public net.minecraft.class_2370 method_28609() { return null; }
    public net.minecraft.class_5285 method_29573(net.minecraft.class_2370 p0) { return null; }
}

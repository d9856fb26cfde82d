// Stand-in for the game class net.minecraft.world.gen.GeneratorOptions (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5285 {
    public long field_24526;
    public class_5285() {}
    public class_5285(long p0, boolean p1, boolean p2, net.minecraft.class_2370 p3) {}
    public static net.minecraft.class_5285 method_28009() { return new net.minecraft.class_5285(); }
    public net.minecraft.class_5285 method_28024(boolean p0, java.util.OptionalLong p1) {
        net.minecraft.class_5285 options = new net.minecraft.class_5285();
        options.field_24526 = p1.orElse(this.field_24526);
        return options;
    }
    public long method_28028() { return this.field_24526; }
    public boolean method_28029() { return false; }
    public boolean method_28030() { return false; }
    public net.minecraft.class_5285 method_28036() { return null; }
    public net.minecraft.class_5285 method_28037() { return null; }
    public net.minecraft.class_5285 method_28038() { return null; }
    public net.minecraft.class_2370 method_28609() { return null; }
    public net.minecraft.class_5285 method_29573(net.minecraft.class_2370 p0) { return null; }
}

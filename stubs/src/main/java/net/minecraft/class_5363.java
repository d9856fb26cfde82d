// Stand-in for the game class net.minecraft.world.dimension.DimensionOptions (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_5363 {
    /** Dimension options hold no data here: nothing is written, and a new one is read. */
    public static com.mojang.serialization.MapCodec<net.minecraft.class_5363> field_25411 = new com.mojang.serialization.MapCodec<class_5363>() {
        public <T> com.mojang.serialization.DataResult<class_5363> decode(com.mojang.serialization.DynamicOps<T> ops, T input) { return com.mojang.serialization.DataResult.success(new class_5363()); }
        public <T> com.mojang.serialization.DataResult<T> encode(class_5363 input, com.mojang.serialization.DynamicOps<T> ops, T prefix) { return com.mojang.serialization.DataResult.success(prefix); }
    };
    public class_5363() {}
    /**
     * Ignores the type supplier and the generator, which the game's options keep; the getters
     * below give null.
     */
    public class_5363(java.util.function.Supplier p0, net.minecraft.class_2794 p1) {}
    public java.util.function.Supplier method_29566() { return null; }
    public static net.minecraft.class_2370<net.minecraft.class_5363> method_29569(net.minecraft.class_2370<net.minecraft.class_5363> p0) { return p0; }
    public net.minecraft.class_2874 method_29570() { return null; }
}

// Stand-in for the game class net.minecraft.world.World (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1937 implements net.minecraft.class_1936, java.lang.AutoCloseable {
    public void method_8517(int p0, net.minecraft.class_2338 p1, int p2) {}
    public java.util.List field_18139 = new java.util.ArrayList();
    public static net.minecraft.class_5321<class_1937> field_25179 = class_5321.method_29179(class_2378.field_25298, new class_2960("overworld"));
    public static net.minecraft.class_5321<class_1937> field_25180 = class_5321.method_29179(class_2378.field_25298, new class_2960("the_nether"));
    public static net.minecraft.class_5321<class_1937> field_25181 = class_5321.method_29179(class_2378.field_25298, new class_2960("the_end"));
    public java.util.Random field_9229 = new java.util.Random();
    public java.util.List field_9231 = new java.util.ArrayList();
    public boolean field_9236;
    public java.util.List field_9241 = new java.util.ArrayList();
    public java.util.List field_9246 = new java.util.ArrayList();
    public boolean field_9249;
    public class_1937() {}
    /**
     * Keeps only the two keys, the dimension type and the client flag; the properties, profiler
     * supplier, debug flag and seed are dropped, unlike the game.
     */
    public class_1937(net.minecraft.class_5269 p0, net.minecraft.class_5321 p1, net.minecraft.class_5321 p2, net.minecraft.class_2874 p3, java.util.function.Supplier p4, boolean p5, boolean p6, long p7) { this.registryKey = p1; this.dimensionRegistryKey = p2; this.dimension = p3; this.field_9236 = p5; }
    private net.minecraft.class_2874 dimension;
    /** Whether this is a client's world, as its constructor says. */
    public boolean method_8608() { return this.field_9236; }
    public net.minecraft.class_2874 method_8597() { return this.dimension; }
    public net.minecraft.class_3695 method_16107() { return null; }
    /** Ticks the block entities that tick, over a copy of their list (the game's pending and unloaded lists are not used here). */
    public void method_18471() { for (Object blockEntity : this.field_9246.toArray()) ((net.minecraft.class_3000) blockEntity).method_16896(); }
    private net.minecraft.class_5321<class_1937> registryKey;
    private net.minecraft.class_5321<class_2874> dimensionRegistryKey;
    public net.minecraft.class_5321 method_27983() { return this.registryKey; }
    public net.minecraft.class_5321 method_29287() { return this.dimensionRegistryKey; }
    public net.minecraft.class_1937 method_8410() { return this; }
    /** The block event happens at once: the block entity at the position takes it (in the game through the block there). */
    public void method_8427(net.minecraft.class_2338 p0, net.minecraft.class_2248 p1, int p2, int p3) {
        net.minecraft.class_2586 blockEntity = this.method_8321(p0);
        if (blockEntity != null) blockEntity.method_11004(p2, p3);
    }
    /** The block entity the world keeps at the position (the game keeps them in its chunks), or none. */
    public net.minecraft.class_2586 method_8321(net.minecraft.class_2338 p0) {
        for (Object blockEntity : this.field_9231) if (p0.equals(((net.minecraft.class_2586) blockEntity).field_11867)) return (net.minecraft.class_2586) blockEntity;
        return null;
    }
    /**
     * Gives null here, whereas the game gives the world's rules from its properties.
     */
    public net.minecraft.class_1928 method_8450() { return null; }
    public net.minecraft.class_1297 method_8469(int p0) { return null; }
    public void method_8474(int p0, net.minecraft.class_2338 p1, int p2) {}
    public void method_8486(double p0, double p1, double p2, net.minecraft.class_3414 p3, net.minecraft.class_3419 p4, float p5, float p6, boolean p7) {}
    public net.minecraft.class_2818 method_8497(int p0, int p1) { return null; }
    public net.minecraft.class_2818 method_8500(net.minecraft.class_2338 p0) { return null; }
    public boolean method_8501(net.minecraft.class_2338 p0, net.minecraft.class_2680 p1) { return this.method_8652(p0, p1, 3); }
    public boolean method_8652(net.minecraft.class_2338 p0, net.minecraft.class_2680 p1, int p2) { return this.method_30092(p0, p1, p2, 512); }
    /**
     * Any unset position reads as air at any height, whereas the game reads its chunk and gives
     * void air outside the height limit.
     */
    public net.minecraft.class_2680 method_8320(net.minecraft.class_2338 p0) { return this.states.getOrDefault(p0, class_2246.field_10124.method_9564()); }
    private final java.util.Map<class_2338, class_2680> states = new java.util.HashMap<>();
    public net.minecraft.server.MinecraftServer method_8503() { return null; }
    public long method_8510() { return 0; }
    public void method_8525() {}
    public long method_8532() { return 0; }
    /** The block entity at the position leaves the world's lists. */
    public void method_8544(net.minecraft.class_2338 p0) {
        net.minecraft.class_2586 blockEntity = this.method_8321(p0);
        this.field_9231.remove(blockEntity);
        this.field_9246.remove(blockEntity);
    }
    public void close() throws java.io.IOException {}
    /** The block is kept in the world's map of states; another block in its place takes the old block entity away, and one that provides a block entity gets a new one, which the world keeps (and ticks, if it ticks); there is no chunk, light or neighbour update. */
    public boolean method_30092(net.minecraft.class_2338 p0, net.minecraft.class_2680 p1, int p2, int p3) {
        class_2338 pos = new class_2338(p0);
        class_2680 old = this.states.put(pos, p1);
        if (old != null && old.method_26204() == p1.method_26204()) return true;
        this.method_8544(pos);
        if (!(p1.method_26204() instanceof class_2343)) return true;
        class_2586 blockEntity = ((class_2343) p1.method_26204()).method_10123(this);
        blockEntity.field_11863 = this;
        blockEntity.field_11867 = pos;
        this.field_9231.add(blockEntity);
        if (blockEntity instanceof class_3000) this.field_9246.add(blockEntity);
        return true;
    }
    /**
     * Always puts air, whereas the game puts the block of the fluid at the position, so water
     * stays there.
     */
    public boolean method_8650(net.minecraft.class_2338 p0, boolean p1) { return this.method_8652(p0, class_2246.field_10124.method_9564(), 3 | (p1 ? 64 : 0)); }
}

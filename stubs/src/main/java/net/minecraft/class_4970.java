// Stand-in for the game class net.minecraft.block.AbstractBlock (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_4970 {
    public class_4970() {}
    public class_4970(net.minecraft.class_4970.class_2251 p0) { this.material = p0.material; }
    class_3614 material;
    protected net.minecraft.class_2248 method_26160() { return null; }
    public net.minecraft.class_2960 method_26162() { return null; }
    /** The block item made for this block, else air's. */
    public net.minecraft.class_1792 method_8389() { return class_1802.BLOCK_ITEMS.getOrDefault(this, class_1802.field_8162); }
    public net.minecraft.class_1269 method_9534(net.minecraft.class_2680 p0, net.minecraft.class_1937 p1, net.minecraft.class_2338 p2, net.minecraft.class_1657 p3, net.minecraft.class_1268 p4, net.minecraft.class_3965 p5) { return class_1269.field_5811; }
    public void method_9514(net.minecraft.class_2680 p0, net.minecraft.class_3218 p1, net.minecraft.class_2338 p2, java.util.Random p3) {}
    public net.minecraft.class_2680 method_9559(net.minecraft.class_2680 p0, net.minecraft.class_2350 p1, net.minecraft.class_2680 p2, net.minecraft.class_1936 p3, net.minecraft.class_2338 p4, net.minecraft.class_2338 p5) { return null; }
    public java.util.List method_9560(net.minecraft.class_2680 p0, net.minecraft.class_47.class_48 p1) { return null; }
    public void method_9588(net.minecraft.class_2680 p0, net.minecraft.class_3218 p1, net.minecraft.class_2338 p2, java.util.Random p3) {}
    public static class class_2251 {
        class_2251(class_3614 material) { this.material = material; }
        private class_3614 material;
    }
    public static abstract class class_4971 extends net.minecraft.class_2688<net.minecraft.class_2248, net.minecraft.class_2680> {
        public class_4971() {}
        class_4971(class_2248 block) { this.block = block; }
        private class_2248 block;
        public net.minecraft.class_2248 method_26204() { return this.block; }
        public net.minecraft.class_3614 method_26207() { return this.block == null ? null : this.block.material; }
        /**
         * Only this one block counts as air here, while the game's state also counts cave and void
         * air.
         */
        public boolean method_26215() { return this.block == class_2246.field_10124; }
        public net.minecraft.class_265 method_26220(net.minecraft.class_1922 p0, net.minecraft.class_2338 p1) { return null; }
        /**
         * Always false here; the game's tells whether the state's block is the one given.
         */
        public boolean method_27852(net.minecraft.class_2248 p0) { return false; }
    }
}

// Stand-in for the game class net.minecraft.util.math.Direction (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public enum class_2350 {
    /**
     * One constant here, not the game's six.
     */
    field_11043;
    public net.minecraft.class_2350.class_2351 method_10166() { return null; }
    public net.minecraft.class_2350.class_2352 method_10171() { return null; }
    public enum class_2351 {
        field_11048;
    }
    public enum class_2352 {
        field_11060;
    }
    public enum class_2353 implements java.lang.Iterable<net.minecraft.class_2350> {
        field_11062;
        /**
         * Empty here, while the game's yields its directions.
         */
        public java.util.Iterator<net.minecraft.class_2350> iterator() { return java.util.Collections.emptyIterator(); }
    }
}

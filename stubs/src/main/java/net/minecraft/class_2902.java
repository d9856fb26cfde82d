// Stand-in for the game class net.minecraft.world.Heightmap (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2902 {
    public class_2902() {}
    public long[] method_12598() { return null; }
    public enum class_2903 {
        field_13194, field_13195, field_13203;
        /**
         * This gives null, while the game returns the type's name.
         */
        public String method_12605() { return null; }
    }
}

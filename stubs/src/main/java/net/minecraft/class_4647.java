// Stand-in for the game class net.minecraft.world.gen.foliage.FoliagePlacer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4647 {
    public class_4647() {}
    public static class class_5208 {
        public class_5208() {}
    }
}

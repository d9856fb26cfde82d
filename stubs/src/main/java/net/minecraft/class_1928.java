// Stand-in for the game class net.minecraft.world.GameRules (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1928 {
    private static final java.util.Map<class_4313<?>, class_4314<?>> RULE_TYPES = new java.util.LinkedHashMap<>();
    /**
     * Only these eight rules are registered here, so a new instance holds just them; the game
     * registers many more, each with an argument type and a change callback.
     */
    public static net.minecraft.class_1928.class_4313<net.minecraft.class_1928.class_4310> field_19387 = method_8359("doFireTick", class_5198.field_24094, class_4310.method_20759(true));
    public static net.minecraft.class_1928.class_4313<net.minecraft.class_1928.class_4310> field_19392 = method_8359("doTileDrops", class_5198.field_24094, class_4310.method_20759(true));
    public static net.minecraft.class_1928.class_4313<net.minecraft.class_1928.class_4310> field_19393 = method_8359("doEntityDrops", class_5198.field_24094, class_4310.method_20759(true));
    public static net.minecraft.class_1928.class_4313<net.minecraft.class_1928.class_4310> field_19396 = method_8359("doDaylightCycle", class_5198.field_24094, class_4310.method_20759(true));
    public static net.minecraft.class_1928.class_4313<net.minecraft.class_1928.class_4312> field_19399 = method_8359("randomTickSpeed", class_5198.field_24094, class_4312.method_20768(3));
    public static net.minecraft.class_1928.class_4313<net.minecraft.class_1928.class_4310> field_19402 = method_8359("spectatorsGenerateChunks", class_5198.field_24094, class_4310.method_20759(true));
    public static net.minecraft.class_1928.class_4313<net.minecraft.class_1928.class_4310> field_19406 = method_8359("doWeatherCycle", class_5198.field_24094, class_4310.method_20759(true));
    public static net.minecraft.class_1928.class_4313<net.minecraft.class_1928.class_4310> field_19409 = method_8359("announceAdvancements", class_5198.field_24094, class_4310.method_20759(true));
    public class_1928() {
        for (java.util.Map.Entry<class_4313<?>, class_4314<?>> e : RULE_TYPES.entrySet()) {
            this.rules.put(e.getKey(), e.getValue().method_20773());
        }
    }
    public <T extends net.minecraft.class_1928.class_4315<T>> T method_20746(net.minecraft.class_1928.class_4313<T> p0) { return (T) this.rules.get(p0); }
    public boolean method_8355(net.minecraft.class_1928.class_4313<net.minecraft.class_1928.class_4310> p0) { return ((class_4310) this.method_20746(p0)).value; }
    public static <T extends net.minecraft.class_1928.class_4315<T>> net.minecraft.class_1928.class_4313<T> method_8359(String p0, net.minecraft.class_1928.class_5198 p1, net.minecraft.class_1928.class_4314<T> p2) {
        class_4313<T> key = new class_4313<>(p0, p1);
        if (RULE_TYPES.put(key, p2) != null) {
            throw new IllegalStateException("Duplicate game rule registration for " + p0);
        }
        return key;
    }
    private final java.util.Map<class_4313<?>, class_4315<?>> rules = new java.util.LinkedHashMap<>();
    public static class class_4310 extends net.minecraft.class_1928.class_4315<net.minecraft.class_1928.class_4310> {
        public class_4310(net.minecraft.class_1928.class_4314<net.minecraft.class_1928.class_4310> p0, boolean p1) { super(p0); this.value = p1; }
        /**
         * Only sets the value, whereas the game then runs the rule's change callback with the
         * server.
         */
        public void method_20758(boolean p0, net.minecraft.server.MinecraftServer p1) { this.value = p0; }
        public static net.minecraft.class_1928.class_4314<net.minecraft.class_1928.class_4310> method_20759(boolean p0) { return new class_4314<>(type -> new class_4310(type, p0)); }
        protected void deserialize(String value) { this.value = Boolean.parseBoolean(value); }
        boolean value;
    }
    public static class class_4312 extends net.minecraft.class_1928.class_4315<net.minecraft.class_1928.class_4312> {
        public class_4312(net.minecraft.class_1928.class_4314<net.minecraft.class_1928.class_4312> p0, int p1) { super(p0); this.value = p1; }
        public static net.minecraft.class_1928.class_4314<net.minecraft.class_1928.class_4312> method_20768(int p0) { return new class_4314<>(type -> new class_4312(type, p0)); }
        /**
         * Copies the value without running the change callback that the game runs.
         */
        public void method_27331(net.minecraft.class_1928.class_4312 p0, net.minecraft.server.MinecraftServer p1) { this.value = p0.value; }
        protected void deserialize(String value) { this.value = class_3532.method_15343(value, 0); }
        int value;
    }
    public static class class_4313<T extends net.minecraft.class_1928.class_4315<T>> {
        private final String name;
        /**
         * Drops the category here, whereas the game's key keeps it.
         */
        class_4313(String name, class_5198 category) { this.name = name; }
        public boolean equals(Object o) { return this == o || o instanceof class_4313 && ((class_4313<?>) o).name.equals(this.name); }
        public int hashCode() { return this.name.hashCode(); }
        public String toString() { return this.name; }
    }
    public static class class_4314<T extends net.minecraft.class_1928.class_4315<T>> {
        public T method_20773() { return this.ruleFactory.apply(this); }
        private final java.util.function.Function<class_4314<T>, T> ruleFactory;
        class_4314(java.util.function.Function<class_4314<T>, T> ruleFactory) { this.ruleFactory = ruleFactory; }
    }
    public static abstract class class_4315<T extends net.minecraft.class_1928.class_4315<T>> {
        public class_4315(net.minecraft.class_1928.class_4314<T> p0) {}
        public void method_20777(String p0) { this.deserialize(p0); }
        protected abstract void deserialize(String value);
    }
    public enum class_5198 {
        field_24094("gamerule.category.misc");
        class_5198(String category) {}
    }
}

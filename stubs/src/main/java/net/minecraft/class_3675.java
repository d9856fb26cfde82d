// Stand-in for the game class net.minecraft.client.util.InputUtil (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3675 {
    public static net.minecraft.class_3675.class_306 field_16237 = net.minecraft.class_3675.class_307.field_1668.method_1447(-1);
    // The keys held down: the keyboard (class_309.method_1466) sets them as the window reports presses and releases.
    static final java.util.Set<Integer> PRESSED = java.util.concurrent.ConcurrentHashMap.newKeySet();
    // Names of the keys that type no character, from GLFW_KEY_ESCAPE (256) on; F1 to F25 and the modifier keys follow their own rule.
    private static final String[] NAMED = {"escape", "enter", "tab", "backspace", "insert", "delete", "right", "left", "down", "up", "page.up", "page.down", "home", "end"};
    private static final String[] MODIFIERS = {"shift", "control", "alt", "win"};
    public class_3675() {}
    /**
     * Ignores the scancode, unlike the game, which makes a scancode key when the key code is -1.
     * Here such a key becomes the unknown key.
     */
    public static net.minecraft.class_3675.class_306 method_15985(int p0, int p1) { return net.minecraft.class_3675.class_307.field_1668.method_1447(p0); }
    /**
     * Ignores the window and reads PRESSED, unlike the game, which asks GLFW for the key's state.
     */
    public static boolean method_15987(long p0, int p1) { return PRESSED.contains(p1); }
    public static class class_306 {
        private final net.minecraft.class_3675.class_307 type;
        private final int code;
        public class_306(net.minecraft.class_3675.class_307 type, int code) { this.type = type; this.code = code; }
        public boolean equals(Object p0) { return p0 instanceof class_306 && ((class_306) p0).type == this.type && ((class_306) p0).code == this.code; }
        public int hashCode() { return 31 * this.type.hashCode() + this.code; }
        public net.minecraft.class_3675.class_307 method_1442() { return this.type; }
        public int method_1444() { return this.code; }
        // A key that types a character shows that character; the others their translation key.
        public net.minecraft.class_2561 method_27445() {
            if (this.code >= 32 && this.code <= 96) return new net.minecraft.class_2585(String.valueOf((char) this.code));
            String name = this.code >= 256 && this.code < 256 + NAMED.length ? NAMED[this.code - 256]
                    : this.code >= 290 && this.code <= 314 ? "f" + (this.code - 289)
                    : this.code >= 340 && this.code <= 347 ? (this.code < 344 ? "left." : "right.") + MODIFIERS[(this.code - 340) % 4]
                    : "unknown";
            return new net.minecraft.class_2588("key.keyboard." + name);
        }
    }
    public enum class_307 {
        field_1668, field_1672;
        // one key object per code, as callers compare keys with ==
        private final java.util.Map<Integer, net.minecraft.class_3675.class_306> keys = new java.util.HashMap<>();
        public net.minecraft.class_3675.class_306 method_1447(int p0) { return this.keys.computeIfAbsent(p0, code -> new net.minecraft.class_3675.class_306(this, code)); }
    }
}

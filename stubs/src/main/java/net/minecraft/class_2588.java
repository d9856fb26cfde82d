// Stand-in for the game class net.minecraft.text.TranslatableText (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2588 extends net.minecraft.class_2554 implements net.minecraft.class_2566 {
    public class_2588(String p0) { this(p0, new Object[0]); }
    public class_2588(String p0, Object... p1) { this.key = p0; this.args = p1; }
    public net.minecraft.class_2588 method_11020() { return new net.minecraft.class_2588(this.key, this.args); }
    public String method_11022() { return this.key; }
    public Object[] method_11023() { return this.args; }
    private final String key;
    private final Object[] args;
    String ownText() { return this.key; }
}

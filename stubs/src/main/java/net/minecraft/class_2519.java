// Stand-in for the game class net.minecraft.nbt.StringTag (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2519 implements net.minecraft.class_2520 {
    public class_2519() {}
    private String value;
    /**
     * A null string is stored here; the game's factory rejects it.
     */
    public static net.minecraft.class_2519 method_23256(String p0) { class_2519 tag = new class_2519(); tag.value = p0; return tag; }
    public String method_10714() { return this.value; }
    public byte method_10711() { return 8; }
    public boolean equals(Object o) { return o instanceof class_2519 && java.util.Objects.equals(((class_2519) o).value, this.value); }
    public int hashCode() { return java.util.Objects.hashCode(this.value); }
}

// Stand-in for the game class net.minecraft.nbt.CompoundTag (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2487 implements net.minecraft.class_2520 {
    public class_2487() {}
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private double number(String key) { return this.values.get(key) instanceof Number ? ((Number) this.values.get(key)).doubleValue() : 0; }
    public long method_10537(String p0) { return this.values.get(p0) instanceof Number ? ((Number) this.values.get(p0)).longValue() : 0; }
    public java.util.Set<String> method_10541() { return this.values.keySet(); }
    public void method_10544(String p0, long p1) { this.values.put(p0, p1); }
    public boolean method_10545(String p0) { return this.values.containsKey(p0); }
    public void method_10548(String p0, float p1) { this.values.put(p0, p1); }
    public void method_10549(String p0, double p1) { this.values.put(p0, p1); }
    public int method_10550(String p0) { return (int) this.method_10537(p0); }
    public void method_10551(String p0) { this.values.remove(p0); }
    public net.minecraft.class_2499 method_10554(String p0, int p1) { return this.values.get(p0) instanceof class_2499 ? (class_2499) this.values.get(p0) : new class_2499(); }
    public void method_10556(String p0, boolean p1) { this.values.put(p0, (byte) (p1 ? 1 : 0)); }
    public String method_10558(String p0) { return this.values.get(p0) instanceof String ? (String) this.values.get(p0) : ""; }
    public net.minecraft.class_2487 method_10562(String p0) { return this.values.get(p0) instanceof class_2487 ? (class_2487) this.values.get(p0) : new class_2487(); }
    public net.minecraft.class_2520 method_10566(String p0, net.minecraft.class_2520 p1) { Object old = this.values.put(p0, p1); return old instanceof class_2520 ? (class_2520) old : null; }
    public void method_10567(String p0, byte p1) { this.values.put(p0, p1); }
    public void method_10569(String p0, int p1) { this.values.put(p0, p1); }
    public byte method_10571(String p0) { return (byte) this.method_10537(p0); }
    /** Whether the value under the key has the tag type: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 12 long array, 99 any number. */
    public boolean method_10573(String p0, int p1) {
        Object value = this.values.get(p0);
        int type = value instanceof Byte ? 1 : value instanceof Integer ? 3 : value instanceof Long ? 4 : value instanceof Float ? 5 : value instanceof Double ? 6
                : value instanceof String ? 8 : value instanceof class_2499 ? 9 : value instanceof class_2487 ? 10 : value instanceof long[] ? 12
                : value instanceof class_2520 ? ((class_2520) value).method_10711() : 0;
        return type != 0 && (type == p1 || p1 == 99 && value instanceof Number);
    }
    public double method_10574(String p0) { return this.number(p0); }
    public boolean method_10577(String p0) { return this.method_10571(p0) != 0; }
    public void method_10582(String p0, String p1) { this.values.put(p0, p1); }
    public float method_10583(String p0) { return (float) this.number(p0); }
}

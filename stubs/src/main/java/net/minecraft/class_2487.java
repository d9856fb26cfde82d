// Stand-in for the game class net.minecraft.nbt.CompoundTag (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2487 implements net.minecraft.class_2520 {
    public class_2487() {}
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public long method_10537(String p0) { return this.values.get(p0) instanceof Long ? (Long) this.values.get(p0) : 0; }
    public java.util.Set<String> method_10541() { return null; }
    public void method_10544(String p0, long p1) { this.values.put(p0, p1); }
    public boolean method_10545(String p0) { return this.values.containsKey(p0); }
    public void method_10548(String p0, float p1) {}
    public void method_10549(String p0, double p1) {}
    public int method_10550(String p0) { return 0; }
    public void method_10551(String p0) {}
    public net.minecraft.class_2499 method_10554(String p0, int p1) { return this.values.get(p0) instanceof class_2499 ? (class_2499) this.values.get(p0) : new class_2499(); }
    public void method_10556(String p0, boolean p1) {}
    public String method_10558(String p0) { return this.values.get(p0) instanceof String ? (String) this.values.get(p0) : ""; }
    public net.minecraft.class_2487 method_10562(String p0) { return null; }
    public void method_10564(String p0, long[] p1) {}
    public long[] method_10565(String p0) { return null; }
    public net.minecraft.class_2520 method_10566(String p0, net.minecraft.class_2520 p1) { Object old = this.values.put(p0, p1); return old instanceof class_2520 ? (class_2520) old : null; }
    public void method_10567(String p0, byte p1) {}
    public void method_10569(String p0, int p1) {}
    public byte method_10571(String p0) { return 0; }
    public boolean method_10573(String p0, int p1) { return false; }
    public double method_10574(String p0) { return 0; }
    public boolean method_10577(String p0) { return false; }
    public void method_10582(String p0, String p1) { this.values.put(p0, p1); }
    public float method_10583(String p0) { return 0; }
}

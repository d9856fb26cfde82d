// Stand-in for the game class net.minecraft.nbt.CompoundTag (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2487 implements net.minecraft.class_2520 {
    public class_2487() {}
    final java.util.Map<String, Object> values = new java.util.HashMap<>();
    /**
     * A double or float tag object stored through method_10566 is not a Number, so this gives 0
     * for it; the game reads the value of any numeric tag.
     */
    private double number(String key) { return this.values.get(key) instanceof Number ? ((Number) this.values.get(key)).doubleValue() : 0; }
    public long method_10537(String p0) { return this.values.get(p0) instanceof Number ? ((Number) this.values.get(p0)).longValue() : 0; }
    public java.util.Set<String> method_10541() { return this.values.keySet(); }
    public void method_10544(String p0, long p1) { this.values.put(p0, p1); }
    public boolean method_10545(String p0) { return this.values.containsKey(p0); }
    public void method_10548(String p0, float p1) { this.values.put(p0, p1); }
    public void method_10549(String p0, double p1) { this.values.put(p0, p1); }
    public int method_10550(String p0) { return (int) this.method_10537(p0); }
    public void method_10551(String p0) { this.values.remove(p0); }
    /**
     * The element type p1 is ignored here; the game gives an empty list when a non-empty list
     * holds another element type.
     */
    public net.minecraft.class_2499 method_10554(String p0, int p1) { return this.values.get(p0) instanceof class_2499 ? (class_2499) this.values.get(p0) : new class_2499(); }
    public void method_10556(String p0, boolean p1) { this.values.put(p0, (byte) (p1 ? 1 : 0)); }
    public String method_10558(String p0) { return this.values.get(p0) instanceof String ? (String) this.values.get(p0) : ""; }
    public net.minecraft.class_2487 method_10562(String p0) { return this.values.get(p0) instanceof class_2487 ? (class_2487) this.values.get(p0) : new class_2487(); }
    /**
     * An earlier plain value gives null here, while the game returns the tag it replaced.
     */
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
        // For the same reason, 99 misses double and float tag objects here, while the game's check
        // matches every numeric tag.
        return type != 0 && (type == p1 || p1 == 99 && value instanceof Number);
    }
    public double method_10574(String p0) { return this.number(p0); }
    public boolean method_10577(String p0) { return this.method_10571(p0) != 0; }
    public void method_10582(String p0, String p1) { this.values.put(p0, p1); }
    public float method_10583(String p0) { return (float) this.number(p0); }
    public byte method_10711() { return 10; }
    /** Writes the entries in the game's binary tag format: type, name and value of each, then an end byte. */
    public void method_10713(java.io.DataOutput p0) throws java.io.IOException {
        for (java.util.Map.Entry<String, Object> entry : this.values.entrySet()) {
            byte type = typeOf(entry.getValue());
            p0.writeByte(type);
            p0.writeUTF(entry.getKey());
            write(p0, type, entry.getValue());
        }
        p0.writeByte(0);
    }
    static byte typeOf(Object value) throws java.io.IOException {
        if (value instanceof class_2520) return ((class_2520) value).method_10711();
        int type = value instanceof Byte ? 1 : value instanceof Integer ? 3 : value instanceof Long ? 4 : value instanceof Float ? 5 : value instanceof Double ? 6
                : value instanceof String ? 8 : value instanceof long[] ? 12 : 0;
        if (type == 0) throw new java.io.IOException("no tag type for " + value);
        return (byte) type;
    }
    private static void write(java.io.DataOutput out, byte type, Object value) throws java.io.IOException {
        switch (type) {
            case 1: out.writeByte((Byte) value); break;
            case 3: out.writeInt((Integer) value); break;
            case 4: out.writeLong((Long) value); break;
            case 5: out.writeFloat(value instanceof class_2494 ? ((class_2494) value).value : (Float) value); break;
            case 6: out.writeDouble(value instanceof class_2489 ? ((class_2489) value).value : (Double) value); break;
            case 8: out.writeUTF(value instanceof class_2519 ? ((class_2519) value).method_10714() : (String) value); break;
            case 9:
                class_2499 list = (class_2499) value;
                byte elementType = list.isEmpty() ? 0 : typeOf(list.get(0));
                out.writeByte(elementType);
                out.writeInt(list.size());
                for (class_2520 element : list) write(out, elementType, element);
                break;
            case 10: ((class_2487) value).method_10713(out); break;
            case 12:
                out.writeInt(((long[]) value).length);
                for (long number : (long[]) value) out.writeLong(number);
                break;
            default: throw new java.io.IOException("tag type " + type + " is not written");
        }
    }
    /** Reads entries as method_10713 writes them. */
    static class_2487 read(java.io.DataInput in) throws java.io.IOException {
        // No nesting limit here; the game's reader fails past a depth of 512.
        class_2487 tag = new class_2487();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.values.put(key, read(in, type));
        }
        return tag;
    }
    private static Object read(java.io.DataInput in, byte type) throws java.io.IOException {
        switch (type) {
            case 1: return in.readByte();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return in.readFloat();
            case 6: return in.readDouble();
            case 8: return in.readUTF();
            case 9:
                byte elementType = in.readByte();
                class_2499 list = new class_2499();
                for (int i = in.readInt(); i > 0; i--) {
                    Object element = read(in, elementType);
                    list.add(list.size(), element instanceof String ? class_2519.method_23256((String) element) : element instanceof Double ? class_2489.method_23241((Double) element)
                            : element instanceof Float ? class_2494.method_23244((Float) element) : (class_2520) element);
                }
                return list;
            case 10: return read(in);
            case 12:
                long[] numbers = new long[in.readInt()];
                for (int i = 0; i < numbers.length; i++) numbers[i] = in.readLong();
                return numbers;
            default: throw new java.io.IOException("tag type " + type + " is not read");
        }
    }
}

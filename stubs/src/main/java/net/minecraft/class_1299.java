// Stand-in for the game class net.minecraft.entity.EntityType (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1299<T extends net.minecraft.class_1297> {
    public static net.minecraft.class_1299 field_22281;
    public static net.minecraft.class_1299 field_6045;
    public static net.minecraft.class_1299 field_6049;
    public static net.minecraft.class_1299 field_6050;
    public static net.minecraft.class_1299 field_6061;
    public static net.minecraft.class_1299 field_6066;
    public static net.minecraft.class_1299 field_6068;
    public static net.minecraft.class_1299 field_6077;
    public static net.minecraft.class_1299 field_6082;
    public static net.minecraft.class_1299 field_6085;
    public static net.minecraft.class_1299 field_6093;
    public static net.minecraft.class_1299 field_6097;
    public static net.minecraft.class_1299 field_6099;
    public static net.minecraft.class_1299 field_6100;
    public static net.minecraft.class_1299 field_6102;
    public static net.minecraft.class_1299 field_6115;
    /**
     * The only type here with a factory; the other fields stay null, where the game sets each to a
     * registered type.
     */
    public static net.minecraft.class_1299 field_6116 = new class_1299<>(class_1510::new);
    public static net.minecraft.class_1299 field_6122;
    public static net.minecraft.class_1299 field_6125;
    public static net.minecraft.class_1299 field_6127;
    public static net.minecraft.class_1299 field_6129;
    public static net.minecraft.class_1299 field_6130;
    public static net.minecraft.class_1299 field_6132;
    public static net.minecraft.class_1299 field_6133;
    public class_1299() {}
    /** A type that makes its entities (the dragon's: the dragon fight makes it with this). */
    public class_1299(class_4049<T> factory) { this.factory = factory; }
    private class_4049<T> factory;
    public net.minecraft.class_238 method_17683(double p0, double p1, double p2) { return null; }
    public static java.util.Optional method_17684(net.minecraft.class_2487 p0) { return null; }
    public float method_17685() { return 0; }
    public int method_18388() { return 0; }
    /** Its translation key, from its id in the entity type registry. */
    public String method_5882() {
        net.minecraft.class_2960 id = net.minecraft.class_2378.field_11145.method_10221(this);
        return id == null ? null : "entity." + id.method_12836() + "." + id.method_12832();
    }
    /**
     * Gives null for a type without a factory, where the game always creates the entity.
     */
    public T method_5883(net.minecraft.class_1937 p0) { return this.factory != null ? this.factory.create(this, p0) : null; }
    public boolean method_5896() { return false; }
    public net.minecraft.class_2561 method_5897() { return null; }
    public interface class_4049<T extends net.minecraft.class_1297> {
        T create(net.minecraft.class_1299<T> type, net.minecraft.class_1937 world);
    }
}

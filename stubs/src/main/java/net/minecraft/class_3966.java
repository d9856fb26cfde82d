// Stand-in for the game class net.minecraft.util.hit.EntityHitResult (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3966 extends net.minecraft.class_239 {
    public class_3966() {}
    /** A hit on the entity. */
    public class_3966(net.minecraft.class_1297 p0) { super(class_239.class_240.field_1331); this.entity = p0; }
    private net.minecraft.class_1297 entity;
    public net.minecraft.class_1297 method_17782() { return this.entity; }
}

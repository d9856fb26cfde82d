// Stand-in for the game class net.minecraft.resource.ResourcePackProfile (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// A pack the manager knows: its name (the key of the enabled list), the name it is shown under, the pack and where it comes from.
public class class_3288 {
    private final String name;
    private final net.minecraft.class_2561 displayName;
    private final net.minecraft.class_3262 pack;
    private final net.minecraft.class_5352 source;
    public class_3288(String name, net.minecraft.class_2561 displayName, net.minecraft.class_3262 pack, net.minecraft.class_5352 source) {
        this.name = name;
        this.displayName = displayName;
        this.pack = pack;
        this.source = source;
    }
    public String name() { return this.name; }
    public net.minecraft.class_2561 method_14457() { return this.displayName; }
    public net.minecraft.class_3262 method_14458() { return this.pack; }
    public net.minecraft.class_5352 method_29483() { return this.source; }
}

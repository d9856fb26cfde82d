// Stand-in for the game class net.minecraft.client.resource.ClientResourcePackProfile (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1075 extends net.minecraft.class_3288 {
    public class_1075(String name, net.minecraft.class_2561 displayName, net.minecraft.class_3262 pack, net.minecraft.class_5352 source) { super(name, displayName, pack, source); }
}

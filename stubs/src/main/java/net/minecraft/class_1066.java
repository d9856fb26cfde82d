// Stand-in for the game class net.minecraft.client.resource.ClientBuiltinResourcePackProvider (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1066 {
    public class_1066() {}
    public void method_4642() {}
}

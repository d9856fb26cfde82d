// Stand-in for the game class net.minecraft.world.gen.decorator.DecoratorConfig (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2998 {
    public class_2998() {}
}

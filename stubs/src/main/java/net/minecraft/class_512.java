// Stand-in for the game class net.minecraft.client.gui.screen.recipebook.RecipeGroupButtonWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_512 extends net.minecraft.class_361 {
    public class_512() {}
}

// Stand-in for the game class net.minecraft.village.TraderOfferList (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1916 extends java.util.ArrayList<net.minecraft.class_1914> {
    public class_1916() {}
}

// Stand-in for the game class net.minecraft.realms.RealmsObjectSelectionList (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4904<E extends net.minecraft.class_4280.class_4281<E>> extends net.minecraft.class_4280<E> {
    public class_4904() {}
}

// Stand-in for the game class net.minecraft.state.property.BooleanProperty (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2746 extends net.minecraft.class_2769<Boolean> {
    public class_2746() {}
    /**
     * This gives null, while the game makes a property of that name.
     */
    public static net.minecraft.class_2746 method_11825(String p0) { return null; }
}

// Stand-in for the game class net.minecraft.entity.mob.PiglinBrain (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_4838 {
    public class_4838() {}
    /**
     * Null here, unlike the game's, which gives back the state it is passed.
     */
    public void method_24741(net.minecraft.class_4836 p0, boolean p1) {}
    public void method_24772(net.minecraft.class_4836 p0, java.util.List p1) {}
}

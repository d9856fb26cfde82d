// Stand-in for the game class net.minecraft.block.Blocks (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2246 {
    /**
     * Raw state ids follow the order blocks are made, not the game's order, where air's state has
     * id 0.
     */
    public static net.minecraft.class_2248 field_10034 = new class_2281(new class_4970.class_2251(new class_3614()));
    /**
     * A plain block with a new material of its own, whatever kind it has in the game.
     */
    public static net.minecraft.class_2248 field_10083 = block();
    public static net.minecraft.class_2248 field_10124 = block();
    public static net.minecraft.class_2248 field_10164 = block();
    public static net.minecraft.class_2248 field_10171 = block();
    public static net.minecraft.class_2248 field_10205 = block();
    public static net.minecraft.class_2248 field_10260 = block();
    public static net.minecraft.class_2248 field_10327 = block();
    public static net.minecraft.class_2248 field_10380 = block();
    public static net.minecraft.class_2248 field_10398 = block();
    public static net.minecraft.class_2248 field_10485 = block();
    public static net.minecraft.class_2248 field_10499 = block();
    public static net.minecraft.class_2248 field_10535 = block();
    public static net.minecraft.class_2248 field_10540 = block();
    public static net.minecraft.class_2248 field_10545 = block();
    public static net.minecraft.class_2248 field_16329 = block();
    public static net.minecraft.class_2248 field_16330 = block();
    public static net.minecraft.class_2248 field_16335 = block();
    public static net.minecraft.class_2248 field_16336 = block();
    public static net.minecraft.class_2248 field_16337 = block();
    public static net.minecraft.class_2248 field_23152 = block();
    public static net.minecraft.class_2248 field_23874 = block();
    public static net.minecraft.class_2248 field_23875 = block();
    public static net.minecraft.class_2248 field_9980 = block();
    public static net.minecraft.class_2248 field_10036 = new class_2358(new class_4970.class_2251(new class_3614()));
    public static net.minecraft.class_2248 field_10161 = new class_2248(new class_4970.class_2251(class_3614.field_15932));
    public static net.minecraft.class_2248 field_10316 = new class_2423(new class_4970.class_2251(new class_3614()));
    public static net.minecraft.class_2248 field_10340 = block();
    public class_2246() {}
    private static class_2248 block() { return new class_2248(new class_4970.class_2251(new class_3614())); }
}

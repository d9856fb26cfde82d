// Stand-in for the game class net.minecraft.item.Items (Minecraft 1.16.1, intermediary name): names and types only; the chest's item is the block item of the stand-in's chest block.
package net.minecraft;

public class class_1802 {
    // The block items made here, under their blocks, as the game's registration of an item keeps them (a block's item, class_4970.method_8389).
    static final java.util.Map<net.minecraft.class_2248, net.minecraft.class_1792> BLOCK_ITEMS = new java.util.HashMap<>();
    public static net.minecraft.class_1792 field_19044 = new class_1792();
    public static net.minecraft.class_1792 field_19045 = new class_1792();
    public static net.minecraft.class_1792 field_19046 = new class_1792();
    public static net.minecraft.class_1792 field_19047 = new class_1792();
    public static net.minecraft.class_1792 field_19048 = new class_1792();
    public static net.minecraft.class_1792 field_19049 = new class_1792();
    public static net.minecraft.class_1792 field_19050 = new class_1792();
    public static net.minecraft.class_1792 field_19051 = new class_1792();
    public static net.minecraft.class_1792 field_19052 = new class_1792();
    public static net.minecraft.class_1792 field_19053 = new class_1792();
    public static net.minecraft.class_1792 field_19054 = new class_1792();
    public static net.minecraft.class_1792 field_19055 = new class_1792();
    public static net.minecraft.class_1792 field_19056 = new class_1792();
    public static net.minecraft.class_1792 field_19057 = new class_1792();
    public static net.minecraft.class_1792 field_19058 = new class_1792();
    public static net.minecraft.class_1792 field_19059 = new class_1792();
    public static net.minecraft.class_1792 field_20398 = new class_1792();
    public static net.minecraft.class_1792 field_20399 = new class_1792();
    public static net.minecraft.class_1792 field_21981 = new class_1792();
    public static net.minecraft.class_1792 field_21982 = new class_1792();
    public static net.minecraft.class_1792 field_22031 = new class_1792();
    public static net.minecraft.class_1792 field_22032 = new class_1792();
    public static net.minecraft.class_1792 field_22421 = new class_1792();
    public static net.minecraft.class_1792 field_23141 = new class_1792();
    public static net.minecraft.class_1792 field_23847 = new class_1792();
    /**
     * Only the chest is a block item here; every other field is a plain item with no block, and
     * none is put in the item registry, unlike the game.
     */
    public static net.minecraft.class_1792 field_8106 = block(class_2246.field_10034);
    public static net.minecraft.class_1792 field_8107 = new class_1792();
    public static net.minecraft.class_1792 field_8113 = new class_1792();
    public static net.minecraft.class_1792 field_8118 = new class_1792();
    public static net.minecraft.class_1792 field_8125 = new class_1792();
    public static net.minecraft.class_1792 field_8162 = new class_1792();
    public static net.minecraft.class_1792 field_8170 = new class_1792();
    public static net.minecraft.class_1792 field_8183 = new class_1792();
    public static net.minecraft.class_1792 field_8191 = new class_1792();
    public static net.minecraft.class_1792 field_8251 = new class_1792();
    public static net.minecraft.class_1792 field_8258 = new class_1748();
    public static net.minecraft.class_1792 field_8270 = new class_1792();
    public static net.minecraft.class_1792 field_8276 = new class_1792();
    public static net.minecraft.class_1792 field_8281 = new class_1792();
    public static net.minecraft.class_1792 field_8287 = new class_1792();
    public static net.minecraft.class_1792 field_8288 = new class_1792();
    public static net.minecraft.class_1792 field_8328 = new class_1792();
    public static net.minecraft.class_1792 field_8335 = new class_1792();
    public static net.minecraft.class_1792 field_8370 = new class_1792();
    public static net.minecraft.class_1792 field_8371 = new class_1792();
    public static net.minecraft.class_1792 field_8378 = new class_1792();
    public static net.minecraft.class_1792 field_8398 = new class_1792();
    public static net.minecraft.class_1792 field_8399 = new class_1792();
    public static net.minecraft.class_1792 field_8404 = new class_1792();
    public static net.minecraft.class_1792 field_8436 = new class_1792();
    public static net.minecraft.class_1792 field_8449 = new class_1792();
    public static net.minecraft.class_1792 field_8477 = new class_1792();
    public static net.minecraft.class_1792 field_8494 = new class_1792();
    public static net.minecraft.class_1792 field_8547 = new class_1792();
    public static net.minecraft.class_1792 field_8557 = new class_1792();
    public static net.minecraft.class_1792 field_8574 = new class_1792();
    public static net.minecraft.class_1792 field_8575 = new class_1792();
    public static net.minecraft.class_1792 field_8583 = new class_1792();
    public static net.minecraft.class_1792 field_8601 = new class_1792();
    public static net.minecraft.class_1792 field_8620 = new class_1792();
    public static net.minecraft.class_1792 field_8634 = new class_1792();
    public static net.minecraft.class_1792 field_8639 = new class_1792();
    public static net.minecraft.class_1792 field_8651 = new class_1792();
    public static net.minecraft.class_1792 field_8652 = new class_1792();
    public static net.minecraft.class_1792 field_8675 = new class_1792();
    public static net.minecraft.class_1792 field_8684 = new class_1792();
    public static net.minecraft.class_1792 field_8687 = new class_1792();
    public static net.minecraft.class_1792 field_8695 = new class_1792();
    public static net.minecraft.class_1792 field_8766 = new class_1792();
    public static net.minecraft.class_1792 field_8801 = new class_1792();
    public static net.minecraft.class_1792 field_8820 = new class_1792();
    public static net.minecraft.class_1792 field_8825 = new class_1792();
    public static net.minecraft.class_1792 field_8833 = new class_1792();
    public static net.minecraft.class_1792 field_8842 = new class_1792();
    public static net.minecraft.class_1792 field_8894 = new class_1792();
    public class_1802() {}
    private static class_1792 block(class_2248 block) {
        class_1792 item = new class_1747(block);
        BLOCK_ITEMS.put(block, item);
        return item;
    }
}

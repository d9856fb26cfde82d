// Stand-in for the game class net.minecraft.client.model.ModelPart (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_630 {
    public float field_3656;
    public float field_3657;
    /**
     * Null here, where the game's part starts with an empty list.
     */
    public it.unimi.dsi.fastutil.objects.ObjectList<net.minecraft.class_630.class_628> field_3663;
    public class_630() {}
    public static class class_593 {
        public net.minecraft.class_1160 field_21618;
        public net.minecraft.class_630.class_618[] field_3502;
        public class_593() {}
    }
    public static class class_618 {
        public float field_3603;
        public float field_3604;
        public class_618() {}
    }
    public static class class_628 {
        public float field_3644;
        public float field_3645;
        public float field_3647;
        public float field_3648;
        public net.minecraft.class_630.class_593[] field_3649;
        public class_628() {}
    }
}

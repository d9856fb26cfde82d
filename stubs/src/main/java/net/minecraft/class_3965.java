// Stand-in for the game class net.minecraft.util.hit.BlockHitResult (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3965 extends net.minecraft.class_239 {
    class_3965(class_239.class_240 type, class_2338 pos) {
        super(type);
        this.pos = pos;
    }
    final class_2338 pos;
}

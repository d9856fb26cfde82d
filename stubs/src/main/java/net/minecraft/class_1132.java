// Stand-in for the game class net.minecraft.server.integrated.IntegratedServer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1132 extends net.minecraft.server.MinecraftServer {
    public boolean field_5524;
    public class_1132() {}
    public class_1132(Thread p0, net.minecraft.class_310 p1, net.minecraft.class_5318.class_5319 p2, net.minecraft.class_32.class_5143 p3, net.minecraft.class_3283 p4, net.minecraft.class_5350 p5, net.minecraft.class_5219 p6, com.mojang.authlib.minecraft.MinecraftSessionService p7, com.mojang.authlib.GameProfileRepository p8, net.minecraft.class_3312 p9, net.minecraft.class_3950 p10) {
        super(p0, p2, p3, p6, p4, java.net.Proxy.NO_PROXY, null, p5, p7, p8, p9, p10);
    }
    /** A tick: the server pauses with the client's game (it is saved as it pauses) and ticks only while not paused. */
    public void method_3748(java.util.function.BooleanSupplier p0) {
        boolean wasPaused = this.field_5524;
        this.field_5524 = net.minecraft.class_310.method_1551().method_1493();
        if (this.field_5524 && !wasPaused) this.method_3723(false, false, false);
        if (!this.field_5524) super.method_3748(p0);
    }
    public boolean method_3823() { return super.method_3823(); }
}

// Stand-in for the game class net.minecraft.entity.EyeOfEnderEntity (Minecraft 1.16.1, intermediary name): a thrown eye flies to the point it is sent to and, on the server, ends after 80 ticks; its particles, sounds and the item or break it leaves stay out.
package net.minecraft;

public class class_1672 extends net.minecraft.class_1297 implements net.minecraft.class_3856 {
    public int field_7620;
    public boolean field_7621;
    private double targetX, targetY, targetZ;
    private net.minecraft.class_243 motion = net.minecraft.class_243.field_1353;
    public class_1672(net.minecraft.class_1937 p0, double p1, double p2, double p3) {
        super(net.minecraft.class_1299.field_6061, p0);
        this.field_6002 = p0;
        this.method_23327(p1, p2, p3);
    }
    /** Sends the eye toward a block; toward one farther than 12 blocks, to a point 12 blocks its way and 8 above the eye. Four eyes in five will drop. */
    public void method_7478(net.minecraft.class_2338 p0) {
        double dx = p0.method_10263() - this.method_23317();
        double dz = p0.method_10260() - this.method_23321();
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance > 12.0) {
            this.targetX = this.method_23317() + dx / distance * 12.0;
            this.targetY = this.method_23318() + 8.0;
            this.targetZ = this.method_23321() + dz / distance * 12.0;
        } else {
            this.targetX = p0.method_10263();
            this.targetY = p0.method_10264();
            this.targetZ = p0.method_10260();
        }
        this.field_7620 = 0;
        this.field_7621 = this.field_5974.nextInt(5) > 0;
    }
    /** A tick: on the server the eye heads for its target, covering a twentieth of the way left, and ends after 80 ticks; on a client it moves as it last moved. */
    public void method_5773() {
        super.method_5773();
        if (!this.field_6002.field_9236) {
            // The game instead eases the eye's horizontal speed toward the target and nudges its
            // vertical speed up or down, so the eye arcs rather than closing a fixed share of the
            // gap.
            this.motion = new net.minecraft.class_243(this.targetX - this.method_23317(), this.targetY - this.method_23318(), this.targetZ - this.method_23321()).method_1021(0.05);
        }
        this.method_23327(this.method_23317() + this.motion.field_1352, this.method_23318() + this.motion.field_1351, this.method_23321() + this.motion.field_1350);
        if (!this.field_6002.field_9236 && ++this.field_7620 > 80) this.method_5650();
    }
}

// Stand-in for the game class net.minecraft.client.particle.ParticleManager (Minecraft 1.16.1, intermediary name): keeps and ticks the particles added to it; rendering goes over them and asks each to build its geometry, with nothing to draw into.
package net.minecraft;

public class class_702 {
    public java.util.Map field_3830 = new java.util.HashMap();
    public java.util.Random field_3832 = new java.util.Random();
    public java.util.Queue field_3836 = new java.util.ArrayDeque();
    public java.util.Queue field_3837 = new java.util.ArrayDeque();
    public class_702() {}
    public void method_3049(net.minecraft.class_4587 p0, net.minecraft.class_4597.class_4598 p1, net.minecraft.class_765 p2, net.minecraft.class_4184 p3, float p4) {
        for (Object particles : this.field_3830.values()) {
            for (Object particle : (java.util.Queue) particles) ((class_703) particle).method_3074(null, p3, p4);
        }
    }
    /** A tick: the particles kept tick, then those added since the last tick join them. */
    public void method_3057() {
        for (Object particles : this.field_3830.values()) {
            // Dead particles stay here; the game's tick drops each that is no longer alive and
            // caps each queue.
            for (Object particle : (java.util.Queue) particles) this.method_3059((class_703) particle);
        }
        // The game keeps a queue for each texture sheet; the stand-in draws nothing, so one queue holds them all.
        for (Object particle = this.field_3836.poll(); particle != null; particle = this.field_3836.poll()) {
            ((java.util.Queue) this.field_3830.computeIfAbsent(null, sheet -> new java.util.ArrayDeque())).add(particle);
        }
    }
    public void method_3058(net.minecraft.class_703 p0) { this.field_3836.add(p0); }
    public void method_3059(net.minecraft.class_703 p0) { p0.method_3070(); }
}

// Stand-in for the game class net.minecraft.client.particle.Particle (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_703 {
    public class_703() {}
    /**
     * Centred on the point here; the game's box of the same size rises from the point's height.
     */
    protected class_703(net.minecraft.class_638 p0, double p1, double p2, double p3) { this.box = new class_238(p1 - 0.1, p2 - 0.1, p3 - 0.1, p1 + 0.1, p2 + 0.1, p3 + 0.1); }
    private class_238 box;
    public void method_3070() {}
    public void method_3074(net.minecraft.class_4588 p0, net.minecraft.class_4184 p1, float p2) {}
    public net.minecraft.class_238 method_3064() { return this.box; }
}

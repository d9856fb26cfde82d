// Stand-in for the game class net.minecraft.world.PersistentState (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_18 {
    public class_18(String p0) {}
    private boolean dirty;
    public net.minecraft.class_2487 method_75(net.minecraft.class_2487 p0) { return null; }
    public void method_77(net.minecraft.class_2487 p0) {}
    public void method_80() { this.dirty = true; }
    public boolean method_79() { return this.dirty; }
    /** Writes the state under "data" to its file when it changed since the last save. */
    public void method_17919(java.io.File p0) {
        if (!this.dirty) return;
        net.minecraft.class_2487 root = new net.minecraft.class_2487();
        root.method_10566("data", this.method_75(new net.minecraft.class_2487()));
        root.method_10569("DataVersion", 2567);
        try {
            net.minecraft.class_2507.method_10634(root, new java.io.FileOutputStream(p0));
        } catch (java.io.IOException e) {
            // A failed write throws here and leaves the state marked changed, whereas the game
            // logs the failure and clears the flag anyway.
            throw new java.io.UncheckedIOException(e);
        }
        this.dirty = false;
    }
}

// Stand-in for the game class net.minecraft.world.PersistentStateManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

/** The saved states of a world, each in the file <name>.dat of its data folder; made without a folder, they stay in memory. */
public class class_26 {
    public class_26() {}
    /**
     * The data fixer is ignored, so saved data is never upgraded here as the game would upgrade
     * it.
     */
    public class_26(java.io.File p0, com.mojang.datafixers.DataFixer p1) { this.directory = p0; }
    private java.io.File directory;
    private final java.util.Map<String, net.minecraft.class_18> states = new java.util.HashMap<>();
    private java.io.File file(String id) { return new java.io.File(this.directory, id + ".dat"); }
    /** The state of that name, made by the supplier the first time (and read from its file if there is one). */
    public synchronized <T extends net.minecraft.class_18> T method_17924(java.util.function.Supplier<T> p0, String p1) {
        T state = this.method_20786(p0, p1);
        if (state == null) {
            state = p0.get();
            this.states.put(p1, state);
        }
        return state;
    }
    public synchronized <T extends net.minecraft.class_18> T method_20786(java.util.function.Supplier<T> p0, String p1) {
        net.minecraft.class_18 state = this.states.get(p1);
        if (state == null && this.directory != null && this.file(p1).exists()) {
            try (java.io.InputStream in = new java.io.FileInputStream(this.file(p1))) {
                state = p0.get();
                state.method_77(net.minecraft.class_2507.method_10629(in).method_10562("data"));
            } catch (java.io.IOException e) {
                // A failed read throws here, while the game logs the error and returns null.
                throw new java.io.UncheckedIOException(e);
            }
            this.states.put(p1, state);
        }
        return (T) state;
    }
    public synchronized void method_125() {
        if (this.directory == null) return;
        this.directory.mkdirs();
        this.states.forEach((id, state) -> state.method_17919(this.file(id)));
    }
}

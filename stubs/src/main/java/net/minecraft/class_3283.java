// Stand-in for the game class net.minecraft.resource.ResourcePackManager (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// The packs its provider finds (looked for again on each call) and the names of the enabled ones, in order.
public class class_3283<T extends net.minecraft.class_3288> implements AutoCloseable {
    private final java.util.function.Supplier<java.util.List<T>> provider;
    private final java.util.List<String> enabled = new java.util.ArrayList<>();
    public class_3283(java.util.function.Supplier<java.util.List<T>> provider) { this.provider = provider; }
    public void close() {}
    public java.util.Collection<T> method_14441() { return this.provider.get(); }
    public void method_14447(java.util.Collection<String> p0) {
        this.enabled.clear();
        this.enabled.addAll(p0);
    }
    public T method_14449(String p0) {
        for (T profile : this.method_14441()) if (profile.name().equals(p0)) return profile;
        return null;
    }
    /** The enabled packs that are still there. */
    public java.util.List<T> enabled() {
        java.util.List<T> profiles = new java.util.ArrayList<>();
        for (String name : this.enabled) if (this.method_14449(name) != null) profiles.add(this.method_14449(name));
        return profiles;
    }
}

// Stand-in for the game class net.minecraft.client.gui.screen.pack.ResourcePackOrganizer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// A manager's packs split into the enabled ones (in order) and the others; a pack moved across is told to the screen, and apply hands the enabled ones on.
public class class_5369<T extends net.minecraft.class_3288> {
    private final java.util.List<T> enabled;
    private final java.util.List<T> disabled;
    private final Runnable changed;
    private final java.util.function.Consumer<java.util.List<T>> applier;
    public class_5369(Runnable changed, net.minecraft.class_3283<T> manager, java.util.function.Consumer<java.util.List<T>> applier) {
        this.changed = changed;
        this.applier = applier;
        // Kept in the manager's order; the game's organizer reverses it so the last-applied pack
        // shows first.
        this.enabled = new java.util.ArrayList<>(manager.enabled());
        this.disabled = new java.util.ArrayList<>(manager.method_14441());
        this.disabled.removeIf(profile -> this.enabled.stream().anyMatch(enabled -> enabled.name().equals(profile.name())));
    }
    public java.util.stream.Stream<net.minecraft.class_5369.class_5371> method_29643() { return this.enabled.stream().map(profile -> new class_5371(this, profile, true)); }
    public java.util.stream.Stream<net.minecraft.class_5369.class_5371> disabled() { return this.disabled.stream().map(profile -> new class_5371(this, profile, false)); }
    /**
     * Hands over the list without setting it on the manager, which the game's apply does before
     * calling its applier.
     */
    public void apply() { this.applier.accept(this.enabled); }
    private void move(T profile, boolean enable) {
        (enable ? this.disabled : this.enabled).remove(profile);
        (enable ? this.enabled : this.disabled).add(profile);
        this.changed.run();
    }
    public static class class_5371 {
        private final class_5369<?> organizer;
        private final net.minecraft.class_3288 profile;
        private final boolean enabled;
        class_5371(class_5369<?> organizer, net.minecraft.class_3288 profile, boolean enabled) {
            this.organizer = organizer;
            this.profile = profile;
            this.enabled = enabled;
        }
        public net.minecraft.class_2561 method_29650() { return this.profile.method_14457(); }
        /** Moves the pack to the other list. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void toggle() { ((class_5369) this.organizer).move(this.profile, !this.enabled); }
    }
}

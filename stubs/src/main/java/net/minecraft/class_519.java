// Stand-in for the game class net.minecraft.client.gui.screen.pack.ResourcePackScreen (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// The client's resource packs; the packs enabled here are set on the manager and handed to the applier (the options keep them).
public class class_519 extends net.minecraft.class_5375 {
    public class_519(net.minecraft.class_437 parent, net.minecraft.class_3283<net.minecraft.class_1075> manager, java.util.function.Consumer<net.minecraft.class_3283<net.minecraft.class_1075>> applier) {
        super(parent, new net.minecraft.class_2588("resourcePack.title"), changed -> new net.minecraft.class_5369<>(changed, manager, enabled -> {
            manager.method_14447(enabled.stream().map(net.minecraft.class_3288::name).collect(java.util.stream.Collectors.toList()));
            applier.accept(manager);
        }));
    }
}

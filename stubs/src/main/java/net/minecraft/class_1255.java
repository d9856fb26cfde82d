// Stand-in for the game class net.minecraft.util.thread.ThreadExecutor (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public abstract class class_1255<R extends Runnable> implements net.minecraft.class_3906, java.util.concurrent.Executor {
    public class_1255() {}
    public void execute(Runnable p0) { p0.run(); }
    protected Runnable method_16211(Runnable p0) { return null; }
    public void method_18855() {}
    protected boolean method_18856(Runnable p0) { return false; }
    public void method_18858(Runnable p0) {}
    protected void method_18859(Runnable p0) {}
    public <V> java.util.concurrent.CompletableFuture<V> method_5385(java.util.function.Supplier<V> p0) { return null; }
}

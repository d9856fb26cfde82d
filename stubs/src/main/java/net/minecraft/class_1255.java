// Stand-in for the game class net.minecraft.util.thread.ThreadExecutor (Minecraft 1.16.1, intermediary name): a queue of tasks that its own thread runs.
package net.minecraft;

public abstract class class_1255<R extends Runnable> implements net.minecraft.class_3906, java.util.concurrent.Executor {
    public class_1255() {}
    // Tasks sent from another thread wait here until the executor's own thread runs them (runTasks, in its tick).
    private final java.util.Queue<Runnable> tasks = new java.util.concurrent.ConcurrentLinkedQueue<>();
    /** The executor's own thread; with none, every task runs at once on the thread that hands it over. */
    protected Thread ownThread() { return null; }
    /** A task runs at once on the executor's own thread and waits for it when handed over from another. */
    public void execute(Runnable p0) {
        Thread own = this.ownThread();
        if (own == null || own == Thread.currentThread()) p0.run();
        else this.method_18858(p0);
    }
    /** Runs the tasks sent so far, in their order; a task that fails is logged and the next runs. */
    protected void runTasks() {
        for (Runnable task; (task = this.tasks.poll()) != null; ) {
            try {
                task.run();
            } catch (Exception e) {
                org.apache.logging.log4j.LogManager.getLogger().error("Error executing task", e);
            }
        }
    }
    /**
     * The game's is abstract, each executor wrapping tasks its own way; this gives null.
     */
    protected Runnable method_16211(Runnable p0) { return null; }
    public void method_18855() { this.tasks.clear(); }
    protected boolean method_18856(Runnable p0) { return false; }
    public void method_18858(Runnable p0) { this.tasks.add(p0); }
    /**
     * Runs nothing here; the game's runs the task and logs its failure.
     */
    protected void method_18859(Runnable p0) {}
    /** The supplier's value, worked out as a task of this executor (see execute). */
    public <V> java.util.concurrent.CompletableFuture<V> method_5385(java.util.function.Supplier<V> p0) { return java.util.concurrent.CompletableFuture.supplyAsync(p0, this); }
}

// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/thread/ThreadExecutor */
public abstract class class_1255<R extends java.lang.Runnable> implements java.util.concurrent.Executor {
    private final java.util.Queue<java.lang.Runnable> tasks = new java.util.concurrent.ConcurrentLinkedQueue<>();
    protected volatile Thread thread = Thread.currentThread();
    public boolean method_18854() { return Thread.currentThread() == thread; }
    public void method_18858(R task) { tasks.add(task); }
    /** On its own thread a task runs at once; from another thread it waits for the next tick. */
    public void execute(java.lang.Runnable runnable) { if (method_18854()) runnable.run(); else tasks.add(runnable); }
    /** Runs the waiting tasks. */
    public void method_16075() { for (java.lang.Runnable r; (r = tasks.poll()) != null; ) r.run(); }
    protected class_1255() {}
}

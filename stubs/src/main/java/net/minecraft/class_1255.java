// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/thread/ThreadExecutor */
public abstract class class_1255<R extends java.lang.Runnable> implements java.util.concurrent.Executor {
    public boolean method_18854() { return false; }
    public void method_18858(R task) {}
    public void execute(java.lang.Runnable runnable) {}
    protected class_1255() {}
}

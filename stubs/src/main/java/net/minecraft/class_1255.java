// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/thread/ThreadExecutor */
public abstract class class_1255<R> implements java.util.concurrent.Executor {
    public boolean method_18854() { return false; }
    public void method_18858(java.lang.Runnable arg0) {}
    protected class_1255() {}
}

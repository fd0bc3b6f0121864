// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/thread/ReentrantThreadExecutor */
public abstract class class_4093<R extends java.lang.Runnable> extends class_1255<R> {
    protected class_4093() {}
}
